// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): an ffmpeg exit status.
package com.arthenica.ffmpegkit;

/** An ffmpeg exit status: 0 is success, 255 a cancelled run. */
public class ReturnCode {

    static final int SUCCESS = 0;
    static final int CANCEL = 255;

    private final int value;

    ReturnCode(int value) {
        this.value = value;
    }

    public boolean isValueSuccess() {
        return value == SUCCESS;
    }

    public boolean isValueCancel() {
        return value == CANCEL;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
