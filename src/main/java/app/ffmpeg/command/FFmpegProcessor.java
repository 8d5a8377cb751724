package app.ffmpeg.command;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.work.e_2;
import androidx.work.n;
import androidx.work.v;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.f_2;
import com.arthenica.ffmpegkit.o;
import com.arthenica.ffmpegkit.p;
import com.evrirex.myvideocomponent.ffmpegworker.CompressionUsingTranscoder;
import com.evrirex.myvideocomponent.ffmpegworker.VideoConcatFFMpegWorker;
import com.evrirex.myvideocomponent.ffmpegworker.WaterMarkBelowNougatWorker;
import com.evrirex.myvideocomponent.ffmpegworker.WaterMarkWorker;

import java.math.BigDecimal;

/**
 * Puts FFmpeg jobs on WorkManager and turns FFmpegKit statistics into progress for a single shared
 * listener.
 */
public class FFmpegProcessor {
    /**
     * Static, so each enqueue replaces the listener of any job still running; progress always goes
     * to the most recent caller.
     */
    public static FFmpegProcessor.ProgressListener listener;
    private long lastTimeMs = 0;
    private float progressRatio = 0;
    private float progressPercent = 0;
    private long lastPercent = (long) 0;
    private Context context;
    private String inputPath;
    private String unknownEta = "NA";

    private float totalDuration;
    private long totalDurationMs;

    public FFmpegProcessor(Context context) {
        this.context = context;
        // FFmpegKit is set up only on Nougat and later; below that no statistics callback is
        // registered and no progress is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FFmpegKitConfig.n(f_2.AV_LOG_INFO);
            FFmpegKitConfig.m("/android_asset/fontconfig/fonts.conf");

            FFmpegKitConfig.d(new p() {
                @Override
                public void a(o statistics) {
                    handleStatistics(statistics);
                }
            });
        }

    }

    private void handleStatistics(o statistics) {
        // Skips ticks until a compression has set a non-zero duration, which also avoids dividing
        // by zero below.
        if (listener == null || totalDuration == 0) {
            return;
        }
        BigDecimal currentDurationMs = new BigDecimal(statistics.a());
        // Calculation is time × 50 / duration, rounded half up, then integer-divided by 1000. For
        // 30000 ms into 60000 it gives 25 / 1000 = 0.
        progressPercent = Long.parseLong(currentDurationMs.multiply(new BigDecimal(50)).divide(new BigDecimal(totalDuration), 0, 4).toString() ) / 1000;

        Log.d("statistics", statistics.a() + "   " + totalDuration);

        if (listener != null) {
            listener.onProgressTick((long) progressPercent);
            lastPercent = (long) progressPercent;
            lastTimeMs = statistics.a();

            String eta = formatEta();

            listener.onProgress((long) progressPercent, eta);

        }
    }

    /**
     * Returns "NA" after the expected end, and "ETA" when the product is exactly zero. Otherwise
     * it returns "00:" followed by the minutes, with seconds dropped.
     */
    private String formatEta() {
        long etaMS = (totalDurationMs - lastTimeMs);
        long etaSeconds = etaMS / 1000;

        if (etaSeconds < 0) {
            return unknownEta;
        }

        // This multiplies remaining seconds by remaining percent, so the result scales with both.
        long eta = (100 - lastPercent) * etaSeconds;

        long min = eta / 60;
        long sec = eta % 60;

        if (min == 0 && sec == 0) {
            return "ETA";
        }

        return "00:" + min;
    }

    public void enqueueWatermark(String[] cmd, FFmpegProcessor.ProgressListener l, String destinationPath) {
        listener = l;

        // The command array and output path are passed as WorkManager input data under the keys
        // the worker reads.
        e_2.a_2 inputData = new e_2.a_2();
        inputData.f("data", cmd);
        inputData.e("destinationPath", destinationPath);

        n request = new n.a_2(WaterMarkWorker.class)
                .f(inputData.a())
                .b();
        v.c().a(request);

    }

    public void enqueueWatermarkBelowNougat(FFmpegProcessor.ProgressListener l, String destinationPath, String sourcePath) {
        listener = l;

        e_2.a_2 inputData = new e_2.a_2();
        inputData.e("sourcePath", sourcePath);
        inputData.e("destinationPath", destinationPath);

        n request = new n.a_2(WaterMarkBelowNougatWorker.class)
                .f(inputData.a())
                .b();
        v.c().a(request);

    }
    /**
     * Only compression sets the duration, so progress and ETA come only from compression jobs, and
     * a duration of zero stops progress.
     */
    public void enqueueCompression(FFmpegProcessor.ProgressListener l, String path, float duration, String destinationPath) {
        listener = l;
        try {
            totalDuration = duration;
            totalDurationMs = (long)duration;
        }catch( Exception e ) {
            totalDuration = 0;
        }
        inputPath = path;
        e_2.a_2 inputData = new e_2.a_2();
        inputData.e("data", path);
        inputData.e("destinationPath", destinationPath);

        n request = new n.a_2(CompressionUsingTranscoder.class)
                .f(inputData.a())
                .b();
        v.c().a(request);
    }

    /**
     * Does nothing: it neither enqueues work nor calls the listener.
     */
    public void applyOverlay(String[] cmd, FFmpegProcessor.ProgressListener l, String destinationPath, String sourcePath) {}

    public void enqueueConcat(String[] cmd, FFmpegProcessor.ProgressListener l, String destinationPath) {
        listener = l;

        e_2.a_2 inputData = new e_2.a_2();
        inputData.f("data", cmd);
        inputData.e("destinationPath", destinationPath);

        n request = new n.a_2(VideoConcatFFMpegWorker.class)
                .f(inputData.a())
                .b();
        v.c().a(request);
    }

    public interface ResultCallback {
        void onSuccess(String destinationPath, String message);
        void onError(Exception e);
        void onMessage(String message);
    }

    public interface ProgressListener extends FFmpegProcessor.ResultCallback {
        void onProgress(long progress, String eta);
        void onProgressTick( long period );
    }
}
