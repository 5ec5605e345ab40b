/*
 * Tests the step-bonus claim flow under Robolectric against the server. A logged-in user syncs
 * 2500 steps and goes from home through the commission list to the confirm screen for the
 * 2000–2999 tier, then on to the bonus screen that shows and pays the amount. receiveScreen builds
 * that path and can tap the home ad on the way; bonusScreen continues from its result and waits
 * for the amount to load. Tests check screen texts, the server balance and the static
 * FortuneApplication.canDouble flag, which is shared across tests and so is reset first.
 */
package com.evnoto.fortune_app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.StepsTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BonusClaimTest extends StepsTestBase {

    /** Home (where an ad may be tapped) → 领佣金 → the claimable 2000-step tier: the confirm screen, with 2500 steps walked. */
    private ReceiveBonusActivity receiveScreen(boolean tapAnAd) throws Exception {
        // canDouble is static and outlives a test, so clearing it first keeps an earlier ad tap
        // from doubling this claim.
        FortuneApplication.canDouble = false;
        loginWithStepCounter();
        // 2500 falls in the 2000–2999 tier, so the walk list marks that tier 待领取 and the confirm
        // screen reports 2500 real steps.
        post("step_count/sync", "device_step_count=2500", token);
        MainActivityV2 main = home();
        if (tapAnAd) {
            // Tapping the home ad is what turns canDouble on, as
            // anAdTapDoublesTheClaimAfterConfirming asserts.
            click(withText(main.findViewById(R.id.tt_ad_View), "Ad"));
        }
        click(main.findViewById(R.id.tv_get_commission));
        // Launching from the intent home actually started carries over whatever extras home put on
        // it.
        WalkFortuneActivityNew walk = launch(WalkFortuneActivityNew.class, shadowOf(main).getNextStartedActivity());
        click(withText(walk.findViewById(R.id.rv_one_to_ten), "待领取"));
        return launch(ReceiveBonusActivity.class, shadowOf(walk).getNextStartedActivity());
    }

    /** ... and its "领取" button: the bonus screen, once its amount has arrived. */
    private MyBonusActivity bonusScreen(ReceiveBonusActivity receive) throws Exception {
        click(receive.findViewById(R.id.tv_receiving));
        shadowOf(receive).getNextStartedActivity(); // the splash, started last
        MyBonusActivity bonus = launch(MyBonusActivity.class, shadowOf(receive).getNextStartedActivity());
        // The field holds a decimal point once a formatted amount such as 0.05 has arrived, so
        // this waits for the server reply.
        waitUntil(() -> text(bonus, R.id.tv_money).contains("."));
        return bonus;
    }

    /**
     * The cast assumes the id names a TextView.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private String balance() throws Exception {
        // Reads data.balance from the server, so assertions check what the backend recorded rather
        // than what a screen shows.
        return post("get_withdraw_amounts", "", token).getAsJsonObject("data").get("balance").getAsString();
    }

    @Test
    public void receivingShowsTheTierThenOpensTheBonusAndSplash() throws Exception {
        ReceiveBonusActivity receive = receiveScreen(false);
        assertEquals("2000步佣金", text(receive, R.id.tv_stepCount));
        assertEquals("实际步数2500步", text(receive, R.id.tv_realSteps));
        click(receive.findViewById(R.id.tv_receiving));
        Intent splash = shadowOf(receive).getNextStartedActivity(); // the latest first
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // Passing true as the default makes a missing extra fail, so this proves the splash was
        // sent the flag as false.
        assertFalse(splash.getBooleanExtra("need_start_demo_list", true));
        // The bonus screen was started before the splash, so it comes out second, and the confirm
        // screen has finished itself.
        assertEquals(MyBonusActivity.class.getName(), nextStarted(receive));
        assertTrue(receive.isFinishing());
    }

    @Test
    public void claimingPaysTheTierOnceThenIsRefused() throws Exception {
        MyBonusActivity bonus = bonusScreen(receiveScreen(false));
        // 0.05 is the 2000-step tier's money, matching the server record checked below; today's
        // total is still 0.00 before paying.
        assertEquals("0.05", text(bonus, R.id.tv_money));
        assertEquals("今日已获得0.00元", text(bonus, R.id.tv_today_money));
        click(bonus.findViewById(R.id.get_money));
        waitUntil(bonus::isFinishing);
        assertEquals(MainActivityV2.class.getName(), nextStarted(bonus));
        assertEquals("领取成功", lastToast());
        assertEquals("0.05", balance());
        // Status 1 on the tier's server record is how the claim shows up beside the 0.05 balance.
        assertTrue(serverSteps().toString().contains("{\"min_step\":2000,\"max_step\":2999,\"money\":0.05,\"status\":1}"));

        MyBonusActivity again = launch(MyBonusActivity.class);
        waitUntil(() -> text(again, R.id.tv_money).contains("."));
        // Once paid, a fresh bonus screen offers 0.00 and reports today's 0.05.
        assertEquals("0.00", text(again, R.id.tv_money));
        assertEquals("今日已获得0.05元", text(again, R.id.tv_today_money));
        click(again.findViewById(R.id.get_money));
        // The test treats an empty callSparseArray as the reply having come back, since the screen
        // stays open and pays nothing.
        waitUntil(() -> ((SparseArray<?>) ReflectionHelpers.getField(again, "callSparseArray")).size() == 0);   // answered: refused
        assertFalse(again.isFinishing());
        assertEquals("0.05", balance());
    }

    @Test
    public void anAdTapDoublesTheClaimAfterConfirming() throws Exception {
        MyBonusActivity bonus = bonusScreen(receiveScreen(true));
        assertTrue(FortuneApplication.canDouble);
        // 0.10 is the tier's 0.05 doubled because canDouble is set.
        assertEquals("0.10", text(bonus, R.id.tv_money));
        click(bonus.findViewById(R.id.get_money));
        // With doubling on, the first tap only opens a confirm dialog showing 0.05 × 2; the screen
        // stays open until its 领取 is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("0.05 元 X 2"));
        assertFalse(bonus.isFinishing());
        click(withText(confirm.getWindow().getDecorView(), "领取"));
        waitUntil(bonus::isFinishing);
        // Confirming pays 0.10 and clears canDouble, so a later claim is not doubled.
        assertFalse(FortuneApplication.canDouble);
        assertEquals("0.10", balance());
        assertEquals(MainActivityV2.class.getName(), nextStarted(bonus));
    }

    @Test
    public void aTapBeforeTheAmountArrivesClaimsStraightAway() throws Exception {
        loginNewUser();
        FortuneApplication.walkModel = true;
        FortuneApplication.canDouble = true;
        System.setProperty("fortune.backend.url", "http://127.0.0.1:1/api/");   // the amount never arrives
        MyBonusActivity bonus = launch(MyBonusActivity.class);
        click(bonus.findViewById(R.id.get_money));
        // Even with no amount loaded, the tap claims at once, which shows as canDouble being
        // cleared.
        assertFalse(FortuneApplication.canDouble);
    }
}
