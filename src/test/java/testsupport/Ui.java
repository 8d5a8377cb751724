package testsupport;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Waiting on the main looper, where the backend's answers arrive, and reading what the screen shows. */
public final class Ui {

    private Ui() {
    }

    /** Runs the main looper (and its clock) until the condition holds; fails after about 10 s. */
    public static void until(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms looper time plus 50 ms sleep: about 10 s of each, with the sleep
        // letting background threads deliver answers.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // Checked once more, so a condition met in the last round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The message of the latest dialog shown, or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // AlertDialog shows its message in android.R.id.message.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }
}
