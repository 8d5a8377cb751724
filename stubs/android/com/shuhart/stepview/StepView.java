// Stand-in for StepView (com.shuhart.stepview, not served): shows the steps as text.
package com.shuhart.stepview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** N numbered steps: done ones marked with a tick, the current one in brackets. */
public class StepView extends TextView {

    private int count;
    private int current;
    private boolean done;

    public StepView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStepsNumber(int count) {
        this.count = count;
        show();
    }

    /** Makes step (0-based) the current one; the ones before it are done. */
    public void go(int step, boolean animate) {
        current = step;
        show();
    }

    /** Marks every step done, or takes that back. */
    public void done(boolean done) {
        this.done = done;
        show();
    }

    private void show() {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            String number = String.valueOf(i + 1);
            text.append(done || i < current ? number + "✓" : i == current ? "[" + number + "]" : number).append(' ');
        }
        setText(text.toString().trim());
    }
}
