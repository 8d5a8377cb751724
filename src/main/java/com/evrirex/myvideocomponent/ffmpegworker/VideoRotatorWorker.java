/*
 * Runs the FFmpeg argument array from the "data" input synchronously with
 * FFmpegKit.executeWithArguments and classifies the outcome by the return code of
 * FFmpegKitConfig.getLastSession(). A cancel code sends a message to the static
 * FFmpegProcessor.listener. Any code that is neither success nor cancel sends an error whose text
 * embeds the return code and the session's captured output. Each outcome is also logged.
 * Result.success() is returned in all three branches, so WorkManager never sees a failure or retry
 * from this worker.
 */
package com.evrirex.myvideocomponent.ffmpegworker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ffmpeg.command.FFmpegProcessor;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;

public class VideoRotatorWorker extends Worker {
    public VideoRotatorWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public void onStopped() {
        super.onStopped();
    }

    @Override
    public Result doWork() {

        // Get the input
        String[] data = getInputData().getStringArray("data");

        // Session-1
        FFmpegKit.executeWithArguments(data);

        // GET THE SESSION INFORMATION AS SHOWN BELOW
        ReturnCode returnCode = FFmpegKitConfig.getLastSession().getReturnCode();
        String output = FFmpegKitConfig.getLastSession().getOutput();
        // isValueSuccess and isValueCancel are tested in that order, so any other value, including
        // a nonzero exit code, falls to the failure branch.
        if (returnCode.isValueSuccess()) {
            // SUCCESS
            if (FFmpegProcessor.listener != null) {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            Log.i(FFmpegKitConfig.TAG, "Command execution completed successfully.");

        } else if (returnCode.isValueCancel()) {
            // CANCEL
            if (FFmpegProcessor.listener != null)
                FFmpegProcessor.listener.onMessage("Command execution cancelled by user");
            Log.i(FFmpegKitConfig.TAG, "Command execution cancelled by user.");
        } else {
            // FAILURE
            if (FFmpegProcessor.listener != null)
                FFmpegProcessor.listener.onError(new Exception(String.format("Command execution failed with rc=%s and output=%s.", returnCode, output)));
            // The same text is built again for the log, so the failure is recorded even when no
            // listener is set.
            Log.i(FFmpegKitConfig.TAG, String.format("Command execution failed with rc=%s and output=%s.", returnCode, output));
        }

        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }
}
