/*
 * Builds File paths for the video pipeline's working files inside the app's cache directory, and
 * deletes them again. Each getter creates the parent directory with mkdirs if it is missing, but
 * it never creates the returned file, so the caller must write it. The folder and name fields are
 * public, non-final statics that the getters join on every call, so reassigning one changes every
 * path built after that. saveCompressedBitmap writes images as WebP, with a quality that depends
 * on the image height.
 */
package com.evrirex.myvideocomponent.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheFileUtils {
    private static String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String appFolder = "/Evrirex";
    public static String downloadsFolder = "/Evrirex Downloads";
    public static String videosFolder = "/videos";
    public static String imageFolder = "/image";
    public static String processedFolder = "/processed";
    public static String recordProcessedFolder = "/recordprocessed";
    public static String recordFolder = "/record";

    public static String tempTextFolder = "/tempText";

    public static String musicFolder = "/music";
    public static String uploadVideoFolder = "/uploadVideo";
    public static String waterMarkFolder = "/waterMark";
    public static String waterMarkProcessedFolder = "/waterMark_Processed";
    public static String tempFolder = "/temp";


    public static String uncompressedName = "uncompressed";
    public static String compressedName = "compressed";


    public static void deletePath(String path){
        Log.d("logd", "deleteDestination: " + path);
        deleteRecursive(new File(path));
    }

    /**
     * Each getter runs mkdirs first, so the record and processed directories are created and then
     * deleted at once. Only input.txt goes from tempText, and that folder stays. The
     * recordprocessed folder that holds original.mp4 is not touched.
     */
    public static void clearTempFolders(Context context) {
        deletePath(getInputTextFile(context).getAbsolutePath());
        deletePath(getRecordDir(context).getAbsolutePath());

        deletePath(getProcessedDir(context).getAbsolutePath());
    }

    /**
     * Children are deleted before their parent because File.delete fails on a non-empty directory.
     * The result of delete is ignored, so a missing path or a file that won't delete fails
     * silently.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null)
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }


    /**
     * Example: fileName "3" gives <cache>/record/camera_video_3.mp4, which is in the folder
     * getRecordDir returns, so clearTempFolders removes these recordings.
     */
    public static File getCameraVideoFile(Context context,String fileName) {

        File file = new File(context.getCacheDir().getPath() + recordFolder);

        if (!file.exists()) {
            file.mkdirs();
        }

        fileName = "camera_video_" + fileName + ".mp4";
        File cameraVideo = new File(file, fileName);

        return cameraVideo;
    }

    /**
     * Here fileName names a subfolder, not the file: "job", 42 and tag "thumb" give
     * <cache>/job/image/thumb_42.png.
     */
    public static File getImageFile(Context context, String fileName, long timeName,String tag) {

        File file = new File(context.getCacheDir().getPath() + File.separator + fileName + imageFolder);

        if (!file.exists()) {
            file.mkdirs();
        }

        fileName = tag + "_" + timeName + ".png";
        File image = new File(file, fileName);

        return image;
    }

    public static File getCompressedFile(Context context, String fileName, long timeName) {

        File file = new File(context.getCacheDir().getPath() + processedFolder + File.separator + compressedName);

        if (!file.exists()) {
            file.mkdirs();
        }

        // An empty name gives the fixed compressed.mp4, so repeated calls share and overwrite one
        // file. Otherwise "clip" with 42 gives clip_42_compressed.mp4. A null name throws
        // NullPointerException.
        if (fileName.isEmpty()) fileName = "compressed.mp4";
        else fileName = fileName + "_" + timeName + "_compressed.mp4";

        File compressVideo = new File(file, fileName);

        return compressVideo;
    }


    public static File getProcessedDir(Context context) {
        File dir = new File(context.getCacheDir().getPath() + processedFolder);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getUncompressedFile(Context context, String fileName, long timeName) {

        File file = new File(context.getCacheDir().getPath() + processedFolder + File.separator + uncompressedName);

        if (!file.exists()) {
            file.mkdirs();
        }

        if (fileName.isEmpty()) fileName = "uncompressed.mp4";
        else fileName = fileName + "_" + timeName + "_uncompressed.mp4";

        File unCompressedVideo = new File(file, fileName);

        return unCompressedVideo;
    }

    public static File getRecordDir(Context context) {
        File dir = new File(context.getCacheDir().getPath() + recordFolder);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }


    public static File getOriginalFile(Context context) {

        File file = new File(context.getCacheDir().getPath() + recordProcessedFolder);

        if (!file.exists()) {
            file.mkdirs();
        }

        // The name is fixed, so every call returns the same path, and a new recording replaces the
        // last one.
        File recorderVideo = new File(file, "original.mp4");

        return recorderVideo;
    }


    public static File getInputTextFile(Context context) {

        File file = new File(context.getCacheDir().getPath() + tempTextFolder);

        if (!file.exists()) {
            file.mkdirs();
        }

        File inputTextFile = new File(file, "input.txt");

        return inputTextFile;
    }

    public static File getWaterMarkFile(Context context, String fileName, long timeName,String tag) {

        // As in getImageFile, fileName is a subfolder: "job", 42 and "logo" give
        // <cache>/job/temp/logo_42_wm.png.
        File file = new File(context.getCacheDir().getPath() + File.separator + fileName + tempFolder);

        if (!file.exists()) {
            file.mkdirs();
        }

        fileName = tag + "_" + timeName + "_wm.png";
        File image = new File(file, fileName);

        return image;
    }


    public static void saveCompressedBitmap(Bitmap bitmap, File compressFile){

        try {
            FileOutputStream fos = new FileOutputStream(compressFile);

            int quality = 80;

            // Taller images are compressed harder: height 2800 gives 45, 2200 gives 60, 2000 gives
            // 70, and anything under 1920 stays at 80.
            if (bitmap.getHeight() >= 2760)
                quality = 45;
            else if (bitmap.getHeight() >= 2160)
                quality = 60;
            else if (bitmap.getHeight() >= 1920)
                quality = 70;

            // WEBP_LOSSY exists only from API 30 (R), so older releases fall back to the WEBP
            // constant.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                bitmap.compress(Bitmap.CompressFormat.WEBP_LOSSY, quality, fos);
            } else {
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, fos);
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


}
