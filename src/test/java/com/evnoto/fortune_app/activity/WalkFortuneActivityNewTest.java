/*
 * Robolectric tests of the step-reward screen. It lists reward tiers for today's count in ranges
 * of ten thousand steps, and its refresh syncs the device count with the test server. The tests
 * also check which tier taps start the claim screen and with which extras, the rules and friends
 * links, and a server reply that lacks one tier list. Counts are driven through StepsTestBase
 * helpers (loginWithStepCounter, walk, serverSteps, post). The screen is opened the way the home
 * screen opens it, so its intent carries a real server reply.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.StepsTestBase;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalkFortuneActivityNewTest extends StepsTestBase {

    /** The reward screen as the home screen's "领佣金" opens it. */
    private WalkFortuneActivityNew openFromHome(int serverSteps) throws Exception {
        loginWithStepCounter();
        // Posting the count first makes the home screen's reply, and so the intent extra, carry
        // this step count.
        post("step_count/sync", "device_step_count=" + serverSteps, token);
        MainActivityV2 main = home();
        click(main.findViewById(R.id.tv_get_commission));
        // The screen is launched with the exact intent the home screen started, not one built by
        // hand.
        return launch(WalkFortuneActivityNew.class, shadowOf(main).getNextStartedActivity());
    }

    /**
     * Reads the text of the view with this id; the cast fails if that view is not a TextView.
     */
    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTodaysTiersInSevenRangesWithTheCurrentOneOpen() throws Exception {
        WalkFortuneActivityNew walk = openFromHome(12500);
        View screen = walk.getWindow().getDecorView();
        assertEquals("12500", text(screen, R.id.tv_stepCount));
        assertEquals("0.0", text(screen, R.id.tv_money));
        String open = texts(screen.findViewById(R.id.rv_ten_to_twenty));
        // Trace for 12500 steps: the 11000 tier is missed, the 12000 tier (12000 to 12999) is
        // claimable, and 13000 is 13000 − 12500 = 500 steps short. An "Ad" item follows that row
        // in the joined texts.
        assertTrue(open, open.startsWith("11000步佣金 | 11000步至11999步可领取 | 已错过 | 12000步佣金 | 12000步至12999步可领取 | 待领取 | "
                + "13000步佣金 | 13000步至13999步可领取 | 差500步 | Ad | 14000步佣金"));
        // The last tier is 20000 − 12500 = 7500 steps short. The 10k–20k range starts open because
        // it holds the current count, and 1k–10k starts hidden.
        assertTrue(open, open.endsWith("20000步佣金 | 20000步至20999步可领取 | 差7500步 | Ad | "));
        assertEquals(View.GONE, screen.findViewById(R.id.rv_one_to_ten).getVisibility());

        // Tapping the button of a range that is already open hides it, even after another range
        // was opened.
        click(screen.findViewById(R.id.btv_oneThousandToTenThousand));
        assertTrue(texts(screen.findViewById(R.id.rv_one_to_ten)).startsWith("1000步佣金 | 1000步至1999步可领取 | 已错过"));
        click(screen.findViewById(R.id.btv_tenThousandToTwentyThousand));
        assertEquals(View.GONE, screen.findViewById(R.id.rv_ten_to_twenty).getVisibility());
        click(screen.findViewById(R.id.btv_sixtyThousandToSeventyThousand));
        assertTrue(texts(screen.findViewById(R.id.rv_sixty_to_seventy)).startsWith("61000步佣金"));
    }

    @Test
    public void refreshSyncsTheDeviceStepsAndKeepsTheRangeOpen() throws Exception {
        WalkFortuneActivityNew walk = openFromHome(12500);
        View screen = walk.getWindow().getDecorView();
        // The device counter moves to 13100 while the screen is open; the refresh tap is what
        // syncs it.
        walk(13100);
        click(screen.findViewById(R.id.image_refresh));
        // The toast text signals that the sync has finished, so the step text and the server count
        // are read only after it appears.
        waitUntil(() -> "数据已更新".equals(lastToast()));
        assertEquals("13100", text(screen, R.id.tv_stepCount));
        assertEquals(13100, serverSteps().get("today_step_count").getAsInt());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_ten_to_twenty).getVisibility());
        // Past 13000, the 12000 tier turns missed and 13000 becomes claimable, while the open
        // range stays open.
        assertTrue(texts(screen.findViewById(R.id.rv_ten_to_twenty)).contains("12000步佣金 | 12000步至12999步可领取 | 已错过 | "
                + "13000步佣金 | 13000步至13999步可领取 | 待领取"));
    }

    @Test
    public void onlyAClaimableTierOpensTheClaim() throws Exception {
        // At 2500 steps, the 1000 tier is missed, 2000 is claimable and 3000 is 500 short.
        WalkFortuneActivityNew walk = openFromHome(2500);
        View list = walk.findViewById(R.id.rv_one_to_ten);
        // Taps on a missed tier or a tier not yet reached start no activity.
        click(withText(list, "已错过"));
        click(withText(list, "差500步"));
        assertNull(nextStarted(walk));

        click(withText(list, "待领取"));
        Intent claim = shadowOf(walk).getNextStartedActivity();
        assertEquals(ReceiveBonusActivity.class.getName(), claim.getComponent().getClassName());
        // steps carries the tier's threshold (2000) and realSteps carries today's count (2500).
        // The claim tap also sets the application's static walk flag and a bonus of 0.05.
        assertEquals(2000, claim.getIntExtra("steps", 0));
        assertEquals(2500, claim.getIntExtra("realSteps", 0));
        assertTrue(FortuneApplication.walkModel);
        assertEquals(0.05, FortuneApplication.cur_bonus_money, 1e-9);
    }

    @Test
    public void rulesAndFriendsPagesOpen() throws Exception {
        WalkFortuneActivityNew walk = openFromHome(0);
        click(walk.findViewById(R.id.text_guize));
        Intent rules = shadowOf(walk).getNextStartedActivity();
        assertEquals(BonusRulesActivity.class.getName(), rules.getComponent().getClassName());
        assertTrue(texts(launch(BonusRulesActivity.class, rules).getWindow().getDecorView()).startsWith("佣金规则"));
        // The friends screen opens from the title bar's first right icon.
        click(walk.titleBar.findViewById(R.id.right_icon1));
        assertEquals(AllFriendActivity.class.getName(), nextStarted(walk));
    }

    @Test
    public void aReplyWithoutTheThirdTierListKeepsTheOtherTiersWorking() throws Exception {
        loginWithStepCounter();
        post("step_count/sync", "device_step_count=2500", token);
        JsonObject reply = serverSteps();
        // The "three" list is dropped from the reply before it becomes the model extra. The
        // 20k–30k range then lists nothing, while the other ranges still fill and a claim still
        // starts.
        reply.getAsJsonObject("today_received_record").remove("three");
        WalkFortuneActivityNew walk = launch(WalkFortuneActivityNew.class, new Intent(app, WalkFortuneActivityNew.class)
                .putExtra("model", GsonUtils.fromJson(reply.toString(), UploadStepsResponseModelV2.class)));
        View screen = walk.getWindow().getDecorView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rv_one_to_ten).getVisibility());
        click(screen.findViewById(R.id.btv_twentyThousandToThirtyThousand));
        assertEquals("", texts(screen.findViewById(R.id.rv_twenty_to_thirty)));
        click(screen.findViewById(R.id.btv_fortyThousandToFiftyThousand));
        assertTrue(texts(screen.findViewById(R.id.rv_forty_to_fifty)).startsWith("41000步佣金"));
        click(withText(screen.findViewById(R.id.rv_one_to_ten), "待领取"));
        assertEquals(ReceiveBonusActivity.class.getName(), nextStarted(walk));
    }
}
