/*
 * Packs the files of a video's temporary cache folder into a split zip archive on a background
 * thread and reports the result through a Handler. Input comes from <cache>/<videoName>/temp, and
 * the archive is written one level up, in <cache>/<videoName>. The listener receives the number of
 * files packed, or 0 for an empty folder or any exception. Small helpers delete a file, list a
 * folder's regular files and build the temp folder path.
 */
package app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.welratro.R;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /**
     * Receives the zip result: the number of files packed, or 0.
     */
    public interface ZipResultListener {
        void onResult(int statusCode);
    }

    public static void zipFilesAsync(Context context, String videoName, String fileName, ZipResultListener listener) {
        new Thread(new Runnable() {
            // This Handler is built when the Runnable is constructed, which happens on the
            // caller's thread. That thread therefore needs a Looper, and onResult runs on it. Only
            // messages whose what is 0 are forwarded.
            Handler handler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    if (msg.what == 0) {
                        listener.onResult((Integer) msg.obj);
                    }
                    return false;
                }
            });

            @Override
            public void run() {
                try {
                    File inputDir = getTempDir(context, videoName);
                    if (!inputDir.exists()) {
                        // Creating the folder means an absent folder lists as an empty array
                        // instead of null.
                        inputDir.mkdirs();
                    }

                    File[] imageFiles = listImageFiles(inputDir, context.getString(R.string.ext_image));

                    ZipParameters parameters = new ZipParameters();
                    parameters.setEncryptFiles(false);
                    parameters.setEncryptionMethod(EncryptionMethod.AES);

                    List<File> filesToAdd = Arrays.asList(imageFiles);

                    // Example: videoName "v1" and fileName "out" give <cache>/v1/out.zip, while
                    // the inputs were listed from <cache>/v1/temp.
                    File file = new File(context.getCacheDir().getPath() + File.separator + videoName + File.separator + fileName + ".zip");

                    ZipFile zipFile;
                    zipFile = new ZipFile(file.getAbsolutePath(), "password".toCharArray());
                    // The true flag asks zip4j for a split archive, and the last argument is the
                    // split length in bytes.
                    zipFile.createSplitZipFile(filesToAdd, parameters, true, 50485760L);

                    // An empty folder reports 0, the same code the catch block sends on failure.
                    int len = imageFiles == null ? 0 : imageFiles.length;
                    if (len == 0) {
                        handler.sendMessage(Message.obtain(handler, 0, 0));
                        return;

                    }
                    handler.sendMessage(Message.obtain(handler, 0, imageFiles.length));
                } catch (Exception e) {
                    handler.sendMessage(Message.obtain(handler, 0, 0));
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Returns true only if the file existed and was deleted; a missing path gives false.
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return file.delete();
        }
        return false;
    }

    /**
     * Accepts every regular file and skips subfolders. Returns null when the folder is null or
     * absent, and File.listFiles itself can also return null on an I/O error.
     */
    public static File[] listImageFiles(final File inputDir, final String extension) {
        if (inputDir != null && inputDir.exists())
            return inputDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {

                    return file.isFile();
                }
            });
        return null;
    }

    /**
     * Builds the path only; nothing is created on disk here.
     */
    public static File getTempDir(Context context, String videoName) {
        String path = context.getCacheDir().getPath() + File.separator + videoName + "/temp";
        return new File(path);
    }
}
