/*
 * Drives the offline upload chain end to end under Robolectric. Each test seeds the app database
 * and cache directory with a pending video (a recording plus its compressed copy) and/or a zip
 * with its task row, then broadcasts a connectivity change and waits for uploads to reach the blob
 * container and the backend. Assertions then check the blob names, the JSON batch posted for each
 * file, the rows and files left behind, the notifications and the static pending counters. setUp
 * must run first: it starts the services, rebinds the database, zeroes the counters and turns the
 * network on, since several tests cut it mid-run.
 */
package com.welratro.backgroundtask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.db.UniversalDatabase;
import app.util.PendingCounts;

import com.google.gson.JsonObject;
import com.welratro.R;
import com.welratro.createcase.CaseDetails;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.backend.BackendServer;
import testsupport.Services;
import testsupport.Ui;
import testsupport.Work;

/** The background chain: connectivity change → pending videos → zipped images and documents. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundUploadTest {

    /**
     * The Robolectric application for this test; the database, cache directory, notification
     * manager and WorkManager are all reached through it.
     */
    private final Application context = RuntimeEnvironment.getApplication();
    private BackendServer backend;
    private UniversalDatabase db;

    @Before
    public void setUp() throws Exception {
        // Kept so tests can read the batches posted to it and, in one test, make it answer them
        // with a failure.
        backend = Services.backend();
        Services.container();
        Work.start(context);
        // the database singleton outlives a test's application: bind it to this one
        ReflectionHelpers.setStaticField(UniversalDatabase.class, "instance", null);
        db = UniversalDatabase.getInstance(context);
        // The counters are static and survive between tests, and the tests assert they come back
        // to zero, so each test must start from zero.
        PendingCounts.pendingCount = 0;
        PendingCounts.totalCount = 0;
        // Every test starts online; the ones that lose the network do so mid-run through
        // network(false).
        network(true);
    }

    /** Robolectric's default network is not connected: a validated Wi-Fi one (WorkManager asks), or none. */
    private void network(boolean connected) {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        // A null active network info makes the manager report no connection at all.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // Capabilities are only attached when connected, to whichever network the manager now
        // reports as active.
        if (connected) {
            NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        }
    }

    private void insertCase(String claim, int id) {
        CaseDetails details = new CaseDetails();
        details.setClaimNumber(claim);
        details.setId(id);
        db.insertCase(details);
    }

    /**
     * Writes a file of the given size filled with zero bytes, creating parent folders first so
     * nested paths such as a claim's zipFiles folder work.
     */
    private File file(String path, int size) throws Exception {
        File file = new File(context.getCacheDir(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[size]);
        return file;
    }

    /** A recording and its compressed copy, as VideoUploadHelper leaves them. */
    private File[] pendingVideo(String claim, int caseId) throws Exception {
        insertCase(claim, caseId);
        // The compressed name, claim plus _c.mp4, is what appears in the blob path and the batch
        // FileName; for BG-1 at case 801 that gives US/801/Videos/BG-1_c.mp4.
        File recorded = file(claim + ".mp4", 1000);
        File compressed = file(claim + "_c.mp4", 300_000);
        // The record row is created with the recording's path, and the compressed path is then
        // stored against the same claim.
        db.insertRecord(claim, recorded.getAbsolutePath(), 1L, "Video", "");
        db.updateCompressedVideoPath(claim, compressed.getAbsolutePath());
        return new File[]{recorded, compressed};
    }

    /** A zip in <cache>/<claim>/zipFiles with its task row, as DocumentUploader leaves it. */
    private File pendingZip(String claim, int caseId) throws Exception {
        insertCase(claim, caseId);
        // For claim BG-1 this is <cache>/BG-1/zipFiles/BG-1.zip, and the file name BG-1.zip is the
        // key used by the task-row queries and the batch lookups.
        File zip = file(claim + "/zipFiles/" + claim + ".zip", 2000);
        PendingUpload photo = new PendingUpload();
        photo.setClaimNumber(claim);
        photo.setFilePath("/photos/rc1.jpg");
        photo.setMediaType("Image");
        // The coordinates 12.5 and 77.25 are stored with the task and come back as Latitude and
        // Longitude in the posted document; if insertTasks fails, the test stops here.
        assertTrue(db.insertTasks(Collections.singletonList(photo), caseId, 12.5, 77.25, zip));
        return zip;
    }

    private void connectivityChanges() {
        // Every test starts the chain with this broadcast; the network state set beforehand
        // decides how far the chain gets.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static boolean blobExists(String name) {
        try {
            // Any lookup failure becomes an AssertionError, because the BooleanSupplier lambdas
            // passed to stepUntil cannot throw checked exceptions.
            return Services.container().getBlockBlobReference(name).exists();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private JsonObject batch(String fileName) {
        // Returns the first batch whose FileName matches, or null when none was posted; one test
        // asserts that absence.
        for (JsonObject batch : backend.postedBatches())
            if (fileName.equals(batch.get("FileName").getAsString())) return batch;
        return null;
    }

    private static JsonObject document(JsonObject batch) {
        // Only the first document of a batch is examined.
        return batch.getAsJsonArray("Documents").get(0).getAsJsonObject();
    }

    private Notification notification(int id) {
        return shadowOf(context.getSystemService(NotificationManager.class)).getNotification(id);
    }

    private String shown(int id) {
        Notification notification = notification(id);
        // Null when no notification has that id, so the result can be compared in wait conditions
        // without a separate null check.
        return notification == null ? null : String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    /** Runs the main looper one task at a time until the condition holds, so nothing after it runs. */
    private static void stepUntil(BooleanSupplier done) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 2000 rounds; sleeping 10 ms only while the looper is idle lets background
        // threads post more work, so idle waiting is bounded at about 20 seconds.
        for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
            if (main.isIdle()) Thread.sleep(10);
            else main.runOneTask();
        }
        // Checked once more so that running out of rounds without the condition fails the test.
        assertTrue("timed out", done.getAsBoolean());
    }

    private WorkInfo.State videoJob() {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(context)
                    .getWorkInfosByTag(AsynchronousUploadToServer.class.getName()).get();
            // The last WorkInfo in the tag's list is reported; null means no job with that tag
            // exists yet.
            return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void connectivityChangeUploadsThePendingVideoThenTheZip() throws Exception {
        File[] video = pendingVideo("BG-1", 801);
        File zip = pendingZip("BG-1", 801);

        connectivityChanges();
        // The video is handled before the zip, and the zip is deleted once it is done, so waiting
        // for the zip to disappear covers both uploads.
        Ui.until(() -> !zip.exists());

        assertTrue(blobExists("US/801/Videos/BG-1_c.mp4"));
        JsonObject posted = document(batch("BG-1_c.mp4"));
        assertEquals("OfflineVideo", posted.get("DocumentType").getAsString());
        assertEquals("US/801/Videos/BG-1_c.mp4", posted.get("FilePath").getAsString());
        assertEquals(801, posted.get("CaseID").getAsInt());
        assertTrue(db.getTasksForFile("Video").isEmpty());
        assertFalse(video[0].exists() || video[1].exists());

        assertTrue(blobExists("US/801/Images/BG-1.zip"));
        JsonObject zipBatch = batch("BG-1.zip");
        assertEquals(801, zipBatch.get("CaseID").getAsInt());
        posted = document(zipBatch);
        assertEquals("OfflineDocuments", posted.get("DocumentType").getAsString());
        assertEquals("US/801/Images/BG-1.zip", posted.get("FilePath").getAsString());
        assertEquals("rc1.jpg", posted.get("FileName").getAsString());
        assertEquals(12.5, posted.get("Latitude").getAsDouble(), 0);
        assertEquals(77.25, posted.get("Longitude").getAsDouble(), 0);
        assertTrue(db.getTasksByFile("BG-1.zip").isEmpty());

        // Video notifications use the fixed ids 1 and 4, whereas the zip notifications follow the
        // case id.
        assertEquals("Video is uploaded!", shown(1));
        assertEquals("Video details updated!", shown(4));
        // the zip's notification takes the case id; the metadata's the next one
        assertEquals(100, notification(801).extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals(context.getString(R.string.msg_doc_uploaded_two), shown(801));
        assertEquals(context.getString(R.string.msg_doc_upload_updated), shown(802));
        // Both counters are back to zero only when the whole chain has finished.
        assertEquals(0, PendingCounts.pendingCount + PendingCounts.totalCount);
    }

    @Test
    public void withoutNetworkTheGateIsReleasedAndNothingIsLost() throws Exception {
        File[] second = pendingVideo("BG-2", 802);
        // BG-3 is inserted after BG-2 and is the one handled once the network returns, as the
        // later asserts show.
        File[] first = pendingVideo("BG-3", 803);

        // the network goes once WorkManager has started the job: the job has shown nothing yet
        connectivityChanges();
        shadowOf(Looper.getMainLooper()).idle();
        // Polls up to 200 times at 50 ms, about 10 seconds, for the job to reach RUNNING before
        // cutting the network.
        for (int i = 0; i < 200 && videoJob() != WorkInfo.State.RUNNING; i++) Thread.sleep(50);
        network(false);
        // The job still ends SUCCEEDED with no network; what matters is that the pending count is
        // released and both videos' rows and files are kept.
        Ui.until(() -> videoJob() == WorkInfo.State.SUCCEEDED);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, PendingCounts.pendingCount);
        assertNull(notification(1));
        assertEquals(2, db.getTasksForFile("Video").size());
        assertTrue(first[0].exists() && first[1].exists());

        // online again: the network goes once BG-3's details have reached the backend
        network(true);
        connectivityChanges();
        // Running one main-looper task at a time lets the network be cut right after BG-3's batch
        // arrives, before BG-2 is started.
        stepUntil(() -> batch("BG-3_c.mp4") != null);
        network(false);
        // Notification 1 now carries the no-network message instead of an upload result.
        Ui.until(() -> context.getString(R.string.no_network_conn).equals(shown(1)));
        assertEquals(0, PendingCounts.pendingCount);
        // BG-3's compressed copy and row are gone, while BG-2's row, both files and blob remain
        // untouched.
        assertFalse(first[1].exists());
        List<PendingUpload> waiting = db.getTasksForFile("Video");
        assertEquals(1, waiting.size());
        assertEquals("BG-2", waiting.get(0).getClaimNumber());
        assertTrue(second[0].exists() && second[1].exists());
        assertFalse(blobExists("US/802/Videos/BG-2_c.mp4"));
    }

    @Test
    public void aZipWhoseServerPathIsRecordedOnlyPostsItsMetadata() throws Exception {
        File zip = pendingZip("BG-4", 804);
        // With a server path already recorded, the worker skips the blob upload and posts only the
        // metadata with that path, as the FilePath assert and the missing blob show.
        assertTrue(db.updateServerPath(zip.getName(), "US/804/Images/earlier.zip"));

        connectivityChanges();
        Ui.until(() -> !zip.exists());

        JsonObject zipBatch = batch("BG-4.zip");
        assertEquals(804, zipBatch.get("CaseID").getAsInt());
        assertEquals("US/804/Images/earlier.zip", document(zipBatch).get("FilePath").getAsString());
        assertFalse(blobExists("US/804/Images/BG-4.zip"));
        assertTrue(db.getTasksByFile(zip.getName()).isEmpty());
        assertEquals(0, PendingCounts.totalCount);
    }

    @Test
    public void aRefusedZipUpdateReleasesTheGateAndKeepsTheZip() throws Exception {
        File zip = pendingZip("BG-5", 805);
        // Every batch is answered Failed until the finally block restores Success, which happens
        // even if the wait times out.
        backend.answerBatchesWith("Failed");
        try {
            connectivityChanges();
            // With the zip at case 805, the metadata notification takes the next id, 806.
            Ui.until(() -> context.getString(R.string.msg_doc_update_failed).equals(shown(806)));
        } finally {
            backend.answerBatchesWith("Success");
        }
        assertEquals(0, PendingCounts.totalCount);
        assertTrue(zip.exists());
        // The zip and its single task row stay in place after the refusal.
        assertEquals(1, db.getTasksByFile(zip.getName()).size());
    }

    @Test
    public void aServerPathThatCannotBeRecordedReleasesTheGate() throws Exception {
        File zip = pendingZip("BG-6", 806);
        connectivityChanges();
        // the zip's rows go while it uploads: there is no row left to take its server path
        stepUntil(() -> blobExists("US/806/Images/BG-6.zip"));
        // Deleting the rows as soon as the blob appears, before any further main-looper task runs,
        // leaves no row to record the server path on.
        assertTrue(db.deleteFile(zip.getName()));
        // The gate counter still returns to zero, and no batch is posted for the zip.
        Ui.until(() -> PendingCounts.totalCount == 0);
        assertEquals(context.getString(R.string.msg_doc_update_failed), shown(806));
        assertNull(batch(zip.getName()));
    }

    @Test
    public void aVideoWhoseRecordingIsGoneIsStillPosted() throws Exception {
        File[] video = pendingVideo("BG-7", 807);
        // Only the recording is removed; the compressed copy is the one uploaded, so the post
        // still goes through and the row is cleared.
        assertTrue(video[0].delete());
        connectivityChanges();
        Ui.until(() -> "Video details updated!".equals(shown(4)));
        assertEquals("US/807/Videos/BG-7_c.mp4", document(batch("BG-7_c.mp4")).get("FilePath").getAsString());
        assertFalse(video[1].exists());
        assertTrue(db.getTasksForFile("Video").isEmpty());
        assertEquals(0, PendingCounts.pendingCount);
    }
}
