/*
 * Tests FileUtils.zipFilesAsync, which zips a claim's temp folder from getTempDir and reports a
 * count to a callback. In both tests that count equals the number of files zipped. The zip helper
 * starts at -1 and runs up to 200 rounds of a 25 ms sleep plus a main-looper idle, about 5
 * seconds, before returning whatever value it has. Zip4j then reads the archive back to check
 * entry names and one entry's content.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private int zip(String name, String zipName) throws InterruptedException {
        AtomicInteger result = new AtomicInteger(-1);
        // Any result of 0 or more ends the wait, so an empty folder's 0 can be told apart from no
        // answer, which leaves -1.
        FileUtils.zipFilesAsync(context, name, zipName, result::set);
        for (int i = 0; i < 200 && result.get() < 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result.get();
    }

    @Test
    public void zipsTheCaseTempFolderIntoAZipThatZip4jReadsBack() throws Exception {
        File temp = FileUtils.getTempDir(context, "ZIP-1");
        temp.mkdirs();
        Files.write(new File(temp, "a.jpg").toPath(), "first".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(temp, "b.pdf").toPath(), "second".getBytes(StandardCharsets.UTF_8));

        assertEquals(2, zip("ZIP-1", "batch"));

        // The archive is written to cacheDir/<claim>/<zipName>.zip.
        File zip = new File(context.getCacheDir(), "ZIP-1/batch.zip");
        List<String> names = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            for (FileHeader header : zipFile.getFileHeaders()) {
                names.add(header.getFileName());
            }
            zipFile.extractAll(new File(context.getCacheDir(), "unzipped").getPath());
        }
        // Entry order is not fixed, so the names are sorted before the comparison.
        names.sort(null);
        assertEquals(List.of("a.jpg", "b.pdf"), names);
        assertEquals("second", new String(Files.readAllBytes(new File(context.getCacheDir(), "unzipped/b.pdf").toPath()),
                StandardCharsets.UTF_8));
    }

    @Test
    public void reportsZeroForAnEmptyFolder() throws Exception {
        // No temp folder is created for ZIP-EMPTY, and the callback still answers, with 0.
        assertEquals(0, zip("ZIP-EMPTY", "empty"));
    }
}
