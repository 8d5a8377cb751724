/*
 * Gathers the R view ids that the camera screens and their dialogs use into int constants: the
 * capture, record, flip, flash and audio buttons, the circle progress view, and the preview image
 * with its confirm and retake buttons. The private constructor keeps the class from being
 * instantiated.
 */
package media.video.capture;

import com.welratro.R;

/** View ids the camera screens and their dialogs look up or switch on. */
public final class IdRes {
    public static final int captureButton = R.id.captureButton;
    public static final int recordButton = R.id.recordButton;
    public static final int flipButton = R.id.flipButton;
    public static final int flashButton = R.id.flashButton;
    public static final int audioButton = R.id.audioButton;
    public static final int circleProgress = R.id.circleProgress;
    public static final int previewImage = R.id.previewImage;
    public static final int confirmButton = R.id.confirmButton;
    public static final int retakeButton = R.id.retakeButton;

    private IdRes() {
    }
}
