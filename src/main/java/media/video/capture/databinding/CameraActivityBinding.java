/*
 * Inflates layout/camera_activity with no parent and looks up the camera view, progress bar, flash
 * and flip icons and capture button once, in the private constructor. Callers use the public
 * fields and pass getRoot() to setContentView.
 */
package media.video.capture.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.otaliastudios.cameraview.CameraView;
import com.welratro.R;

/** View binding of layout/camera_activity. */
public final class CameraActivityBinding {
    private final RelativeLayout rootView;
    public final CameraView cameraView;
    public final ProgressBar progressBar;
    public final ImageView flashButton;
    public final ImageView flipButton;
    public final Button captureButton;

    private CameraActivityBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        // findViewById returns null for an id the layout lacks, so a renamed view leaves its field
        // null rather than failing here.
        cameraView = rootView.findViewById(R.id.cameraView);
        progressBar = rootView.findViewById(R.id.progressBar);
        flashButton = rootView.findViewById(R.id.flashButton);
        flipButton = rootView.findViewById(R.id.flipButton);
        captureButton = rootView.findViewById(R.id.captureButton);
    }

    public static CameraActivityBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root to be a RelativeLayout; with a null parent and
        // attachToRoot false, the inflated root comes back unattached.
        return new CameraActivityBinding((RelativeLayout) inflater.inflate(R.layout.camera_activity, null, false));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
