/*
 * Runs the FFmpeg argument array from the "data" input synchronously with
 * FFmpegKit.executeWithArguments, then picks one of three outcomes from the return code of
 * FFmpegKitConfig.getLastSession(). On success it clears the app's temporary folders and hands
 * "destinationPath" to FFmpegProcessor.listener. A cancel sends a message, and any other code
 * sends an error carrying the code and the captured output. Every listener call runs on the worker
 * thread and is skipped when the static listener is null, and doWork returns Result.success() in
 * all branches.
 */
package com.evrirex.myvideocomponent.ffmpegworker;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ffmpeg.command.FFmpegProcessor;

import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.ReturnCode;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;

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
        FFmpegKit.executeWithArguments(data);

        // GET THE SESSION INFORMATION AS SHOWN BELOW
        ReturnCode returnCode = FFmpegKitConfig.getLastSession().getReturnCode();
        String output = FFmpegKitConfig.getLastSession().getOutput();
        if (returnCode.isValueSuccess()) {
            // SUCCESS
            if (FFmpegProcessor.listener != null) {
                // Temporary folders are cleared only when a listener is registered, because the
                // call sits inside the null check.
                CacheFileUtils.clearTempFolders(getApplicationContext());
                // Unlike the compressor workers, "success" is the first argument and the
                // destination path the second, and the call is made directly rather than posted to
                // the main looper.
                FFmpegProcessor.listener.onSuccess("success", getInputData().getString("destinationPath"));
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
            Log.i(FFmpegKitConfig.TAG, String.format("Command execution failed with rc=%s and output=%s.", returnCode, output));
        }

        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }
}
