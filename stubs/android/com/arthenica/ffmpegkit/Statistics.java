// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): a progress report of `ffmpeg`.
package com.arthenica.ffmpegkit;

/** One progress report of a running command. */
public class Statistics {

    private final long time;

    Statistics(long time) {
        this.time = time;
    }

    /** The time encoded so far, in milliseconds. */
    public long getTime() {
        return time;
    }
}
