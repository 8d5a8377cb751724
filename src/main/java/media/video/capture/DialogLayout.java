package media.video.capture;

import com.welratro.R;

/** Layouts of the camera screens' dialogs. */
public final class DialogLayout {
    public static final int previewDialog = R.layout.preview_dialog;
    public static final int circleProgressDialog = R.layout.circle_progress_dialog;

    /**
     * Constants only; the private constructor keeps the class from being instantiated.
     */
    private DialogLayout() {
    }
}
