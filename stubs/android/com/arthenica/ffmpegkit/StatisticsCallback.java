// Stand-in for ffmpeg-kit (com.arthenica:ffmpeg-kit, not served): the progress callback.
package com.arthenica.ffmpegkit;

public interface StatisticsCallback {
    void apply(Statistics statistics);
}
