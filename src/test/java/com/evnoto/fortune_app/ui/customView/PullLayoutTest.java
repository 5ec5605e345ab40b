/*
 * Checks that PullLayout, showing a one-row list that fits entirely, moves its own scroll position
 * while a finger drags upward and returns to zero after release. The view is built in a bare
 * activity, and touches are synthesised one event at a time with the main looper idled after each.
 * A fixed wait after the lift lets the return animation finish.
 */
package com.evnoto.fortune_app.ui.customView;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoto.fortune_app.AppTestBase;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pull-up list: pulled past its end, it springs back when the finger lifts. */
public class PullLayoutTest extends AppTestBase {

    /** A list of one row: all its content fits, so a drag upward pulls the layout itself. */
    private static class OneRow extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView row = new TextView(parent.getContext());
            row.setText("row");
            // An empty anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }

    /**
     * Events sit at the view's horizontal centre and share the gesture's down time. The event is
     * recycled after dispatch, and idling runs any work the layout posted before the next event.
     */
    private static void touch(PullLayout pull, long down, long at, int action, float y) {
        MotionEvent event = MotionEvent.obtain(down, at, action, pull.getWidth() / 2f, y, 0);
        pull.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void aListPulledUpSpringsBackOnRelease() {
        Activity screen = launch(Activity.class);
        PullLayout pull = new PullLayout(screen);
        pull.setAdapter(new OneRow(), new LinearLayoutManager(screen));
        screen.setContentView(pull);
        // The 50 ms idle lets layout run, so getWidth and getHeight used by the touches are no
        // longer zero.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));

        long down = SystemClock.uptimeMillis();
        float y = pull.getHeight() / 2f;
        touch(pull, down, down, MotionEvent.ACTION_DOWN, y);
        // Four moves of 40 px, 100 ms apart, pull the finger 160 px upward. The lift at y - 160
        // matches the last move.
        for (int i = 1; i <= 4; i++) {
            touch(pull, down, down + 100 * i, MotionEvent.ACTION_MOVE, y - 40 * i);
        }
        assertTrue(pull.getScrollY() > 0);
        touch(pull, down, down + 1000, MotionEvent.ACTION_UP, y - 160);

        // Half a second is given for the spring-back to bring the scroll position to 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(0, pull.getScrollY());
    }
}
