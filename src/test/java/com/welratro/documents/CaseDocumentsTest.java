/*
 * Robolectric tests that drive the case screen through its document flows against a stub backend
 * and blob container. The flows are category photos from the camera, PDFs picked through a
 * chooser, zipping and uploading the case files, and offline video capture. Each test stores a
 * case and launches CaseTabActivity with it, then plays the other side of every activity started
 * for a result by reading the started intent and feeding back a result. Assertions then check
 * database rows by claim, category and type, files under the cache directory, toasts and dialogs,
 * and what the backend and container received. setUp must run before each test, since it installs
 * this test's ConnectivityManager and the granted permissions.
 */
package com.welratro.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.db.UniversalDatabase;
import app.ffmpeg.command.CompressionBuilder;
import app.ffmpeg.command.VideoConfig;
import app.util.NetworkChecker;

import com.evrirex.myvideocomponent.activity.CameraActivity;
import com.google.gson.JsonObject;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;
import com.squareup.picasso.PicassoProvider;
import com.welratro.R;
import com.welratro.createcase.CaseDetails;
import com.welratro.ls.LiveStreamingActivity;

import media.video.capture.constants.IntentExtras;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubs.backend.BackendServer;
import testsupport.Services;
import testsupport.Ui;
import testsupport.Work;

@RunWith(RobolectricTestRunner.class)
public class CaseDocumentsTest {

    /**
     * The Robolectric application that every helper uses as its context and cache root.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private UniversalDatabase database;

    @Before
    public void setUp() throws Exception {
        backend = Services.backend();
        Services.container();
        Work.start(app);
        database = UniversalDatabase.getInstance(app);
        // Makes the shadow application report both storage permissions as granted to the code
        // under test.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The shadow LocationManager reports GPS as enabled.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Starts each test with the manager's default active network in place.
        network(true);
    }

    /** NetworkChecker keeps the first ConnectivityManager it sees: give it this test's one. */
    private void network(boolean on) throws Exception {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        Field field = NetworkChecker.class.getDeclaredField("connectivityManager");
        field.setAccessible(true);
        // The field is static, so the target object is null; without this, a manager kept from an
        // earlier test would answer the network checks.
        field.set(null, manager);
        // Clearing the active network info makes this manager report no connection; with on true
        // the default network stays.
        if (!on) shadowOf(manager).setActiveNetworkInfo(null);
    }

    /**
     * Stores the case row first and then launches the activity with the same CaseDetails as an
     * extra, taking it through setup to the resumed state.
     */
    private ActivityController<CaseTabActivity> openCase(String claimNo, double id) {
        CaseDetails details = new CaseDetails();
        details.setId(id);
        details.setClaimNumber(claimNo);
        // The id is a double, so 103 gives the policy number "POL-103.0".
        details.setPolicyNumber("POL-" + id);
        database.insertCase(details);
        Intent intent = new Intent(app, CaseTabActivity.class).putExtra(app.getString(R.string.intent_extra_case), details);
        return Robolectric.buildActivity(CaseTabActivity.class, intent).setup();
    }

    /** Clicks a view and returns the activity started for a result, which must be of the given class. */
    private static ShadowActivity.IntentForResult click(Activity activity, int id, Class<?> started) {
        activity.findViewById(id).performClick();
        ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
        // getNextStartedActivityForResult takes the intent off the shadow's queue, so a later call
        // sees only activities started after this one.
        assertEquals(started.getName(), next.intent.getComponent().getClassName());
        return next;
    }

    private static int iconOf(Activity activity, int id) {
        // Gives the drawable resource id the ImageView's drawable was created from, so icons can
        // be compared with R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * The latest dialog must be an AppCompat AlertDialog or the cast fails; idling the main looper
     * then runs whatever the positive button posted.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the button that opens the camera and answers as CameraActivity does; gives the recorded path. */
    private static String takePhoto(Activity activity, int button) {
        ShadowActivity.IntentForResult camera = click(activity, button, CameraActivity.class);
        // The camera must have been asked for a still image rather than a video.
        assertEquals(IntentExtras.MODE_IMAGE, camera.intent.getIntExtra(IntentExtras.CAPTURE_MODE, -1));
        VideoConfig config = (VideoConfig) camera.intent.getSerializableExtra(IntentExtras.PHOTO_CONFIG);
        // The result echoes back the paths from the photo config and the caller's EXTRA_DATA, as a
        // finished capture would.
        Intent result = new Intent().putExtra(IntentExtras.DESTINATION_PATH, config.getDestinationPath())
                .putExtra(IntentExtras.SOURCE_PATH, config.getSourcePath())
                .putExtra(IntentExtras.EXTRA_DATA, camera.intent.getStringExtra(IntentExtras.EXTRA_DATA));
        // Delivers the result to the activity's onActivityResult for the matching request.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The destination path is what the database is expected to hold for the photo.
        return config.getDestinationPath();
    }

    @Test
    public void aCategoryPhotoIsRecordedAndListedAndDeletedFromTheList() throws Exception {
        ActivityController<CaseTabActivity> controller = openCase("CLM-1003", 103);
        CaseTabActivity activity = controller.get();
        String first = takePhoto(activity, R.id.img_rc);
        // Rows are looked up by claim, category and type; after one photo the RC list holds just
        // that path.
        assertEquals(Collections.singletonList(first), database.getFileNames("CLM-1003", "RC", "Image"));
        assertEquals("Image saved!", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        // The icons are read only after a pause and resume; RC, which now has a photo, shows the
        // image icon, and DL, which has none, keeps the camera icon.
        assertEquals(R.drawable.ic_baseline_image_24, iconOf(activity, R.id.img_rc));
        assertEquals(R.drawable.ic_baseline_cam_24, iconOf(activity, R.id.img_dl));

        activity.findViewById(R.id.img_rc).performClick();
        // A category that has photos opens the image list with a plain start, not one for a
        // result.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageListActivity.class.getName(), list.getComponent().getClassName());
        Robolectric.setupContentProvider(PicassoProvider.class); // the manifest's provider, as a device starts it
        ImageListActivity images = Robolectric.buildActivity(ImageListActivity.class, list).setup().get();
        String second = takePhoto(images, R.id.btn_capture);
        // The second capture from the list appends its path after the first.
        assertEquals(Arrays.asList(first, second), database.getFileNames("CLM-1003", "RC", "Image"));
        RecyclerView recycler = images.findViewById(R.id.rv_images);
        assertEquals(2, recycler.getChildCount());
        for (String path : new String[]{first, second}) {
            assertFalse(images.isFinishing());
            // Each pass deletes whatever row is first, so it removes the first photo and then the
            // second; the list stays open while a row remains.
            recycler.getChildAt(0).findViewById(R.id.img_delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(new File(path).exists());
        }
        assertEquals(Collections.emptyList(), database.getFileNames("CLM-1003", "RC", "Image"));
        // Once the last photo is deleted, the list finishes itself.
        assertTrue(images.isFinishing());
    }

    /**
     * Opens the invoice options dialog, chooses PDF selection, expects a chooser and answers it
     * with the given content URI.
     */
    private static void pick(Activity activity, Uri uri) {
        activity.findViewById(R.id.img_invoice_view).performClick();
        clickInDialog(R.id.imgView_select_pdf);
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    @Test
    public void aPickedPdfIsAttachedViewedAndRemovedAndALargeOneRefused() throws Exception {
        CaseTabActivity activity = openCase("CLM-1003", 103).get();
        File picked = new File(app.getCacheDir(), "picked/scan.pdf");
        picked.getParentFile().mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(picked, "rw")) {
            // A 3 MiB file is refused with the PDF alert and adds no row, while the 1 MiB file
            // below is accepted, so the size limit lies between the two.
            file.setLength(3 * 1024 * 1024);
        }
        // The authority has to be one the FileProvider knows, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(app, "com.welratro.provider", picked);
        pick(activity, uri);
        assertEquals(app.getString(R.string.msg_pdf_alert), Ui.dialogMessage());
        assertEquals(Collections.emptyList(), database.getFileNames("CLM-1003", "Invoice", "Document"));

        try (RandomAccessFile file = new RandomAccessFile(picked, "rw")) {
            file.setLength(1024 * 1024);
        }
        pick(activity, uri);
        File copy = new File(app.getCacheDir(), "CLM-1003/temp/scan.pdf");
        // An accepted PDF is copied to <cache>/<claim>/temp under its own name, and the row holds
        // the copy's path rather than the picked file's.
        assertEquals(Collections.singletonList(copy.getAbsolutePath()), database.getFileNames("CLM-1003", "Invoice", "Document"));
        assertEquals(picked.length(), copy.length());

        activity.findViewById(R.id.img_invoice_view).performClick();
        clickInDialog(R.id.imgView_video_play);
        // The viewer is started through a chooser, so the real view intent is unwrapped from
        // EXTRA_INTENT; it carries the copy's provider URI with the PDF type.
        Intent view = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertEquals(FileProvider.getUriForFile(app, "com.welratro.provider", copy), view.getData());

        activity.findViewById(R.id.img_invoice_view).performClick();
        clickInDialog(R.id.imgView_video_delete);
        // Confirming the delete removes the copy and resets the invoice icon to the attach icon.
        confirm();
        assertEquals("Attachment removed!", ShadowToast.getTextOfLatestToast());
        assertFalse(copy.exists());
        assertEquals(R.drawable.ic_baseline_attach_file_24, iconOf(activity, R.id.img_invoice_view));
    }

    @Test
    public void aDocumentNamedWithoutExtensionOpensAndRemovingAnotherKeepsIt() throws Exception {
        CaseTabActivity activity = openCase("CLM-1004", 104).get();
        // two attachments as the picker stores them, one named without an extension
        File notes = new File(app.getCacheDir(), "CLM-1004/temp/notes");
        File bill = new File(app.getCacheDir(), "CLM-1004/temp/bill.pdf");
        notes.getParentFile().mkdirs();
        for (File file : new File[]{notes, bill}) {
            Files.write(file.toPath(), new byte[]{4});
            // insertRecord takes the type before the category, which is the reverse of the order
            // getFileNames uses.
            database.insertRecord("CLM-1004", file.getAbsolutePath(), 2, "Document", "Invoice");
        }

        // one options dialog per document; the latest is the bill's
        activity.findViewById(R.id.img_invoice_view).performClick();
        clickInDialog(R.id.imgView_video_delete);
        // Deleting the bill must leave the extensionless notes file and its row in place.
        confirm();
        assertEquals("Attachment removed!", ShadowToast.getTextOfLatestToast());
        assertFalse(bill.exists());
        assertTrue(notes.exists());
        assertEquals(Collections.singletonList(notes.getAbsolutePath()), database.getFileNames("CLM-1004", "Invoice", "Document"));
    }

    /** A photo as the camera leaves it: taken in <cache>/<claim>/image, stamped in <cache>/<claim>/temp, its row. */
    private File photo(String claimNo) throws Exception {
        File file = new File(app.getCacheDir(), claimNo + "/temp/RC_1_wm.png");
        for (File taken : new File[]{file, new File(app.getCacheDir(), claimNo + "/image/RC_1.png")}) {
            taken.getParentFile().mkdirs();
            Files.write(taken.toPath(), new byte[]{1, 2, 3});
        }
        // Only the stamped file in temp gets a row; the copy under image exists on disk without
        // one.
        database.insertRecord(claimNo, file.getAbsolutePath(), 1, "Image", "RC");
        return file;
    }

    @Test
    public void theCaseFilesAreZippedUploadedAndPosted() throws Exception {
        CaseTabActivity activity = openCase("CLM-1001", 101).get();
        photo("CLM-1001");
        // Records how many batches were already posted, so the new batch can be read by index.
        int posted = backend.postedBatches().size();
        activity.findViewById(R.id.btn_upload).performClick();
        // The upload runs off the main thread, so the test polls until the uploaded toast appears.
        Ui.until(() -> app.getString(R.string.msg_doc_uploaded).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject batch = backend.postedBatches().get(posted);
        String zip = batch.get("FileName").getAsString();
        // The zip is named after the claim, as in CLM-1001_<suffix>.zip.
        assertTrue(zip, zip.startsWith("CLM-1001_") && zip.endsWith(".zip"));
        assertEquals(101, batch.get("CaseID").getAsInt());
        JsonObject document = batch.getAsJsonArray("Documents").get(0).getAsJsonObject();
        assertEquals("RC_1_wm.png", document.get("FileName").getAsString());
        // The blob path is US/<case id>/Images/<zip>, giving US/101/Images/CLM-1001_<suffix>.zip
        // for this case.
        assertEquals("US/101/Images/" + zip, document.get("FilePath").getAsString());
        CloudBlobContainer container = Services.container();
        assertTrue(container.getBlockBlobReference("US/101/Images/" + zip).exists());
        // After a successful upload the local zip is deleted and the claim's photo rows are
        // cleared.
        assertFalse(new File(app.getCacheDir(), "CLM-1001/zipFiles/" + zip).exists());
        assertEquals(Collections.emptyList(), database.getFileNames("CLM-1001", "RC", "Image"));
    }

    @Test
    public void withoutNetworkTheZipIsQueuedForTheBackgroundUpload() throws Exception {
        CaseTabActivity activity = openCase("CLM-1001", 101).get();
        File photo = photo("CLM-1001");
        // The network is cut only after the case screen has opened.
        network(false);
        activity.findViewById(R.id.btn_upload).performClick();
        Ui.until(() -> app.getString(R.string.msg_doc_no_internet).equals(Ui.dialogMessage()));
        File[] zips = new File(app.getCacheDir(), "CLM-1001/zipFiles").listFiles();
        assertEquals(1, zips.length);
        try {
            // Without a connection the zip stays in zipFiles with one queued task, and the photo
            // it was built from is removed.
            assertEquals(1, database.getTasksByFile(zips[0].getName()).size());
            assertFalse(photo.exists());
        } finally {
            // The task row and the zip are removed even when an assertion fails.
            database.deleteFile(zips[0].getName());
            zips[0].delete();
        }
    }

    /** No supervisor: the offline video is accepted and the camera opened; gives the camera's intent. */
    private static ShadowActivity.IntentForResult offlineVideo(Activity activity) {
        ShadowActivity.IntentForResult stream = click(activity, R.id.img_livestream, LiveStreamingActivity.class);
        // A false "Check LVS Status" result is the no-supervisor answer, which leads to the
        // offline-video prompt that confirm accepts.
        shadowOf(activity).receiveResult(stream.intent, Activity.RESULT_OK, new Intent().putExtra("Check LVS Status", false));
        confirm();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The camera has to be started in video mode.
        assertEquals(IntentExtras.MODE_VIDEO, camera.intent.getIntExtra(IntentExtras.CAPTURE_MODE, -1));
        return camera;
    }

    @Test
    public void anOfflineVideoIsCopiedUploadedAndPosted() throws Exception {
        ActivityController<CaseTabActivity> screen = openCase("CLM-1002", 102);
        CaseTabActivity activity = screen.get();
        ShadowActivity.IntentForResult camera = offlineVideo(activity);
        String video = ((CompressionBuilder) camera.intent.getSerializableExtra(IntentExtras.VIDEO_CONFIG)).getVideoPath();
        // Writes 4096 zero bytes as the recording, and the uploaded blob's length is later checked
        // against that count.
        Files.write(new File(video).toPath(), new byte[4096]);
        int posted = backend.postedBatches().size();
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putExtra(IntentExtras.DESTINATION_PATH, video).putExtra(IntentExtras.EXTRA_DATA, "CLM-1002"));
        Ui.until(() -> app.getString(R.string.msg_video_details_update).equals(ShadowToast.getTextOfLatestToast()));

        JsonObject document = backend.postedBatches().get(posted).getAsJsonArray("Documents").get(0).getAsJsonObject();
        assertEquals("OfflineVideo", document.get("DocumentType").getAsString());
        String blob = document.get("FilePath").getAsString();
        assertEquals("US/102/Videos/" + document.get("FileName").getAsString(), blob);
        CloudBlockBlob uploaded = Services.container().getBlockBlobReference(blob);
        uploaded.downloadAttributes();
        assertEquals(4096, uploaded.getProperties().getLength());
        assertFalse(new File(video).exists());
        // After the upload the local recording is gone and the case's Video value is empty.
        assertEquals("", database.getValueForCase("CLM-1002", "Video"));

        // A recording whose file is gone is reported as failed, and its dialog closed.
        camera = offlineVideo(activity);
        String gone = ((CompressionBuilder) camera.intent.getSerializableExtra(IntentExtras.VIDEO_CONFIG)).getVideoPath();
        // The recording file exists before the result arrives, and is deleted here so that the
        // upload has nothing to send.
        assertTrue(new File(gone).delete());
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                .putExtra(IntentExtras.DESTINATION_PATH, gone).putExtra(IntentExtras.EXTRA_DATA, "CLM-1002"));
        Ui.until(() -> app.getString(R.string.msg_video_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A refused detail post closes its dialog and is reported.
        camera = offlineVideo(activity);
        String refused = ((CompressionBuilder) camera.intent.getSerializableExtra(IntentExtras.VIDEO_CONFIG)).getVideoPath();
        Files.write(new File(refused).toPath(), new byte[1024]);
        // The stub refuses the detail post until the finally restores "Success" for the later
        // steps.
        backend.answerBatchesWith("Failed");
        try {
            shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent()
                    .putExtra(IntentExtras.DESTINATION_PATH, refused).putExtra(IntentExtras.EXTRA_DATA, "CLM-1002"));
            Ui.until(() -> app.getString(R.string.msg_doc_update_failed).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.answerBatchesWith("Success");
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The upload's wait messages, due up to three minutes on, outlive the screen.
        screen.destroy();
        // Idling three minutes on runs messages posted after the screen is destroyed; the test
        // passes only if none of them throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
    }

}
