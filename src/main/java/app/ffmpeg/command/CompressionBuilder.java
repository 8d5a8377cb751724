package app.ffmpeg.command;

import android.content.Context;
import android.os.Build;

/**
 * Builder for a compression job; init must come before execute.
 */
public class CompressionBuilder implements java.io.Serializable {

    private Context context;
    private String videoPath;
    private String logoPath;
    private String destinationPath;
    private String overlayText;
    private FFmpegProcessor processor;
    private String outputName;
    private float duration;
    private int progress;

    public int getProgress() {
        return  progress;
    }
    public String getDestinationPath() {
        return destinationPath;
    }

    public String getVideoPath() {
        return videoPath;
    }


    /**
     * Checks run in order and each reports only the first missing value. A duration of zero is
     * refused here because progress is calculated from it.
     */
    public void execute(FFmpegProcessor.ProgressListener listener) {

        if (context == null) {
            listener.onError(new Exception("Context is required"));
            return;
        }

        if (videoPath == null) {
            listener.onError(new Exception("videoPath is required"));
            return;
        }

        if (destinationPath == null) {
            listener.onError(new Exception("destinationPath is required"));
            return;
        }

        if( duration == 0 ) {
            listener.onError(new Exception("video duration is required"));
            return;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Runs the same way on every SDK level; sdkVersion is not read.
        processor.enqueueCompression(listener, videoPath, duration, destinationPath);
    }

    /**
     * overlayText, outputName and logoPath are stored but never passed to the processor.
     */
    public CompressionBuilder setOverlayText(String overlayText) {
        this.overlayText = overlayText;
        return this;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public CompressionBuilder setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    public CompressionBuilder setOutputName(String outputName) {
        this.outputName = outputName;
        return this;
    }

    public CompressionBuilder setDuration(float duration) {
        this.duration = duration;
        return this;
    }

    public CompressionBuilder setVideoPath(String source) {
        this.videoPath = source;
        return this;
    }

    public CompressionBuilder setLogoPath(String source) {
        this.logoPath = source;
        return this;
    }

    public CompressionBuilder init(Context context) {
        processor = new FFmpegProcessor(context);
        this.context = context;

        return this;
    }

}
