/*
 * Turns each job into a WorkManager one-time request for a specific worker class, passing commands
 * and paths as input Data under the keys "data", "destinationPath" and "sourcePath". Progress
 * comes back through FFmpegKit's statistics callback, registered on API 24 and up, which converts
 * elapsed time into a rounded percentage and an mm:ss remaining-time string for the listener. The
 * listener and the total duration are static, so all instances share them. Each enqueue call
 * replaces the listener, and only enqueueCompression sets the duration that progress depends on.
 */
package app.ffmpeg.command;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.Level;
import com.arthenica.ffmpegkit.Statistics;
import com.arthenica.ffmpegkit.StatisticsCallback;
import com.evrirex.myvideocomponent.ffmpegworker.CompressionUsingTranscoder;
import com.evrirex.myvideocomponent.ffmpegworker.VideoCompressorWorker;
import com.evrirex.myvideocomponent.ffmpegworker.VideoConcatFFMpegWorker;
import com.evrirex.myvideocomponent.ffmpegworker.WaterMarkBelowNougatWorker;
import com.evrirex.myvideocomponent.ffmpegworker.WaterMarkWorker;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class FFmpegProcessor {
    /**
     * Shared across instances. Every enqueue method overwrites it, so statistics go only to the
     * listener of the last job queued.
     */
    public static FFmpegProcessor.ProgressListener listener;
    private long lastTimeMs = 0;
    private float progressRatio = 0;
    private float progressPercent = 0;
    private long lastPercent = 0;
    private Context context;
    private String inputPath;
    private String unknownEta = "NA";

    /**
     * Set only by enqueueCompression. While it is 0, handleStatistics returns without reporting.
     */
    private static float totalDuration;
    private static long totalDurationMs;

    public FFmpegProcessor(Context context) {
        this.context = context;
        // The log level, font configuration and statistics callback are set only on API 24 (N) and
        // up. Below that, this class sends no progress to the listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            FFmpegKitConfig.setLogLevel(Level.AV_LOG_INFO);
            FFmpegKitConfig.setFontconfigConfigurationPath("/android_asset/fontconfig/fonts.conf");

            FFmpegKitConfig.enableStatisticsCallback(new StatisticsCallback() {
                @Override
                public void apply(Statistics statistics) {
                    handleStatistics(statistics);
                }
            });
        }

    }

    private void handleStatistics(Statistics statistics) {
        if (listener == null || totalDuration == 0) {
            return;
        }
        BigDecimal currentDurationMs = new BigDecimal(statistics.getTime());
        // Calculation is time × 100 / duration, rounded half up: 30000 ms into 60000
        // gives 50.
        progressPercent = Long.parseLong(currentDurationMs.multiply(new BigDecimal(100)).divide(new BigDecimal(totalDuration), 0, RoundingMode.HALF_UP).toString() );

        Log.d("statistics", statistics.getTime() + "   " + totalDuration);

        // Each statistics update sends the rounded percent twice, first as a tick and then with
        // the ETA. lastTimeMs must be stored before formatEta runs, because formatEta reads it.
        if (listener != null) {
            listener.onProgressTick((long) progressPercent);
            lastPercent = (long) progressPercent;
            lastTimeMs = statistics.getTime();

            String eta = formatEta();

            listener.onProgress((long) progressPercent, eta);

        }
    }

    /**
     * Returns "NA" after the expected end, and "ETA" when no whole second remains. Otherwise
     * it returns the remaining minutes and seconds as mm:ss.
     */
    private String formatEta() {
        // Remaining milliseconds. With totalDurationMs 125000 and lastTimeMs 5000 this is 120000,
        // which gives 120 seconds and "02:00".
        long etaMS = (totalDurationMs - lastTimeMs);
        long etaSeconds = etaMS / 1000;

        // Integer division truncates toward zero, so an overrun of less than one second gives 0
        // and falls through to "ETA". Only an overrun of 1000 ms or more returns "NA".
        if (etaSeconds < 0) {
            return unknownEta;
        }

        // The remaining part of the video stands for the time left.
        long eta = etaSeconds;

        long min = eta / 60;
        long sec = eta % 60;

        if (min == 0 && sec == 0) {
            return "ETA";
        }

        // For 95 seconds this prints 01:35. Minutes are not capped at two digits, so 6000 seconds
        // prints as 100:00.
        return String.format("%02d:%02d", min, sec);
    }

    /**
     * Queues WaterMarkWorker with the prebuilt command under "data". totalDuration is left as it
     * was, so progress uses whatever value an earlier compression set.
     */
    public void enqueueWatermark(String[] cmd, FFmpegProcessor.ProgressListener l, String destinationPath) {
        listener = l;

        Data.Builder inputData = new Data.Builder();
        inputData.putStringArray("data", cmd);
        inputData.putString("destinationPath", destinationPath);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WaterMarkWorker.class)
                .setInputData(inputData.build())
                .build();
        WorkManager.getInstance().enqueue(request);

    }

    /**
     * Sends only the source and destination paths, not a command, to WaterMarkBelowNougatWorker.
     */
    public void enqueueWatermarkBelowNougat(FFmpegProcessor.ProgressListener l, String destinationPath, String sourcePath) {
        listener = l;

        Data.Builder inputData = new Data.Builder();
        inputData.putString("sourcePath", sourcePath);
        inputData.putString("destinationPath", destinationPath);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WaterMarkBelowNougatWorker.class)
                .setInputData(inputData.build())
                .build();
        WorkManager.getInstance().enqueue(request);

    }
    /**
     * Sets the static total duration before queueing, so statistics for this job have a divisor.
     * The path goes under "data" as a single string, not as the string array the other enqueue
     * methods use.
     */
    public void enqueueCompression(FFmpegProcessor.ProgressListener l, String path, float duration, String destinationPath) {
        listener = l;
        try {
            totalDuration = duration;
            // The cast truncates, so 12345.9 becomes 12345. This value is used only for the ETA.
            totalDurationMs = (long)duration;
        }catch( Exception e ) {
            totalDuration = 0;
        }
        inputPath = path;
        Data.Builder inputData = new Data.Builder();
        inputData.putString("data", path);
        inputData.putString("destinationPath", destinationPath);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CompressionUsingTranscoder.class)
                .setInputData(inputData.build())
                .build();
        WorkManager.getInstance().enqueue(request);
    }

    /**
     * Runs the overlay command on VideoCompressorWorker, which reports to the listener.
     */
    public void applyOverlay(String[] cmd, FFmpegProcessor.ProgressListener l, String destinationPath, String sourcePath) {
        listener = l;

        Data.Builder inputData = new Data.Builder();
        inputData.putStringArray("data", cmd);
        inputData.putString("destinationPath", destinationPath);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(VideoCompressorWorker.class)
                .setInputData(inputData.build())
                .build();
        WorkManager.getInstance().enqueue(request);
    }

    public void enqueueConcat(String[] cmd, FFmpegProcessor.ProgressListener l, String destinationPath) {
        listener = l;

        Data.Builder inputData = new Data.Builder();
        inputData.putStringArray("data", cmd);
        inputData.putString("destinationPath", destinationPath);

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(VideoConcatFFMpegWorker.class)
                .setInputData(inputData.build())
                .build();
        WorkManager.getInstance().enqueue(request);
    }

    /**
     * Final-outcome callbacks. ProgressListener adds the running progress calls on top of these.
     */
    public interface ResultCallback {
        void onSuccess(String destinationPath, String message);
        void onError(Exception e);
        void onMessage(String message);
    }

    public interface ProgressListener extends FFmpegProcessor.ResultCallback {
        /**
         * progress is the rounded percent, and eta is the formatEta result: mm:ss, "ETA" or "NA".
         */
        void onProgress(long progress, String eta);
        void onProgressTick( long period );
    }
}
