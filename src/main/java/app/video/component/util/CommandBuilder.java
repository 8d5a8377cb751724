package app.video.component.util;

import com.evrirex.myvideocomponent.Service.GPSTracker;
import com.evrirex.myvideocomponent.utils.CameraHelper;

/**
 * The ffmpeg argument arrays of the FFmpeg jobs. Callers create the output files beforehand, so
 * every command overwrites its output.
 */
public class CommandBuilder {

    private static final String FONT = "/system/fonts/DroidSans.ttf";

    /** Joins, without re-encoding, the clips named in an ffmpeg concat list file ("file <path>" lines). */
    public static String[] buildConcatArgs(String listPath, String destinationPath) {
        return new String[]{"-y", "-f", "concat", "-safe", "0", "-i", listPath, "-c", "copy", destinationPath};
    }

    /** Re-encodes the video with a filter string, such as CameraHelper.buildTextFilter's. */
    public static String[] buildConfiguredConcatArgs(String sourcePath, String destinationPath, String filter) {
        return new String[]{"-y", "-i", sourcePath, "-vf", filter, destinationPath};
    }

    /**
     * Stamps the picture as WaterMarkBelowNougatWorker does: date and time at the top left, the
     * last known latitude and longitude at the bottom left, in green.
     */
    public static String[] buildWatermarkArgs(String sourcePath, String destinationPath) {
        String filter = text(CameraHelper.getCurrentDate(), "40") + "," + text(CameraHelper.getCurrentTime(), "75")
                + "," + text("Lat : " + GPSTracker.latitude, "h-90") + "," + text("Long : " + GPSTracker.longitude, "h-55");
        return new String[]{"-y", "-i", sourcePath, "-vf", filter, destinationPath};
    }

    private static String text(String text, String y) {
        return "drawtext=fontfile=" + FONT + ":fontcolor=green:fontsize=40:x=20:y=" + y
                + ":text='" + text.replace(":", "\\:") + "'";
    }
}
