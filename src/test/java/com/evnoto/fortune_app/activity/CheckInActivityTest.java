/*
 * Tests daily sign-in from home against the server. openFrom opens 签到 and waits for the month's
 * records; signIn taps it and dismisses the interstitial, which is what sends the sign-in. The
 * first test then checks the monthly count, the bonus dialog, the disabled button, today's
 * calendar mark and the server balance. The second opens two screens before either signs in, so
 * the second still offers sign-in and meets the server's refusal.
 */
package com.evnoto.fortune_app.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.StepsTestBase;
import com.haibin.calendarview.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckInActivityTest extends StepsTestBase {

    /** Home → 签到, once this month's records have arrived. */
    private CheckInActivity openFrom(MainActivityV2 main) throws Exception {
        click(main.findViewById(R.id.ll_check_in));
        CheckInActivity checkIn = launch(CheckInActivity.class, shadowOf(main).getNextStartedActivity());
        waitUntil(() -> text(checkIn, R.id.tv_check_in_record).startsWith("本月"));
        return checkIn;
    }

    /** Tap 签到, then close the interstitial it shows: the sign-in goes out when the ad is closed. */
    private static void signIn(CheckInActivity checkIn) {
        click(checkIn.findViewById(R.id.tv_check_in));
        // Earlier dialogs stay in this list, so both isShowing and the exact text are checked to
        // find the open interstitial.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && texts(shown.getWindow().getDecorView()).equals("Ad | ")) {
                shown.dismiss();
                return;
            }
        }
        // Fails at once rather than letting a test wait on a sign-in that was never sent.
        throw new AssertionError("no interstitial");
    }

    private static String text(CheckInActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String balance() throws Exception {
        return post("get_withdraw_amounts", "", token).getAsJsonObject("data").get("balance").getAsString();
    }

    @Test
    public void signingInTodayPaysAndMarksTheCalendar() throws Exception {
        loginWithStepCounter();
        CheckInActivity checkIn = openFrom(home());
        assertEquals("本月已签到0天", text(checkIn, R.id.tv_check_in_record));
        assertEquals("签到", text(checkIn, R.id.tv_check_in));
        // The header shows the current month as yyyy年MM月.
        assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月")), text(checkIn, R.id.tv_year_month));

        signIn(checkIn);
        waitUntil(() -> text(checkIn, R.id.tv_check_in_record).equals("本月已签到1天"));
        Dialog bonus = ShadowDialog.getLatestDialog();
        assertTrue(texts(bonus.getWindow().getDecorView()).startsWith("签到成功 | 0.10 元  | "));
        assertEquals("今日已签到", text(checkIn, R.id.tv_check_in));
        assertFalse(checkIn.findViewById(R.id.tv_check_in).isClickable());
        // mSchemeDates is the calendar view's private map of marked days; exactly one mark, on
        // today, is expected.
        Map<String, Calendar> marks = ReflectionHelpers.getField(checkIn.findViewById(R.id.calendarView), "mSchemeDates");
        Calendar mark = marks.values().iterator().next();
        assertEquals(1, marks.size());
        assertEquals(LocalDate.now().getDayOfMonth(), mark.getDay());
        assertEquals(LocalDate.now().getMonthValue(), mark.getMonth());
        assertEquals("0.10", balance());
    }

    @Test
    public void aSecondSignInTheSameDayIsRefused() throws Exception {
        loginWithStepCounter();
        MainActivityV2 main = home();
        CheckInActivity first = openFrom(main);
        // The second screen loaded its records before the first signs in, so it still shows 签到 and
        // a count of 0.
        CheckInActivity second = openFrom(main);
        signIn(first);
        waitUntil(() -> text(first, R.id.tv_check_in).equals("今日已签到"));

        signIn(second);
        // The refusal arrives as the toast 今天已签到, and neither the count nor the 0.10 balance
        // changes.
        waitUntil(() -> "今天已签到".equals(lastToast()));
        assertEquals("本月已签到0天", text(second, R.id.tv_check_in_record));
        assertEquals("0.10", balance());
    }
}
