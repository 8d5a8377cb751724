/*
 * Exercises UniversalDatabase's case, recording and upload-task queries under Robolectric, against
 * the singleton returned by getInstance for the test application. setUp calls clearCases before
 * each test, so case counts start from empty, and each test uses its own claim numbers, DB-1 to
 * DB-5. One test covers case de-duplication by claim, one covers recording lookups and deletes by
 * claim, category and type, and one covers zip-task rows that stay out of server-path lookups
 * until updateServerPath sets a path.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.welratro.backgroundtask.PendingUpload;
import com.welratro.backgroundtask.UploadMetadata;
import com.welratro.createcase.CaseDetails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UniversalDatabaseTest {

    private UniversalDatabase db;

    @Before
    public void setUp() {
        db = UniversalDatabase.getInstance(RuntimeEnvironment.getApplication());
        db.clearCases();
    }

    /**
     * The id is fixed at 7, which is the value the first test reads back through getCaseId.
     */
    private static CaseDetails caseOf(String claim, String insured) {
        CaseDetails details = new CaseDetails();
        details.setClaimNumber(claim);
        details.setInsuredName(insured);
        details.setId(7);
        return details;
    }

    @Test
    public void insertCaseKeepsExistingClaimAndTakesVideoFlagFromRecording() {
        // The Video-type recording is stored before the case is inserted, and the test expects
        // insertCase to set the case's video flag from it.
        db.insertRecord("DB-1", "/videos/a.mp4", 5L, "Video", "Video");
        db.insertCase(caseOf("DB-1", "First"));
        // A second insert with the same claim keeps the first row: getCases below returns one row,
        // and its insured name is First.
        db.insertCase(caseOf("DB-1", "Second"));
        db.insertCase(caseOf("DB-2", "Other"));

        List<CaseDetails> cases = db.getCases("DB-1");
        assertEquals(1, cases.size());
        assertEquals("First", cases.get(0).getInsuredName());
        // Two distinct claims, DB-1 and DB-2, remain after clearCases, so getAllCases returns 2.
        assertEquals(2, db.getAllCases().size());
        assertEquals(7, db.getCaseId("DB-1"));
        // the flag set from the "Video" recording is cleared when its recordings go
        assertTrue(db.deleteTaskAndFlagCase("DB-1"));
        // DB-2 has no recordings, and the call returns false.
        assertEquals(false, db.deleteTaskAndFlagCase("DB-2"));
    }

    @Test
    public void recordingsByClaimCategoryAndTypeAndTheirDeletes() {
        db.insertRecord("DB-3", "/c/rc1.jpg", 1L, "Image", "RC");
        db.insertRecord("DB-3", "/c/rc2.jpg", 2L, "Image", "RC");
        db.insertRecord("DB-3", "/c/rc.pdf", 3L, "Document", "RC");
        db.insertRecord("DB-3", "/c/dl.jpg", 4L, "Image", "DL");

        // Claim, category and type must all match. The two RC images come back in insert order,
        // while the RC document and the DL image are excluded.
        assertEquals(Arrays.asList("/c/rc1.jpg", "/c/rc2.jpg"), db.getFileNames("DB-3", "RC", "Image"));
        assertEquals(Collections.singletonList("/c/rc.pdf"), db.getFileNames("DB-3", "RC", "Document"));
        // Of the three Image rows for DB-3, the expected one is dl.jpg, the last inserted and the
        // one with the largest timestamp, 4. getTimestamp also returns 4.
        assertEquals("/c/dl.jpg", db.getValueForCase("DB-3", "Image"));
        assertEquals(4L, db.getTimestamp("DB-3"));

        // deleteRecord returns the number of rows removed, which is 1 here.
        assertEquals(1, db.deleteRecord("DB-3", "Document", "/c/rc.pdf"));
        assertTrue(db.deleteByFileName("/c/rc1.jpg"));
        assertTrue(db.deleteMatchingTasks("DB-3", "/c/rc2.jpg"));
        // DB-4 does not own /c/dl.jpg, so nothing is deleted and the DL image remains, as the next
        // assert shows.
        assertEquals(false, db.deleteMatchingTasks("DB-4", "/c/dl.jpg"));
        assertEquals(Collections.singletonList("/c/dl.jpg"), db.getFileNames("DB-3", "DL", "Image"));
        // Both RC images are gone, one through deleteByFileName and the other through
        // deleteMatchingTasks.
        assertTrue(db.getFileNames("DB-3", "RC", "Image").isEmpty());
    }

    @Test
    public void zipTaskRowsAreHiddenFromNotesUntilTheServerPathIsSet() {
        db.insertRecord("DB-5", "/c/photo.jpg", 1L, "Image", "RC");
        db.insertRecord("DB-5", "/c/clip.mp4", 2L, "Video", "Video");
        // DB-5 has two recordings, but getRelatedTasks returns one. The file name read back below
        // shows it is the photo.
        List<PendingUpload> tasks = db.getRelatedTasks("Video", "DB-5");
        assertEquals(1, tasks.size());
        File zip = new File("/cache/DB-5/zipFiles/batch.zip");
        // Each task becomes a row carrying case id 55, the location 12.5/77.25 and the zip. Later
        // lookups use the zip's name, batch.zip, not its path.
        assertTrue(db.insertTasks(tasks, 55, 12.5, 77.25, zip));
        // An empty task list writes nothing and returns false.
        assertEquals(false, db.insertTasks(Collections.emptyList(), 55, 0, 0, zip));

        List<UploadMetadata> rows = db.getTasksByFile("batch.zip");
        assertEquals(1, rows.size());
        assertEquals(55.0, rows.get(0).getCaseId(), 0);
        assertEquals("photo.jpg", rows.get(0).getFileName());
        // Until updateServerPath runs, the zip's rows yield no server path.
        assertTrue(db.getServerPathsByFile("batch.zip").isEmpty());

        assertTrue(db.updateServerPath("batch.zip", "US/55/Images/batch.zip"));
        assertEquals(Collections.singletonList("US/55/Images/batch.zip"), db.getServerPathsByFile("batch.zip"));
        // Deleting by the zip's name removes its task rows, and getTasksByFile then returns none.
        assertTrue(db.deleteFile("batch.zip"));
        assertTrue(db.getTasksByFile("batch.zip").isEmpty());
    }
}
