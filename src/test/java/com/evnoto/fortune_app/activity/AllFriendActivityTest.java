/*
 * Tests the friend list reached from the step-reward screen, its 24-hour switch that stops friends
 * stealing from each other, and the friend-tier screens, all against the test server. friends()
 * links the logged-in user with one inviter and one invitee; the other users act through direct
 * POSTs and FriendsTestBase helpers. Robolectric only records starts, so each screen is launched
 * from the intent the previous one recorded. Claims are checked through toasts, the bonus screen
 * and the balance the server reports.
 */
package com.evnoto.fortune_app.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.InvitedStepsResponseModelV2;
import com.google.gson.JsonObject;
import com.today.step.lib.TodayStepService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllFriendActivityTest extends FriendsTestBase {

    /**
     * Token of the logged-in user, set by friends(). It is used to post as that user and to read
     * their balance, and stays null in tests that skip friends().
     */
    private String myToken;

    /** Logs in; an inviter (800 steps today) and an invitee (3500 steps) make two friends. Returns the invitee's token. */
    private String friends() throws Exception {
        myToken = loginNewUser().get("api_token").getAsString();
        String inviter = account();
        walk(inviter, 800);
        // The user enters the inviter's code, which makes the inviter a friend. The invitee then
        // enters the user's code with 3500 steps, which makes a second friend.
        post("use_invited_code", "invited_code=" + codeOf(inviter), myToken);
        return invitee(codeOf(myToken), 3500);
    }

    /** The friend list as reached from the step-reward screen's title button "领奖记录". */
    private AllFriendActivity openFriends() {
        WalkFortuneActivityNew walk = launch(WalkFortuneActivityNew.class);
        walk.findViewById(R.id.right_icon1).performClick();
        Intent next = shadowOf(walk).getNextStartedActivity();
        assertEquals(AllFriendActivity.class.getName(), next.getComponent().getClassName());
        return launch(AllFriendActivity.class, next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void friendsBothWaysAreListedWithTodaysSteps() throws Exception {
        friends();
        AllFriendActivity friends = openFriends();
        RecyclerView list = friends.findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The invitee's 3500 steps are listed above the inviter's 800.
        assertEquals("未设置 | 3500步 | ", texts(row(list, 0)));
        assertEquals("未设置 | 800步 | ", texts(row(list, 1)));
    }

    @Test
    public void closingMutualStealingHoldsFor24Hours() throws Exception {
        String friend = friends();
        String me = String.valueOf(AppModel.getAppModel().getAccountId());
        AllFriendActivity friends = openFriends();
        // The switch label reads open once the server's state has loaded; one tap closes it.
        waitUntil(() -> "24小时开关(开)".equals(text(friends, R.id.right_icon1)));
        friends.findViewById(R.id.right_icon1).performClick();
        waitUntil(() -> "24小时开关(关)".equals(text(friends, R.id.right_icon1)));
        assertEquals("关闭后好友间不能互相偷取，24小时后可更改", lastToast());
        JsonObject seen = post("get_friend_step_list", "friend_id=" + me, friend);
        assertEquals(1, seen.get("error_code").getAsInt());   // my friend may not steal from me now

        // A fresh screen still shows the switch closed, drawn in colour 0xffc9c9c9, and a further
        // tap only repeats the toast.
        AllFriendActivity again = openFriends();
        waitUntil(() -> "24小时开关(关)".equals(text(again, R.id.right_icon1)));
        assertEquals(0xffc9c9c9, ((TextView) again.findViewById(R.id.right_icon1)).getCurrentTextColor());
        again.findViewById(R.id.right_icon1).performClick();
        assertEquals("关闭后好友间不能互相偷取，24小时后可更改", lastToast());
    }

    /** Taps the friend, opens their tiers, taps "立即领取" on the tier at the list position and confirms; returns the bonus screen. */
    private MyBonusActivity steal(AllFriendActivity friends, int position, int minStep) throws Exception {
        RecyclerView list = friends.findViewById(R.id.mRecyclerView);
        row(list, 0).performClick();
        Intent next = tiersThenSplash(friends);
        assertFalse(FortuneApplication.walkModel);

        WalkFortuneActivityV2New tiers = launch(WalkFortuneActivityV2New.class, next);
        TextView status = row(tiers.findViewById(R.id.rv_one_to_ten), position).findViewById(R.id.tv_status);
        assertEquals("立即领取", status.getText().toString());
        status.performClick();
        Intent claim = shadowOf(tiers).getNextStartedActivity();
        // The claim intent carries the tier's minimum steps: 3000 for position 2 and 4000 for
        // position 4.
        assertEquals(minStep, claim.getIntExtra("steps", 0));
        ReceiveBonusActivity receive = launch(ReceiveBonusActivity.class, claim);
        receive.findViewById(R.id.tv_receiving).performClick();
        assertEquals(SplashActivity.class.getName(), nextStarted(receive));   // started last
        Intent mine = shadowOf(receive).getNextStartedActivity();
        assertEquals(MyBonusActivity.class.getName(), mine.getComponent().getClassName());
        return launch(MyBonusActivity.class, mine);
    }

    /** After a friend tap: the tiers screen opens with the reply, then the splash on top (the last one started). */
    private static Intent tiersThenSplash(Activity friends) throws Exception {
        // peek leaves the intent in place. The wait covers the friend reply, which arrives through
        // the main looper before the tiers screen is started.
        waitUntil(() -> shadowOf(friends).peekNextStartedActivity() != null);
        // Intents come off newest first, so the splash started on top is taken before the tiers
        // screen.
        assertEquals(SplashActivity.class.getName(), nextStarted(friends));
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(WalkFortuneActivityV2New.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasExtra("model"));
        return next;
    }

    @Test
    public void stealingAFriendsClaimableTierWorksOncePerDay() throws Exception {
        String friend = friends();
        AllFriendActivity friends = openFriends();
        MyBonusActivity bonus = steal(friends, 2, 3000);   // 3000-step tier; positions 0-1 are missed, 3 is an ad
        assertEquals("好友佣金", text(bonus, R.id.back));
        // The friend's 3000-step tier shows 0.05, and that amount then appears as the user's
        // server balance.
        waitUntil(() -> "0.05".equals(text(bonus, R.id.tv_money)));
        bonus.findViewById(R.id.get_money).performClick();
        waitUntil(() -> bonus.isFinishing());
        assertEquals("领取成功", lastToast());
        assertEquals(MainActivityV2.class.getName(), nextStarted(bonus));
        assertEquals("0.05", balance(myToken, "balance"));

        // At 4500 steps the friend's 4000 tier becomes claimable. A second steal from the same
        // friend on the same day is refused: the screen opens with 0.00, and the balance stays
        // 0.05.
        walk(friend, 4500);   // a new claimable tier, but not for me again today
        MyBonusActivity second = steal(friends, 4, 4000);
        assertTrue(ShadowToast.showedToast("今天已经偷过该好友的佣金"));   // the screen still opens
        waitUntil(() -> "0.00".equals(text(second, R.id.tv_money)));
        second.findViewById(R.id.get_money).performClick();
        // callSparseArray emptying is the sign that the claim's reply was handled, since the
        // screen neither finishes nor shows success.
        waitUntil(() -> ((SparseArray<?>) ReflectionHelpers.getField(second, "callSparseArray")).size() == 0);   // answered
        assertFalse(second.isFinishing());
        assertNotEquals("领取成功", lastToast());
        assertEquals("0.05", balance(myToken, "balance"));
    }

    @Test
    public void friendTiersShowTheFriendsDayAndRefreshFromTheServer() throws Exception {
        String friend = friends();
        AllFriendActivity friends = openFriends();
        row(friends.findViewById(R.id.mRecyclerView), 0).performClick();
        WalkFortuneActivityV2New tiers = launch(WalkFortuneActivityV2New.class, tiersThenSplash(friends));
        // The tiers show the friend's own numbers (3500 steps, 0.0 money), not the user's.
        assertEquals("3500", text(tiers, R.id.tv_stepCount));
        assertEquals("0.0", text(tiers, R.id.tv_money));
        RecyclerView one = tiers.findViewById(R.id.rv_one_to_ten);
        assertEquals("佣金已错过", ((TextView) row(one, 1).findViewById(R.id.tv_status)).getText().toString());
        // With 3500 steps, row 1 is a missed tier, and row 4, the 4000 tier, is 500 steps short.
        assertEquals("差500步", ((TextView) row(one, 4).findViewById(R.id.tv_status)).getText().toString());

        walk(friend, 4600);
        tiers.findViewById(R.id.image_refresh).performClick();
        // The toast appears at the tap; the new count appears only after the server's reply, which
        // the wait covers.
        assertEquals("数据已更新", lastToast());
        waitUntil(() -> "4600".equals(text(tiers, R.id.tv_stepCount)));
        // At 4600 steps the 4000 tier in row 4 becomes claimable.
        assertEquals("立即领取", ((TextView) row(one, 4).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void theListHeaderOpensTheShareOverlay() throws Exception {
        loginNewUser();
        AllFriendActivity friends = openFriends();
        View overlay = friends.findViewById(R.id.shareLayouts);
        overlay.performClick();
        // Tapping the overlay hides it, and the header's more button shows it again.
        assertEquals(View.GONE, overlay.getVisibility());
        friends.findViewById(R.id.ll_more).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void friendTiersWithoutTheThirdOrFourthListStillOpenAndClaim() throws Exception {
        friends();
        AllFriendActivity friends = openFriends();
        row(friends.findViewById(R.id.mRecyclerView), 0).performClick();
        tiersThenSplash(friends);
        String friendId = "friend_id=" + FortuneApplication.mFriend_id;
        // post() uses the test server's address directly, so only the app's own requests go to
        // this unreachable port. AppTestBase resets the property before the next test.
        System.setProperty("fortune.backend.url", "http://127.0.0.1:1/api/");   // the screen's own reload gets no reply
        for (String list : new String[]{"three", "four"}) {
            JsonObject reply = post("get_friend_step_list", friendId, myToken);
            // Each pass drops one list from a fresh reply and builds the screen from it. It then
            // checks that the first list still shows, that rv_forty_to_fifty has rows, and that a
            // tier tap still starts the claim.
            reply.getAsJsonObject("data").remove(list);
            WalkFortuneActivityV2New tiers = launch(WalkFortuneActivityV2New.class, new Intent(app, WalkFortuneActivityV2New.class)
                    .putExtra("model", GsonUtils.fromJson(reply.toString(), InvitedStepsResponseModelV2.class)));
            RecyclerView one = tiers.findViewById(R.id.rv_one_to_ten);
            assertEquals(list, View.VISIBLE, one.getVisibility());
            assertTrue(list, ((RecyclerView) tiers.findViewById(R.id.rv_forty_to_fifty)).getAdapter().getItemCount() > 0);
            row(one, 2).findViewById(R.id.tv_status).performClick();
            assertEquals(list, ReceiveBonusActivity.class.getName(), nextStarted(tiers));
        }
    }

    @Test
    public void friendTiersRefreshBeforeTheStepServiceConnectsAsksTheServerOnly() throws Exception {
        friends();
        // The step service never connects, so a refresh right after launch is expected to keep the
        // 3500 from the opening reply.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, TodayStepService.class));
        AllFriendActivity friends = openFriends();
        row(friends.findViewById(R.id.mRecyclerView), 0).performClick();
        WalkFortuneActivityV2New tiers = launch(WalkFortuneActivityV2New.class, tiersThenSplash(friends));
        tiers.findViewById(R.id.image_refresh).performClick();
        assertEquals("3500", text(tiers, R.id.tv_stepCount));
    }
}
