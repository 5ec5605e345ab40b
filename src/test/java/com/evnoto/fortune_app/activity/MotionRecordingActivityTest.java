/*
 * Checks the step history screen reached from the home screen's recording link. After 12000 steps
 * are synced for today, its ViewPager shows 28 days as four weekly pages, oldest first, with the
 * visible page's date range and total in the header TextViews. loginWithStepCounter, token, home,
 * click, launch and texts are inherited helpers.
 */
package com.evnoto.fortune_app.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.StepsTestBase;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MotionRecordingActivityTest extends StepsTestBase {

    private static String text(MotionRecordingActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void historyIsShownWeekByWeekAsBars() throws Exception {
        loginWithStepCounter();
        // The count is sent straight to the server, so only the last day of the history has steps.
        post("step_count/sync", "device_step_count=12000", token);
        MainActivityV2 main = home();
        click(main.findViewById(R.id.ll_recording));
        // The click only queues the intent, so the test launches it itself.
        MotionRecordingActivity record = launch(MotionRecordingActivity.class, shadowOf(main).getNextStartedActivity());
        ViewPager weeks = record.findViewById(R.id.vp_motion_banner);
        waitUntil(() -> weeks.getAdapter().getCount() > 0);

        // 28 days, oldest first: four pages of seven.
        DateTimeFormatter md = DateTimeFormatter.ofPattern("MM-dd");
        LocalDate today = LocalDate.now();
        assertEquals(4, weeks.getAdapter().getCount());
        assertEquals("0步", text(record, R.id.tv_step));
        // The first page spans from 27 to 21 days back, and its week has no steps.
        assertEquals(today.minusDays(27).format(md) + "-" + today.minusDays(21).format(md), text(record, R.id.tv_recording_time));

        weeks.setCurrentItem(3);
        // Idling lets the page-change handling update the header before it is read.
        shadowOf(getMainLooper()).idle();
        assertEquals("12000步", text(record, R.id.tv_step));
        assertEquals(today.minusDays(6).format(md) + "-" + today.format(md), text(record, R.id.tv_recording_time));
        String bars = "";
        for (int i = 0; i < weeks.getChildCount(); i++) {
            bars += texts(weeks.getChildAt(i)) + "/ ";
        }
        // Today's bar shows its count and its two-digit day of month; pages are joined with "/ "
        // so they can be told apart in the failure message.
        assertTrue(bars, bars.contains("12000 | " + today.format(DateTimeFormatter.ofPattern("dd")) + " | /"));
    }
}
