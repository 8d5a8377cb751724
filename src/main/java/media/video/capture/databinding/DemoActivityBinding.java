/*
 * Inflates layout/demo_activity unattached, casts its root to RelativeLayout, and finds the
 * VideoView once in the private constructor. Callers drive playback through videoView and set
 * getRoot() as the content view.
 */
package media.video.capture.databinding;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.welratro.R;

/** View binding of layout/demo_activity. */
public final class DemoActivityBinding {
    private final RelativeLayout rootView;
    public final VideoView videoView;

    private DemoActivityBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        videoView = rootView.findViewById(R.id.videoView);
    }

    public static DemoActivityBinding inflate(LayoutInflater inflater) {
        return new DemoActivityBinding((RelativeLayout) inflater.inflate(R.layout.demo_activity, null, false));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
