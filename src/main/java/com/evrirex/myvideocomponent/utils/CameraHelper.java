/*
 * Holds helpers for the camera screen: a permission request, date and time captions, an FFmpeg
 * drawtext filtergraph that shows each recording step's text in turn, a front/back camera switch,
 * and a concat-list writer. buildTextFilter passes every step text through escapeText.
 * writeConcatList appends to the input.txt that CacheFileUtils.clearTempFolders deletes, so a list
 * starts empty only after that cleanup has run.
 */
package com.evrirex.myvideocomponent.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import media.video.capture.model.config.CameraConfig;

import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.controls.Facing;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

public class CameraHelper {

    private static RotateAnimation animation;

    /**
     * The cast in onDenied needs context to be an Activity; any other Context throws
     * ClassCastException when a permission is denied. onGranted is empty, so granting starts
     * nothing here.
     */
    public static void requestCameraPermissions(Context context) {

        Permissions.check(context, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, null, null, new PermissionHandler() {
			
            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                Toast.makeText(context, "Enable camera and file permission", Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
            }

			@Override
			public void onGranted() {

			}
		});
    }


    public static String getCurrentDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        return  "Date: " + sdf.format(calendar.getTime());
    }

    public static String getDateTimeText() {
        SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        SimpleDateFormat sdf_date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        // One Calendar supplies both parts, so the date and the time come from the same instant.
        Calendar calendar = Calendar.getInstance();
        return "Date: " + sdf_date.format(calendar.getTime()) + "\nTime: " + sdf_time.format(calendar.getTime());
    }

    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        return  "Time: " + sdf.format(calendar.getTime());
    }



    /**
     * Each step's text shows from the end of the previous step until its own end, with durations
     * in whole seconds (integer division drops remainders). Example: durations 3000, 2500, 4000 ms
     * give windows 0–3, 3–5 and 5–9. Step text is escaped, so colons, quotes or commas in it are
     * drawn as they are. With no steps the result is the placeholder "testing" filter.
     */
    public static String buildTextFilter(CameraConfig cameraConfig) {

        int time = 0;
        // This placeholder survives only when there are no steps; the first step replaces it
        // instead of appending to it.
        String temp_filter = "[in]drawtext=text=testing:enable='between(t,";
        for (int i = 0; i < cameraConfig.getSteps().size(); i++) {
            // The first drawtext opens the chain with the [in] label, and later ones join it with
            // commas. Here i is 0, so the first window starts at t=0.
            if (i == 0) {
                time = time + cameraConfig.getSteps().get(i).getDuration() / 1000;
                temp_filter = "[in]drawtext=text=" + escapeText(cameraConfig.getSteps().get(i).getText()) + ":enable='" +
                        "between(t," + i + "," + cameraConfig.getSteps().get(i).getDuration() / 1000 + ")':x=(w-text_w)/2:y=0:fontcolor=#FF0000:fontsize=60:fontfile=/system/fonts/DroidSans.ttf";
            } else {
                // tempTime is the running end time; each window starts at the previous end, so
                // neighbouring windows share their boundary second.
                int tempTime = cameraConfig.getSteps().get(i).getDuration() / 1000 + time;
                temp_filter += ",drawtext=text=" + escapeText(cameraConfig.getSteps().get(i).getText()) + ":enable='" +
                        "between(t," + time + "," + tempTime + ")':x=(w-text_w)/2:y=0:fontcolor=#FF0000:fontsize=60:fontfile=/system/fonts/DroidSans.ttf";
                time = tempTime;
            }
        }
        Log.d("text", temp_filter + "[out]");
        return temp_filter + "[out]";
    }

    /**
     * Escapes a text for drawtext (backslash, "%"), then for its option value (backslash, quote,
     * colon), then for the filtergraph (backslash, quote, comma, semicolon, brackets).
     */
    private static String escapeText(String text) {
        // Backslashes are doubled first so that the ones added by later replacements are not
        // escaped again. Three levels of doubling give eight backslashes per original one. A quote
        // gets three, a percent sign four and a colon three, and the regex puts one before each
        // comma, semicolon or bracket. String.valueOf turns a null text into "null".
        return String.valueOf(text).replace("\\", "\\\\\\\\\\\\\\\\").replace("'", "\\\\\\'").replace("%", "\\\\\\\\%")
                .replace(":", "\\\\\\:").replaceAll("[,;\\[\\]]", "\\\\$0");
    }


    /**
     * The icon turns 180 degrees about its centre over one second, one way when switching to the
     * back camera and back again when switching to the front.
     */
    public static void flipCamera(CameraView cameraView, ImageView swtchCam) {
        if (cameraView.getFacing() == Facing.FRONT) {
            cameraView.setFacing(Facing.BACK);
            animation = new RotateAnimation(0, 180,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);

        } else {
            cameraView.setFacing(Facing.FRONT);
            animation = new RotateAnimation(180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }

        animation.setDuration(1000);
        animation.setRepeatCount(0);
        swtchCam.startAnimation(animation);
    }

    public static boolean writeConcatList(Context context, Map<Integer, String> map) {
        File concatList = CacheFileUtils.getInputTextFile(context);

        // Each entry reopens input.txt in append mode, so lines from earlier calls stay until the
        // file is deleted. Lines follow the map's iteration order, so a TreeMap gives key order.
        for (Map.Entry<Integer, String> entry : map.entrySet()) {
            System.out.println(entry.getKey() + "   " + entry.getValue());

            // Lines use the FFmpeg concat form "file <path>", with the path unquoted. The first
            // failure returns false and leaves the lines already written.
            try {
                FileOutputStream fos = new FileOutputStream(concatList, true);
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                osw.append("file " + entry.getValue() + "\n");
                osw.close();

            } catch (Exception e) {
                return false;
            }
        }

        return true;
    }


}
