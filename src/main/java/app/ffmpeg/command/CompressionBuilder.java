/*
 * Collects the settings for one compression job through chained setters, and execute hands the
 * source path, duration and destination to FFmpegProcessor, which queues a background compression
 * work request. init must run first, because it creates the processor and sets the context that
 * execute checks. Results and errors reach the caller through the ProgressListener passed to
 * execute.
 */
package app.ffmpeg.command;

import android.content.Context;

public class CompressionBuilder implements java.io.Serializable {

    private Context context;
    private String videoPath;
    private String width;
    private String destinationPath;
    private String bitrate;
    private FFmpegProcessor processor;
    private String height;
    private float duration;
    /**
     * Stored through setMaxDuration and read through getMaxDuration, but execute does not use it.
     */
    private int maxDuration;

    public int getMaxDuration() {
        return  maxDuration;
    }
    public String getDestinationPath() {
        return destinationPath;
    }

    public String getVideoPath() {
        return videoPath;
    }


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

        // Only exactly 0 is rejected. The value becomes the processor's total duration, which
        // progress divides by, and handleStatistics reports nothing while that total is 0.
        if( duration == 0 ) {
            listener.onError(new Exception("video duration is required"));
            return;
        }
        processor.enqueueCompression(listener, videoPath, duration, destinationPath);
    }

    /**
     * height, width and bitrate are stored but never passed to the processor.
     */
    public CompressionBuilder setBitrate(String bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public void setMaxDuration(int maxDuration) {
        this.maxDuration = maxDuration;
    }

    public CompressionBuilder setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    public CompressionBuilder setHeight(String height) {
        this.height = height;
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

    public CompressionBuilder setWidth(String width) {
        this.width = width;
        return this;
    }

    /**
     * Each call builds a new FFmpegProcessor, so calling init again replaces the processor this
     * builder uses.
     */
    public CompressionBuilder init(Context context) {
        processor = new FFmpegProcessor(context);
        this.context = context;

        return this;
    }

}
