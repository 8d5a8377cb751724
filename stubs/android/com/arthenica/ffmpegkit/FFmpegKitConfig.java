// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): settings for the machine's `ffmpeg`.
package com.arthenica.ffmpegkit;

/** The settings FFmpegKit runs its commands with, and the last session it started. */
public class FFmpegKitConfig {

    public static final String TAG = "ffmpeg-kit";

    static Level logLevel = Level.AV_LOG_INFO;
    static String fontconfigPath;
    static volatile StatisticsCallback statisticsCallback;
    static volatile FFmpegSession lastSession;

    /** Sets ffmpeg's -loglevel for the commands that follow. */
    public static void setLogLevel(Level level) {
        logLevel = level;
    }

    /** The fontconfig file given to ffmpeg (FONTCONFIG_FILE) when it exists on this machine. */
    public static void setFontconfigConfigurationPath(String path) {
        fontconfigPath = path;
    }

    /** Replaces the callback that gets the encoded time of each running command's progress. */
    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    public static FFmpegSession getLastSession() {
        return lastSession;
    }
}
