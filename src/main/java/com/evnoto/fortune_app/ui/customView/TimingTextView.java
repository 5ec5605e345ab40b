/*
 * Countdown label driven by one Runnable posted on the view's own message queue. beginRun resets
 * the count to 5 and runs the tick at once. Each tick shows the count followed by "s". While the
 * count is above 1, the tick decrements it and reposts itself one second later, so the label stops
 * on "1s".
 */
package com.evnoto.fortune_app.ui.customView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Countdown label: beginRun() shows the remaining seconds ("5s" … "1s") once a second; stopRun() stops it.
 */
public class TimingTextView extends AppCompatTextView {
    private static final int SECONDS = 5;
    private int left;
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(left + "s");
            if (left > 1) {
                left--;
                postDelayed(this, 1000);
            }
        }
    };

    public TimingTextView(Context context) {
        super(context);
    }

    public TimingTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TimingTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void beginRun() {
        // Removing any pending tick first keeps a second beginRun from starting a parallel chain
        // that would count down twice as fast.
        removeCallbacks(tick);
        left = SECONDS;
        tick.run();
    }

    public void stopRun() {
        removeCallbacks(tick);
    }
}
