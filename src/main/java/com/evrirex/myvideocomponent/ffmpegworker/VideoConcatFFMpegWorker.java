package com.evrirex.myvideocomponent.ffmpegworker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ffmpeg.command.FFmpegProcessor;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.d_2;
import com.arthenica.ffmpegkit.l;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;

/**
 * Runs a concat command in "data" synchronously and reports the outcome through
 * FFmpegProcessor.listener.
 */
public class VideoConcatFFMpegWorker extends Worker {
    public VideoConcatFFMpegWorker(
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
        d_2.c(data);

        // GET THE SESSION INFORMATION AS SHOWN BELOW
        l returnCode = FFmpegKitConfig.h().g();
        String output = FFmpegKitConfig.h().e();
        if (returnCode.b()) {
            // SUCCESS
            if (FFmpegProcessor.listener != null) {
                // Temp folders are cleared only on success and only when a listener is set; the
                // listener is called on the worker thread, not the main thread.
                CacheFileUtils.clearTempFolders(getApplicationContext());
                // The arguments are swapped compared with the other workers: "success" comes first
                // and the destination path second.
                FFmpegProcessor.listener.onSuccess("success", getInputData().getString("destinationPath"));
            }
            Log.i(FFmpegKitConfig.g(), "Command execution completed successfully.");

        } else if (returnCode.a()) {
            // CANCEL
            if (FFmpegProcessor.listener != null)
                FFmpegProcessor.listener.onMessage("Command execution cancelled by user");
            Log.i(FFmpegKitConfig.g(), "Command execution cancelled by user.");
        } else {
            // FAILURE
            if (FFmpegProcessor.listener != null)
                FFmpegProcessor.listener.onError(new Exception(String.format("Command execution failed with rc=%d and output=%s.", returnCode, output)));
            // Cancel and failure leave the temp folders in place; the result is success either
            // way.
            Log.i(FFmpegKitConfig.g(), String.format("Command execution failed with rc=%d and output=%s.", returnCode, output));
        }

        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }
}
