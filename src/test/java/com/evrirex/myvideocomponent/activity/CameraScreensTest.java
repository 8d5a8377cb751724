/*
 * Drives CameraActivity in photo and video modes and DynamicCameraActivity's multi-step recording
 * under Robolectric, checking dialogs, toasts, the progress bar and the result intent. setUp
 * grants camera, audio and storage permissions, starts the work environment, and registers one
 * Robolectric camera with a low-quality camcorder profile. Two helpers use reflection: camera
 * reads the screen's listener out of CameraView, and result builds PictureResult or VideoResult
 * through the library's nested Stub. ffmpeg and ffprobe on the host write the clips and inspect
 * the joined, labelled video.
 */
package com.evrirex.myvideocomponent.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.evrirex.myvideocomponent.utils.CacheFileUtils;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.welratro.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.ffmpeg.command.CompressionBuilder;
import app.ffmpeg.command.FFmpegProcessor;
import app.ffmpeg.command.VideoConfig;
import media.video.capture.constants.IntentExtras;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.Work;
import testsupport.Ui;

/**
 * The camera screens. The camera is the device: each test hands the screen's camera listener what
 * the camera would (a JPEG's bytes; a clip made by ffmpeg between recording start and end).
 */
@RunWith(RobolectricTestRunner.class)
public class CameraScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Work.start(app);
        // The device has one camera, which the camera view's own engine opens (Robolectric's camera).
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Gives camera 0 a QUALITY_LOW profile of 640x480 video at 30 fps and 1,000,000 bit/s,
        // with 64,000 bit/s audio at 44,100 Hz on one channel.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_LOW, 2, 2, 1000000, 30, 640, 480, 3, 64000, 44100, 1));
    }

    static void ffmpeg(String... args) throws Exception {
        // Four fixed arguments come first: the binary, -y to overwrite, and -loglevel error. The
        // caller's arguments follow, and the run fails unless ffmpeg exits with 0.
        String[] command = new String[args.length + 4];
        command[0] = "ffmpeg";
        command[1] = "-y";
        command[2] = "-loglevel";
        command[3] = "error";
        System.arraycopy(args, 0, command, 4, args.length);
        assertEquals(0, new ProcessBuilder(command).inheritIO().start().waitFor());
    }

    /** The listener the screen gave the camera view. */
    @SuppressWarnings("unchecked")
    static CameraListener camera(View root) throws Exception {
        // Reads CameraView's private mListeners list on the cameraView found under root and
        // returns its first entry, so the screen must be the first to add a listener.
        Field listeners = CameraView.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        return ((List<CameraListener>) listeners.get(root.findViewById(R.id.cameraView))).get(0);
    }

    /** A camera result as the library builds it, from its Stub with one field set. */
    static <T> T result(Class<T> type, String field, Object value) throws Exception {
        // The class named type plus $Stub must exist, the named field must be public because
        // getField is used, and type must have a constructor taking the Stub. Both constructors
        // are made accessible. For example, result(PictureResult.class, "data", bytes) gives a
        // picture whose data field holds those bytes.
        Class<?> stubType = Class.forName(type.getName() + "$Stub");
        Constructor<?> stubConstructor = stubType.getDeclaredConstructor();
        stubConstructor.setAccessible(true);
        Object stub = stubConstructor.newInstance();
        stubType.getField(field).set(stub, value);
        Constructor<T> constructor = type.getDeclaredConstructor(stubType);
        constructor.setAccessible(true);
        return constructor.newInstance(stub);
    }

    @Test
    public void photoIsPreviewedThenSavedStampedAndReturned() throws Exception {
        File jpeg = new File(app.getCacheDir(), "shot.jpg");
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=320x240", "-frames:v", "1", jpeg.getPath());
        // Raw image and watermark files for claim CLM-1001, index 5, name front. Neither file
        // exists yet.
        File source = CacheFileUtils.getImageFile(app, "CLM-1001", 5, "front");
        File stamped = CacheFileUtils.getWaterMarkFile(app, "CLM-1001", 5, "front");
        VideoConfig config = new VideoConfig().setSourcePath(source.getPath()).setDestinationPath(stamped.getPath())
                .setText("Date").setSecondaryText("Surveyor").setAudioEnabled(true);
        Intent intent = new Intent(app, CameraActivity.class).putExtra(IntentExtras.CAPTURE_MODE, IntentExtras.MODE_IMAGE)
                .putExtra(IntentExtras.PHOTO_CONFIG, config).putExtra(IntentExtras.EXTRA_DATA, "CLM-1001");
        Activity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        CameraListener camera = camera(activity.getWindow().getDecorView());
        // One PictureResult holding the JPEG's bytes is reused for both rounds.
        PictureResult picture = result(PictureResult.class, "data", Files.readAllBytes(jpeg.toPath()));

        // No source file yet: the first confirm only creates it.
        for (String expected : new String[]{"File NOT EXIST...Please Try Again.", null}) {
            // A null expected value marks the second round, whose outcome is checked after the
            // loop through the finished activity.
            activity.findViewById(R.id.captureButton).performClick();
            camera.onPictureTaken(picture);
            // Idling runs whatever the screen posted after onPictureTaken, so the preview dialog
            // is the latest dialog.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog preview = ShadowDialog.getLatestDialog();
            preview.findViewById(R.id.confirmButton).performClick();
            assertFalse(preview.isShowing());
            if (expected != null) {
                assertEquals(expected, ShadowToast.getTextOfLatestToast());
                // After the first confirm, the toast is shown and the source file exists, so the
                // next confirm goes on to stamping.
                assertTrue(source.exists());
            }
        }
        // Stamping runs as a job, so the result is read only once the activity is finishing.
        Ui.until(activity::isFinishing);
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(stamped.getPath(), data.getStringExtra(IntentExtras.DESTINATION_PATH));
        assertEquals(source.getPath(), data.getStringExtra(IntentExtras.SOURCE_PATH));
        assertEquals(stamped.getName(), data.getStringExtra(IntentExtras.FILE_NAME));
        // The destination is the stamped file and the source is the raw file. FILE_NAME is the
        // stamped file's name, DATE_TIME begins with "Date: ", and EXTRA_DATA comes back
        // unchanged.
        assertTrue(data.getStringExtra(IntentExtras.DATE_TIME).startsWith("Date: "));
        assertEquals("CLM-1001", data.getStringExtra(IntentExtras.EXTRA_DATA));
        assertTrue(source.length() > 0 && stamped.length() > 0);
    }

    @Test
    public void failedStampClosesTheProgressDialog() throws Exception {
        File jpeg = new File(app.getCacheDir(), "shot.jpg");
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=320x240", "-frames:v", "1", jpeg.getPath());
        File source = CacheFileUtils.getImageFile(app, "CLM-1001", 6, "rear");
        // The source file is created empty up front, so the first confirm goes straight to
        // stamping.
        assertTrue(source.createNewFile());
        VideoConfig config = new VideoConfig().setSourcePath(source.getPath())
                .setDestinationPath(CacheFileUtils.getWaterMarkFile(app, "CLM-1001", 6, "rear").getPath());
        Intent intent = new Intent(app, CameraActivity.class).putExtra(IntentExtras.CAPTURE_MODE, IntentExtras.MODE_IMAGE)
                .putExtra(IntentExtras.PHOTO_CONFIG, config);
        Activity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        // The listener is cleared so that the wait below ends only once the stamp job has
        // installed the screen's listener.
        FFmpegProcessor.listener = null;
        camera(activity.getWindow().getDecorView()).onPictureTaken(result(PictureResult.class, "data", Files.readAllBytes(jpeg.toPath())));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The stamp job is queued with the screen's listener; it reports a failure.
        Ui.until(() -> FFmpegProcessor.listener != null);
        // The failure is fed straight into that listener. The screen must show its error toast,
        // close the progress dialog and stay open.
        FFmpegProcessor.listener.onError(new Exception("Command execution failed with rc=1 and output=."));
        assertEquals("Somethign Went Wrong.", ShadowToast.getTextOfLatestToast());
        assertFalse(progress.isShowing());
        assertFalse(activity.isFinishing());
    }

    static void clip(File file, int seconds) throws Exception {
        // A blue 320x240 clip at 10 fps, lasting the given number of seconds, in yuv420p.
        ffmpeg("-f", "lavfi", "-i", "color=c=blue:s=320x240:r=10:d=" + seconds, "-pix_fmt", "yuv420p", file.getPath());
    }

    @Test
    public void videoIsReturnedOnSaveAndDeletedOnCancel() throws Exception {
        // Two rounds, save then cancel, each using its own uncompressed file (index 1 or 2) that
        // is created empty beforehand.
        for (boolean save : new boolean[]{true, false}) {
            File video = CacheFileUtils.getUncompressedFile(app, "CLM-1001", save ? 1 : 2);
            assertTrue(video.createNewFile());
            CompressionBuilder config = new CompressionBuilder();
            // A maximum duration of 3000 ms becomes the progress bar's max.
            config.setMaxDuration(3000);
            config.setVideoPath(video.getPath()).setDestinationPath(CacheFileUtils.getCompressedFile(app, "CLM-1001", 1).getPath());
            Intent intent = new Intent(app, CameraActivity.class).putExtra(IntentExtras.CAPTURE_MODE, IntentExtras.MODE_VIDEO)
                    .putExtra(IntentExtras.VIDEO_CONFIG, config).putExtra(IntentExtras.EXTRA_DATA, "CLM-1001");
            Activity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
            CameraListener camera = camera(activity.getWindow().getDecorView());
            activity.findViewById(R.id.captureButton).performClick();
            assertEquals("Video started...", ShadowToast.getTextOfLatestToast());
            camera.onVideoRecordingStart();
            // The clip is written to the recording's path while recording is under way. One second
            // of looper time moves the bar to at least 900 of 3000.
            clip(video, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            ProgressBar bar = activity.findViewById(R.id.progressBar);
            assertTrue(bar.getMax() == 3000 && bar.getProgress() >= 900);
            camera.onVideoRecordingEnd();
            // The video result points at that same file.
            camera.onVideoTaken(result(VideoResult.class, "file", video));

            assertEquals("Do you want to save this video?", Ui.dialogMessage());
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(save ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(activity.isFinishing());
            // Saving keeps the file and returns it as both destination and source. Cancelling
            // deletes it and sets RESULT_CANCELED.
            assertEquals(save, video.exists());
            if (save) {
                Intent data = shadowOf(activity).getResultIntent();
                assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
                assertEquals(video.getPath(), data.getStringExtra(IntentExtras.DESTINATION_PATH));
                assertEquals(video.getPath(), data.getStringExtra(IntentExtras.SOURCE_PATH));
                assertEquals(video.getName(), data.getStringExtra(IntentExtras.FILE_NAME));
                assertEquals("CLM-1001", data.getStringExtra(IntentExtras.EXTRA_DATA));
            } else {
                assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
            }
        }
    }

    @Test
    public void saveDialogClosedByBackLetsTheUserRecordAgain() throws Exception {
        File video = CacheFileUtils.getUncompressedFile(app, "CLM-1001", 3);
        assertTrue(video.createNewFile());
        CompressionBuilder config = new CompressionBuilder();
        config.setMaxDuration(3000);
        config.setVideoPath(video.getPath()).setDestinationPath(CacheFileUtils.getCompressedFile(app, "CLM-1001", 3).getPath());
        Intent intent = new Intent(app, CameraActivity.class).putExtra(IntentExtras.CAPTURE_MODE, IntentExtras.MODE_VIDEO)
                .putExtra(IntentExtras.VIDEO_CONFIG, config);
        Activity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        CameraListener camera = camera(activity.getWindow().getDecorView());
        activity.findViewById(R.id.captureButton).performClick();
        camera.onVideoRecordingStart();
        clip(video, 1);
        camera.onVideoRecordingEnd();
        camera.onVideoTaken(result(VideoResult.class, "file", video));
        Dialog save = ShadowDialog.getLatestDialog();
        // Back closes the save dialog without saving or finishing.
        save.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(save.isShowing() || activity.isFinishing());

        // A second recording must start again, with its toast, and reach at least 900 on the bar
        // after one second.
        activity.findViewById(R.id.captureButton).performClick();
        assertEquals("Video started...", ShadowToast.getTextOfLatestToast());
        camera.onVideoRecordingStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress() >= 900);
    }

    /** Pixels of the frame at the given second, in its top quarter, that are the step text's red. */
    static int redPixels(File video, double second) throws Exception {
        // Seeks to the given second, takes one frame, crops it to the full width and the top
        // quarter of the height starting at 0,0, and writes raw RGB24 to stdout, three bytes per
        // pixel.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-loglevel", "error", "-ss", String.valueOf(second), "-i", video.getPath(),
                "-frames:v", "1", "-vf", "crop=iw:ih/4:0:0", "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = ffmpeg.getInputStream().readAllBytes();
        int red = 0;
        for (int i = 0; i + 2 < rgb.length; i += 3) {
            // A pixel counts as red when R > 180 and G and B are both below 90, which a blue
            // background never meets. The i + 2 bound skips a trailing partial pixel.
            if ((rgb[i] & 0xff) > 180 && (rgb[i + 1] & 0xff) < 90 && (rgb[i + 2] & 0xff) < 90) red++;
        }
        return red;
    }

    @Test
    public void stepsAreRecordedJoinedAndLabelledThenTranscodingNeedsTheDevice() throws Exception {
        File output = new File(app.getCacheDir(), "survey.mp4");
        String config = "{'outputPath':'" + output + "','steps':[{'title':'Front','subtitle':'Whole car','text':'Front',"
                + "'duration':1000},{'title':'Rear','subtitle':'Number plate','text':'Rear','duration':2000}]}";
        Intent intent = new Intent(app, DynamicCameraActivity.class).putExtra(IntentExtras.CAMERA_CONFIG, config);
        FragmentActivity activity = Robolectric.buildActivity(DynamicCameraActivity.class, intent).setup().get();
        View next = activity.findViewById(R.id.nextButton);
        for (int step = 0; step < 2; step++) {
            // Gives the pager time to create the page. ViewPager2's fragment adapter tags its
            // pages f0, f1 and so on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            View page = activity.getSupportFragmentManager().findFragmentByTag("f" + step).requireView();
            CameraListener camera = camera(page);
            page.findViewById(R.id.recordButton).performClick();
            camera.onVideoRecordingStart();
            // Next is hidden while a step records and shown again once recording ends.
            assertEquals(View.INVISIBLE, next.getVisibility());
            // Each step's clip lasts step + 1 seconds, 1 s and then 2 s, so the joined video
            // should last 3 s.
            clip(CacheFileUtils.getCameraVideoFile(app, "number" + step), step + 1);
            camera.onVideoRecordingEnd();
            assertEquals(View.VISIBLE, next.getVisibility());
            next.performClick();
        }
        assertEquals("1✓ 2✓", ((TextView) activity.findViewById(R.id.stepsView)).getText().toString());

        // The clips are joined, then the step texts drawn on: the transcoder's input.
        File labelled = CacheFileUtils.getUncompressedFile(app, "", 0);
        // The job is done when the latest dialog is a ProgressDialog and it has closed.
        Ui.until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog && !ShadowDialog.getLatestDialog().isShowing());
        // ffprobe must report the joined file's duration as 3 s, within 0.15 s.
        assertEquals(3.0, Double.parseDouble(new String(new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", labelled.getPath()).start().getInputStream().readAllBytes())), 0.15);
        // The step text's red shows in the top quarter at 0.5 s, during step one, and at 2.0 s,
        // during step two.
        assertTrue(redPixels(labelled, 0.5) > 100 && redPixels(labelled, 2.0) > 100);
        // The transcoder needs the device's codecs. Here the media extractor sees no tracks, so the
        // transcoder reports "completed, not needed" with nothing written, and DemoActivity opens on
        // the (empty) output path.
        assertEquals(0, output.length());
        Intent demo = shadowOf(activity).getNextStartedActivity();
        DynamicCameraActivity.cameraConfig = null; // as in a new process, where the screen is restored
        VideoView player = Robolectric.buildActivity(DemoActivity.class, demo).setup().get().findViewById(R.id.videoView);
        // DemoActivity plays the config's output path as a file URI, even though the file is empty
        // here.
        assertEquals(Uri.fromFile(output).toString(), shadowOf(player).getVideoURIString());
    }

    @Test
    public void aStepPageOutlivesACameraThatNeverOpens() throws Exception {
        // With no camera registered, the camera never opens.
        ShadowCamera.clearCameraInfo();
        Intent intent = new Intent(app, DynamicCameraActivity.class).putExtra(IntentExtras.CAMERA_CONFIG,
                "{'steps':[{'title':'Front','subtitle':'Whole car','text':'Front','duration':1000}]}");
        FragmentActivity activity = Robolectric.buildActivity(DynamicCameraActivity.class, intent).setup().get();
        // Twenty rounds add up to 1 s of looper time and 1 s of real sleep, so background camera
        // work can run and fail. The step page must still be resumed afterwards.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0").isResumed());
    }

    @Test
    public void configWithoutStepsFinishes() {
        // An empty step list shows "No camera config found" and finishes the screen.
        Intent intent = new Intent(app, DynamicCameraActivity.class).putExtra(IntentExtras.CAMERA_CONFIG, "{'steps':[]}");
        Activity activity = Robolectric.buildActivity(DynamicCameraActivity.class, intent).setup().get();
        assertEquals("No camera config found", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
