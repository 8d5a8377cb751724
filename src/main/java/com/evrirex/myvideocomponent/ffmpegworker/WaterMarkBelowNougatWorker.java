/*
 * Burns a date, a time and GPS coordinates into a still image and reports the saved file's details
 * as JSON. doWork reads "sourcePath" and "destinationPath" and checks that the source is an
 * existing regular file. It then calls run() directly on an anonymous Runnable, so decoding,
 * drawing and saving all happen synchronously on the worker thread. Only the listener's success
 * call is posted to the main thread, and every path returns Result.success().
 */
package com.evrirex.myvideocomponent.ffmpegworker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.ffmpeg.command.FFmpegProcessor;

import com.evrirex.myvideocomponent.Service.GPSTracker;
import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.evrirex.myvideocomponent.utils.CameraHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class WaterMarkBelowNougatWorker extends Worker {
    private Context context;
    private String destinationPath;

    public WaterMarkBelowNougatWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    /**
     * This function is used to add Watermark to image
     *
     * @param src            image
     * @param point          this is the position of text
     * @param lat            this is latitude
     * @param lon            this is longitude
     * @param fontSize       size of the text
     * @param underlineText  underlineText
     * @return Watermark added bitmap
     */
    public static Bitmap addWatermark(Bitmap src, Point point, double lat, double lon, int fontSize, boolean underlineText) {
        // Works on a copy with the same width, height and config, so the caller's bitmap is left
        // unchanged. The source is drawn at the origin before any text.
        int w = src.getWidth();
        int h = src.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, src.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.GREEN);
        paint.setTextSize(fontSize);
        paint.setAntiAlias(true);
        paint.setUnderlineText(underlineText);
        paint.setTextAlign(Paint.Align.LEFT);

        // Date and time are drawn at the given point, with the time 35 pixels lower. With the
        // worker's point (20, 40), their baselines are 40 and 75.
        canvas.drawText(CameraHelper.getCurrentDate(), point.x, point.y, paint);
        canvas.drawText(CameraHelper.getCurrentTime(), point.x, point.y + 35, paint);
        String latText = "Lat : " + lat;
        String longText = "Long : " + lon;
        // Coordinates are anchored to the bottom edge rather than to point.y. For a
        // 1080-pixel-high image, their baselines are 1025 and 1060, and they share point.x with
        // the date.
        canvas.drawText(latText, point.x, h - 55, paint);
        canvas.drawText(longText, point.x, h - 20, paint);
        return result;
    }

    @Override
    public Result doWork() {

        try {
            String sourcePath = getInputData().getString("sourcePath");
            destinationPath = getInputData().getString("destinationPath");
            File file = new File(sourcePath);
            if (file.exists() && file.isFile()) {
                // Decoding, GPS reading and saving run here on the worker's thread, before doWork
                // returns; only the success is delivered on the main thread.
                new Runnable() {
                    @Override
                    public void run() {
                        // The instance's getters feed the drawn text, while the JSON below reads
                        // the static GPSTracker.latitude and longitude fields.
                        GPSTracker gpsTracker = new GPSTracker(context);
                        // decodeFile returns null if the image cannot be decoded; the listener is
                        // then told, and nothing is drawn.
                        Bitmap bitmap = BitmapFactory.decodeFile(sourcePath);
                        if (bitmap == null) {
                            FFmpegProcessor.listener.onError(new Exception("Image could not be decoded: " + sourcePath));
                            return;
                        }
                        Point point = new Point();
                        point.set(20, 40);
                        Bitmap resultBitmap = addWatermark(bitmap, point, gpsTracker.getLatitude(), gpsTracker.getLongitude(), 40, false);
                        CacheFileUtils.saveCompressedBitmap(resultBitmap, new File(destinationPath));
                        // Only the decoded source is recycled, after saving, since addWatermark
                        // has already copied its pixels into resultBitmap.
                        bitmap.recycle();
                        try {
                            JSONObject obj1 = new JSONObject();
                            obj1.put("message", "Success");
                            obj1.put("desinationpathurl", destinationPath);
                            obj1.put("filepathname", new File(destinationPath).getName());
                            obj1.put("latitude", GPSTracker.latitude);
                            obj1.put("longitude", GPSTracker.longitude);
                            final String result = obj1.toString();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    FFmpegProcessor.listener.onSuccess(result, "success");
                                }
                            });
                        } catch (JSONException e) {
                            // A JSON failure is only printed, and no listener call follows.
                            e.printStackTrace();
                        }
                    }
                }.run();


            } else {
                // A missing path or a directory is only logged; the listener is not told and the
                // worker still reports success.
                Log.d("NougatWorker", "Either file does not exist or it is not a file");
            }
        } catch (Exception e) {
            // Exceptions raised while reading input or processing, such as a null sourcePath
            // reaching new File, end up here and are only printed.
            e.printStackTrace();
        }


        // Indicate whether the task finished successfully with the Result
        return Result.success();
    }
}
