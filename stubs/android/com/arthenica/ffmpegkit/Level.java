// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): ffmpeg log levels.
package com.arthenica.ffmpegkit;

/** The ffmpeg log levels the app sets, with their -loglevel names. */
public enum Level {
    AV_LOG_INFO("info");

    final String name;

    Level(String name) {
        this.name = name;
    }
}
