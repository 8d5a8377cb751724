package app.video.component.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.otaliastudios.cameraview.CameraView;
import com.welratro.R;

/** View binding of layout/record_layout. */
public final class RecordLayoutBinding {
    private final RelativeLayout rootView;
    public final CameraView cameraView;
    public final ProgressBar progressBar;
    public final TextView titleText;
    public final View recordingIndicator;
    public final ImageView flashButton;
    public final ImageView audioButton;
    public final Button recordButton;
    public final ImageView flipButton;

    private RecordLayoutBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        cameraView = rootView.findViewById(R.id.cameraView);
        progressBar = rootView.findViewById(R.id.progressBar);
        titleText = rootView.findViewById(R.id.titleText);
        recordingIndicator = rootView.findViewById(R.id.recordingIndicator);
        flashButton = rootView.findViewById(R.id.flashButton);
        audioButton = rootView.findViewById(R.id.audioButton);
        recordButton = rootView.findViewById(R.id.recordButton);
        flipButton = rootView.findViewById(R.id.flipButton);
    }

    public static RecordLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.record_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new RecordLayoutBinding(root);
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
