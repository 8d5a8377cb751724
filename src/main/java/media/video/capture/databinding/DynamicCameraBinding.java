/*
 * Inflates layout/dynamic_camera with no parent and resolves the step pager (a ViewPager2), the
 * StepView indicator and the next button once, in the private constructor. inflate is the only way
 * to build a binding, and getRoot returns the RelativeLayout root for setContentView.
 */
package media.video.capture.databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.shuhart.stepview.StepView;
import com.welratro.R;

/** View binding of layout/dynamic_camera. */
public final class DynamicCameraBinding {
    private final RelativeLayout rootView;
    public final ViewPager2 viewPager;
    public final StepView stepsView;
    public final Button nextButton;

    /**
     * Each lookup yields null if the layout has no view with that id.
     */
    private DynamicCameraBinding(RelativeLayout rootView) {
        this.rootView = rootView;
        viewPager = rootView.findViewById(R.id.viewPager);
        stepsView = rootView.findViewById(R.id.stepsView);
        nextButton = rootView.findViewById(R.id.nextButton);
    }

    public static DynamicCameraBinding inflate(LayoutInflater inflater) {
        return new DynamicCameraBinding((RelativeLayout) inflater.inflate(R.layout.dynamic_camera, null, false));
    }

    public RelativeLayout getRoot() {
        return rootView;
    }
}
