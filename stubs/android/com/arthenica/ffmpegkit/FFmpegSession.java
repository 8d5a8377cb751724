// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): one run of the machine's `ffmpeg`.
package com.arthenica.ffmpegkit;

/** One ffmpeg run: its return code and everything it printed, once it has ended. */
public class FFmpegSession {

    volatile Process process;
    volatile boolean cancelled;
    volatile ReturnCode returnCode;
    volatile String output;

    public ReturnCode getReturnCode() {
        return returnCode;
    }

    public String getOutput() {
        return output;
    }
}
