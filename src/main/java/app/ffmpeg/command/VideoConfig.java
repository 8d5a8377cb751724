/*
 * Holds watermark and caption settings for one video, and execute queues the watermark job through
 * FFmpegProcessor. The path depends on the platform and on showProgress. On API 24 and up with
 * showProgress off, execute builds a command from the source and destination and uses
 * enqueueWatermark; every other case uses the worker that receives only the two paths. Text is
 * stored raw and escaped for FFmpeg filter syntax when read through the getters. init must precede
 * execute, because it creates the processor, sets the context and applies the default positions.
 */
package app.ffmpeg.command;

import android.content.Context;
import android.os.Build;

import app.video.component.util.CommandBuilder;

public class VideoConfig implements java.io.Serializable {

    public static String POSITION_BOTTOM_RIGHT = "w-tw:y=h-th";
    public static String POSITION_BOTTOM_LEFT = "0:y=h-th";
    public static String POSITION_TOP_RIGHT = "w-tw:y=0";
    public static String POSITION_TOP_LEFT = "5:5";

    /**
     * Defaults to empty so the escaping getters work before setText is called. Both getters need a
     * non-null value.
     */
    private String text = "";
    private String secondaryText = "";
    private String watermarkPosition;
    private String textPosition;
    private String quality = "100";
    private String sourcePath;
    private String destinationPath;
    private String fontColor = "#FFFFFF";
    private boolean audioEnabled;
    /**
     * True by default, which sends execute down the enqueueWatermarkBelowNougat path even on API
     * 24 and up.
     */
    private boolean showProgress = true;
    private Context context;
    private FFmpegProcessor processor;

    public String getDestinationPath() {
        return destinationPath;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getQuality() {
        return quality;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public String getWatermarkPosition() {
        return watermarkPosition;
    }

    public String getTextPosition() {
        return textPosition;
    }

    // Escapes backslashes, quotes, percent signs, colons and commas in the text
    public String getEscapedText() {
        // Backslashes are replaced first so the backslashes added later are not escaped again.
        // Each backslash becomes four, each percent, colon and comma gets three in front, and a
        // quote becomes the quote, three backslashes and two quotes. For example, a:b becomes
        // a\\\:b.
        return text.replaceAll("\\\\", "\\\\\\\\\\\\\\\\").replaceAll(
                "'", "'\\\\\\\\\\\\''").replaceAll("%", "\\\\\\\\\\\\%")
                .replaceAll(":", "\\\\\\\\\\\\:").replace(",", "\\\\\\,");
    }

    /**
     * Applies the same replacements, in the same order, as getEscapedText, to the secondary text.
     */
    public String getEscapedSecondaryText() {
        return secondaryText.replaceAll("\\\\", "\\\\\\\\\\\\\\\\").replaceAll(
                "'", "'\\\\\\\\\\\\''").replaceAll("%", "\\\\\\\\\\\\%")
                .replaceAll(":", "\\\\\\\\\\\\:").replace(",", "\\\\\\,");
    }

    public VideoConfig setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;

        return this;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void execute(FFmpegProcessor.ProgressListener listener) {
        if (context == null) {
            listener.onError(new Exception("Context is required"));
            return;
        }
        if (sourcePath == null) {
            listener.onError(new Exception("source is required in .txt format"));
            return;
        }
        if (destinationPath == null) {
            listener.onError(new Exception("destinationPath is required"));
            return;
        }
        // On this branch the command is built from the source and destination alone, so text,
        // colour and positions are not arguments to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !showProgress) {
            String[] args = CommandBuilder.buildWatermarkArgs(sourcePath, destinationPath);
            processor.enqueueWatermark(args, listener, destinationPath);
        } else {
            processor.enqueueWatermarkBelowNougat(listener, destinationPath, sourcePath);
        }
    }

    public VideoConfig setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
        return this;
    }

    public VideoConfig setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
        return this;
    }

    public VideoConfig setFontColor(String fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public VideoConfig setQuality(String quality) {
        this.quality = quality;
        return this;
    }

    public VideoConfig setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
        return this;
    }

    public VideoConfig setWatermarkPosition(String watermarkPosition) {
        this.watermarkPosition = watermarkPosition;
        return this;
    }

    public VideoConfig setTextPosition(String textPosition) {
        this.textPosition = textPosition;
        return this;
    }

    public VideoConfig setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * The text is kept as given, as setText does; getEscapedSecondaryText escapes it when it is
     * read.
     */
    public VideoConfig setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
        return this;
    }


    public VideoConfig init(Context context) {
        processor = new FFmpegProcessor(context);
        this.context = context;
        // The defaults are set here, so positions set before init are overwritten.
        watermarkPosition = VideoConfig.POSITION_TOP_RIGHT;
        textPosition = VideoConfig.POSITION_BOTTOM_RIGHT;
        return this;
    }

}
