// Stand-in for CircleProgressView (at.grabner:circleprogress, not served): shows the value as text.
package at.grabner.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A progress view showing its value, in percent. */
public class CircleProgressView extends TextView {

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only text is set here; the library's view draws a progress arc.
     */
    public void setValue(float value) {
        setText(Math.round(value) + "%");
    }
}
