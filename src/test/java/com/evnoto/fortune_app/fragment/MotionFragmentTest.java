/*
 * Robolectric tests of the home (motion) tab on the main screen. The tab reads device steps from
 * the step service, syncs them to the test server and shows rank, a progress ring, the tier list,
 * a weekly bar chart and the invite bonus. Syncs can be triggered by looper time, the refresh
 * button or EventBus events. Removing the tab's fragment unbinds the service and stops syncing
 * until it comes back. The tests also cover picking a city for ranking and the links to other
 * screens. Counts are driven with StepsTestBase's walk and checked on both the views and the
 * server reply.
 */
package com.evnoto.fortune_app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.StepsTestBase;
import com.evnoto.fortune_app.activity.CheckInActivity;
import com.evnoto.fortune_app.activity.InvitedActivity;
import com.evnoto.fortune_app.activity.LocationActivity;
import com.evnoto.fortune_app.activity.MainActivityV2;
import com.evnoto.fortune_app.activity.MotionRecordingActivity;
import com.evnoto.fortune_app.activity.WalkFortuneActivityNew;
import com.evnoto.fortune_app.constant.eventbean.UploadStepsBean;
import com.evnoto.fortune_app.model.EventMessage;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;
import com.evnoto.fortune_app.ui.customView.CircleProgress;
import com.google.gson.JsonObject;
import com.today.step.lib.TodayStepService;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MotionFragmentTest extends StepsTestBase {

    /**
     * Reads the ring's private value field by reflection, since the tests check it directly.
     */
    private static int ring(Activity main) {
        return ReflectionHelpers.getField((CircleProgress) main.findViewById(R.id.circle_progress_step), "value");
    }

    @Test
    public void sensorStepsAreSyncedWhenChangedAndShowRankRingAndTiers() throws Exception {
        loginWithStepCounter();
        // Started services are cleared so the next recorded start is the one the home screen
        // makes.
        shadowOf(app).clearStartedServices();
        MainActivityV2 main = home();
        assertEquals(TodayStepService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        // Before any walking, the server holds 0 steps for today, so every later count comes from
        // a sync.
        assertEquals(0, serverSteps().get("today_step_count").getAsInt());

        walk(2500);
        // Moving the main looper on ten seconds lets the tab read the new count and sync it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        TextView hint = main.findViewById(R.id.tv_brokerage_hint);
        waitUntil(() -> hint.getText().toString().contains("500步"));

        JsonObject server = serverSteps();
        assertEquals(2500, server.get("today_step_count").getAsInt());
        assertEquals(server.get("rank").getAsString(), ((TextView) main.findViewById(R.id.tv_ranking)).getText().toString());
        assertEquals(2500, ring(main));
        // The ring's maximum is the next tier: at 2500 steps that is 3000, and the hint asks for
        // 3000 − 2500 = 500 more steps.
        assertEquals(3000, (int) ReflectionHelpers.getField(main.findViewById(R.id.circle_progress_step), "maxValue"));
        assertEquals("再走500步就可以领取3000步佣金", hint.getText().toString());
        String tiers = texts(main.findViewById(R.id.rv_step_level_get));
        // Tiers at 2500: 1000 is missed, 2000 is claimable, 3000 is 500 short and 4000 is 4000 −
        // 2500 = 1500 short.
        assertTrue(tiers, tiers.startsWith("1000 | 已错过 | 2000 | 待领取 | 3000 | 差500步 | 4000 | 差1500步"));
    }

    @Test
    public void theRingShowsTodaysCount() throws Exception {
        loginWithStepCounter();
        MainActivityV2 main = home();
        walk(4050);
        click(main.findViewById(R.id.iv_refresh));
        List<String> drawn = new ArrayList<>();
        // A Canvas subclass records every drawText call, so the assertion shows the ring draws one
        // text, the count 4050.
        main.findViewById(R.id.circle_progress_step).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.add(text);
            }
        });
        assertEquals("[4050]", drawn.toString());
    }

    @Test
    public void refreshReadsTheServiceAtOnceAndSyncs() throws Exception {
        loginWithStepCounter();
        MainActivityV2 main = home();
        walk(1200);
        click(main.findViewById(R.id.iv_refresh));
        // Refresh reads the service at once: the ring and the toast are checked without waiting,
        // while the server sync is awaited.
        assertEquals(1200, ring(main));
        assertEquals("数据已更新", lastToast());
        waitUntil(() -> texts(main.findViewById(R.id.rv_step_level_get)).contains("待领取"));
        assertEquals(1200, serverSteps().get("today_step_count").getAsInt());
    }

    @Test
    public void postedEventsMakeTheFragmentSyncAgain() throws Exception {
        loginWithStepCounter();
        MainActivityV2 main = home();
        walk(1500);
        // An EventMessage with code 2 makes the tab sync the device count of 1500.
        EventBus.getDefault().post(new EventMessage(2));
        waitUntil(() -> texts(main.findViewById(R.id.rv_step_level_get)).contains("待领取"));
        assertEquals(1500, serverSteps().get("today_step_count").getAsInt());

        // The server count is raised to 1800 directly. After the UploadStepsBean event the tiers
        // read 2000 − 1800 = 200 short, so they follow the server's 1800 rather than the device's
        // 1500.
        post("step_count/sync", "device_step_count=1800", token);
        EventBus.getDefault().post(UploadStepsBean.getInstance(0));
        waitUntil(() -> texts(main.findViewById(R.id.rv_step_level_get)).contains("差200步"));
    }

    @Test
    public void aStickyBonusEventBeforeTheStepServiceConnectsFailsNoSubscriber() throws Exception {
        ShadowLog.clear();
        loginWithStepCounter();
        // The sticky code-2 event is posted before the home screen exists, so the tab receives it
        // as soon as it registers. finally removes it so it cannot reach later tests.
        EventBus.getDefault().postSticky(new EventMessage(2));
        try {
            home();
        } finally {
            EventBus.getDefault().removeStickyEvent(EventMessage.class);
        }
        // EventBus may log, but none of its messages may be at ERROR level or above.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventBus")) {
            assertTrue(item.msg, item.type < Log.ERROR);
        }
    }

    @Test
    public void aTabWithoutItsViewUnbindsAndStopsPollingUntilShownAgain() throws Exception {
        loginWithStepCounter();
        FragmentManager tabs = home().getSupportFragmentManager();
        // flag0 is the motion tab's fragment. Removing it in a back-stack transaction must drop
        // the service binding.
        tabs.beginTransaction().remove(tabs.findFragmentByTag("flag0")).addToBackStack(null).commit();
        tabs.executePendingTransactions();
        assertEquals(0, shadowOf(app).getBoundServiceConnections().size());
        walk(3000);
        // Looper time and a short real sleep give any leftover sync a chance to run; the server
        // must still show 0.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, serverSteps().get("today_step_count").getAsInt());

        // Popping the back stack brings the tab back, which binds the service again and resumes
        // syncing.
        tabs.popBackStackImmediate();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        walk(3500);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        waitUntil(() -> serverSteps().get("today_step_count").getAsInt() == 3500);
    }

    @Test
    public void dashboardShowsInviteBonusStepDaysAndTheWeek() throws Exception {
        loginWithStepCounter();
        post("step_count/sync", "device_step_count=14000", token);
        MainActivityV2 main = home();
        TextView days = main.findViewById(R.id.tv_motion_days);
        RecyclerView bars = main.findViewById(R.id.rv_seven_bar_chart);
        TextView invite = main.findViewById(R.id.tv_invitation_friend);
        // One day with steps so far.
        waitUntil(() -> "1".equals(days.getText().toString()));
        waitUntil(() -> bars.getChildCount() == 7);
        // The invite text shows a bonus of 2.00.
        waitUntil(() -> invite.getText().toString().contains("2.00元"));
        // The average spreads today's 14000 over the seven bars: 14000 / 7 = 2000.
        assertEquals("2000", ((TextView) main.findViewById(R.id.tv_average_step)).getText().toString());
        // Today's day of the month, zero-padded to two digits, labels the last bar.
        String today = String.format("%02d", LocalDate.now().getDayOfMonth());
        assertTrue(texts(bars), texts(bars).endsWith("14000 | " + today + " | "));
        JsonObject code = post("get_invited_code", "", token);
        // Loading the dashboard also stores the invite code in a static on the application.
        assertEquals(code.getAsJsonObject("data").get("invited_code").getAsString(), FortuneApplication.mInvited_code);
    }

    @Test
    public void pickingAnAreaShowsItAndRanksInIt() throws Exception {
        // Another account in area 510700 with 5000 steps, so the tested account with 100 steps
        // ranks 2nd there.
        JsonObject other = loginNewUser();
        String otherToken = other.get("api_token").getAsString();
        post("refresh_location", "area_id=510700", otherToken);
        post("step_count/sync", "device_step_count=5000", otherToken);
        loginWithStepCounter();
        post("step_count/sync", "device_step_count=100", token);
        MainActivityV2 main = home();

        click(main.findViewById(R.id.ll_location));
        // The picker is started for a result, and the test hands its result back to the main
        // screen itself.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        LocationActivity location = launch(LocationActivity.class, pick);
        RecyclerView cities = location.findViewById(R.id.cp_city_recyclerview);
        waitUntil(() -> cities.getAdapter() != null);
        // The city row can only be clicked once a RecyclerView has bound it, so the list scrolls
        // one position at a time until the row appears.
        for (int i = 0; withText(cities, "绵阳市") == null; i++) {
            cities.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
        }
        click(withText(cities, "绵阳市"));
        ShadowActivity picked = shadowOf(location);
        shadowOf(main).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());

        assertEquals("绵阳市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("绵阳市步数排行", ((TextView) main.findViewById(R.id.tv_step_ranking)).getText().toString());
        TextView rank = main.findViewById(R.id.tv_ranking);
        waitUntil(() -> "2".equals(rank.getText().toString()));
        // The chosen area is saved to the server profile.
        assertEquals(510700, post("account/profile", "", token).getAsJsonObject("data")
                .getAsJsonObject("profile").get("area_id").getAsInt());
        // A freshly opened home screen also shows the chosen city.
        assertEquals("绵阳市", ((TextView) home().findViewById(R.id.tv_location)).getText().toString());
    }

    @Test
    public void linksOpenTheRewardAndOtherScreens() throws Exception {
        loginWithStepCounter();
        post("step_count/sync", "device_step_count=3200", token);
        MainActivityV2 main = home();

        click(main.findViewById(R.id.tv_get_commission));
        Intent walk = shadowOf(main).getNextStartedActivity();
        assertEquals(WalkFortuneActivityNew.class.getName(), walk.getComponent().getClassName());
        // The model extra carries today's count of 3200.
        assertEquals(3200, ((UploadStepsResponseModelV2) walk.getSerializableExtra("model")).getToday_step_count());
        // A claimable tier row opens the reward screen as well.
        click(withText(main.findViewById(R.id.rv_step_level_get), "待领取"));
        assertEquals(WalkFortuneActivityNew.class.getName(), nextStarted(main));

        click(main.findViewById(R.id.ll_check_in));
        assertEquals(CheckInActivity.class.getName(), nextStarted(main));
        click(main.findViewById(R.id.ll_invited));
        assertEquals(InvitedActivity.class.getName(), nextStarted(main));
        RecyclerView bars = main.findViewById(R.id.rv_seven_bar_chart);
        waitUntil(() -> bars.getChildCount() == 7);
        // The recording row, the chart row and the last bar each start MotionRecordingActivity,
        // and nothing else is started.
        click(main.findViewById(R.id.ll_recording));
        click(main.findViewById(R.id.ll_seven_bar_chart));
        click(bars.getChildAt(6));
        for (int i = 0; i < 3; i++) {
            assertEquals(MotionRecordingActivity.class.getName(), nextStarted(main));
        }
        assertEquals(null, nextStarted(main));
    }
}
