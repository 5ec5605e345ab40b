/*
 * Robolectric tests that mount fragments no tab opens straight into the home activity's content
 * frame and drive them against the test server. Each test first logs in through the base class
 * helpers and posts any accounts, invitations or steps the fragment must load. It then waits for
 * the fragment's asynchronous requests before checking views, activities started from the home
 * screen, toasts or log lines. The home field is written by show and read later by the
 * started-activity assertions.
 */
package com.evnoto.fortune_app.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.InvitedActivity;
import com.evnoto.fortune_app.activity.MainActivityV2;
import com.evnoto.fortune_app.activity.SplashActivity;
import com.evnoto.fortune_app.activity.WalkFortuneActivityV2New;
import com.evnoto.fortune_app.model.InvitedStepsResponseModelV2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fragments no tab shows, each put in the home screen's fragment frame. */
public class OldFragmentsTest extends AppTestBase {
    /**
     * Replaced by each call to show; valid only after it.
     */
    private MainActivityV2 home;

    /**
     * Started activities are cleared after launch so the queue holds only what the fragment
     * starts. commitNow attaches the fragment at once, so its view exists on return. The tag "old"
     * is what the TestFragment test reads back as its label.
     */
    private <F extends Fragment> F show(F fragment) {
        home = launch(MainActivityV2.class);
        shadowOf(home).clearNextStartedActivities();
        home.getSupportFragmentManager().beginTransaction().add(R.id.frame_content, fragment, "old").commitNow();
        return fragment;
    }

    @Test
    public void friendTabListsInviteesTheBonusAndTheSwitchAndOpensAFriendsTiers() throws Exception {
        // The current user hands out an invitation code that a freshly registered friend then
        // uses.
        JsonObject me = loginNewUser();
        String code = post("get_invited_code", "", me.get("api_token").getAsString())
                .getAsJsonObject("data").get("invited_code").getAsString();
        // The mobile number ends in nanoTime modulo 100000000, so each run registers a new account
        // (leading zeros drop, so its length can vary).
        JsonObject joined = post("register", "mobile=137" + System.nanoTime() % 100000000 + "&password=x", null);
        String friend = joined.get("api_token").getAsString();
        int friendId = joined.getAsJsonObject("data").get("id").getAsInt();
        post("use_invited_code", "invited_code=" + code, friend);
        // The friend's 4200 synced steps are what the row and the walk screen's model must show.
        post("step_count/sync", "device_step_count=4200", friend);

        AllFriendFragment tab = show(new AllFriendFragment());
        RecyclerView list = tab.getView().findViewById(R.id.mRecyclerView);
        TextView switchLabel = tab.titleBar.findViewById(R.id.right_icon1);
        // The list, the switch label and the bonus line each fill from separate requests, so all
        // three are awaited together.
        waitUntil(() -> list.getChildCount() == 1 && switchLabel.length() > 0 && tab.tvInvitationFriend.length() > 0);
        assertTrue(texts(list), texts(list).contains("未设置 | ") && texts(list).contains("4200步"));
        assertEquals("邀请好友可得2.00元奖励", tab.tvInvitationFriend.getText().toString());
        assertEquals("24小时开关(开)", switchLabel.getText().toString());

        // Tapping a row sets FortuneApplication.mFriend_id and starts two activities. The wait
        // needs both the id and a queued activity before asserting.
        list.getChildAt(0).findViewById(R.id.item_layout).performClick();
        waitUntil(() -> FortuneApplication.mFriend_id == friendId && shadowOf(home).peekNextStartedActivity() != null);
        // nextStarted takes the first queued activity (the splash), so the next
        // getNextStartedActivity returns the walk screen.
        assertEquals(SplashActivity.class.getName(), nextStarted(home));
        Intent walk = shadowOf(home).getNextStartedActivity();
        assertEquals(WalkFortuneActivityV2New.class.getName(), walk.getComponent().getClassName());
        assertEquals(4200, ((InvitedStepsResponseModelV2) walk.getSerializableExtra("model")).today_step_count);

        tab.getView().findViewById(R.id.ll_invited).performClick();
        assertEquals(InvitedActivity.class.getName(), nextStarted(home));

        // The label changes only after the server answers, hence the wait before the toast and the
        // opaque colour 0xffc9c9c9 are checked.
        switchLabel.performClick();
        waitUntil(() -> switchLabel.getText().toString().equals("24小时开关(关)"));
        assertEquals("关闭后好友间不能互相偷取，24小时后可更改", lastToast());
        assertEquals(0xffc9c9c9, switchLabel.getCurrentTextColor());
    }

    @Test
    public void friendTabsListHeaderShowsTheClosedSharePanelAgain() throws Exception {
        loginNewUser();
        AllFriendFragment tab = show(new AllFriendFragment());
        View panel = tab.getView().findViewById(R.id.shareLayouts);
        // Tapping the panel itself hides it; the ll_more header is what shows it again.
        panel.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        tab.getView().findViewById(R.id.ll_more).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
    }

    @Test
    public void friendRowsScrolledInBelowTheThirdShowTheirRankWithoutAMedal() throws Exception {
        String code = post("get_invited_code", "", loginNewUser().get("api_token").getAsString())
                .getAsJsonObject("data").get("invited_code").getAsString();
        for (int i = 0; i < 12; i++) {
            // 10000000 plus nanoTime modulo 90000000 lies between 10000000 and 99999999, so each
            // of the twelve mobiles has exactly eleven digits.
            String friend = post("register", "mobile=136" + (10000000 + System.nanoTime() % 90000000) + "&password=x", null)
                    .get("api_token").getAsString();
            post("use_invited_code", "invited_code=" + code, friend);
        }
        RecyclerView list = show(new AllFriendFragment()).getView().findViewById(R.id.mRecyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 12 && list.getChildCount() > 0);
        // Scrolling by far more than the list's height lands at its end, so position 11, the
        // twelfth row, is laid out and shows "12".
        list.scrollBy(0, 10000);
        assertEquals("12", ((TextView) list.getLayoutManager().findViewByPosition(11).findViewById(R.id.icon)).getText().toString());
        // After the scroll every attached row is beyond the first three, and each one's icon must
        // have no background.
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(list.getChildAt(i).findViewById(R.id.icon).getBackground());
        }
    }

    @Test
    public void layoutlessTestFragmentShowsItsTagAndLogsItsFailedRequest() throws Exception {
        // Clearing the log first means only this test's entries are searched.
        ShadowLog.clear();
        loginNewUser();
        TestFragment test = show(new TestFragment());
        // The label is the first child of the tag4 container and shows the tag the fragment was
        // added under.
        TextView label = (TextView) ((android.view.ViewGroup) test.getView().findViewById(R.id.tag4)).getChildAt(0);
        assertEquals("old", label.getText().toString());
        // The fragment's request fails, and its error is awaited as a log entry under the "hanze"
        // tag carrying a 404 and "no such path".
        waitUntil(() -> {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("hanze")) {
                if (item.msg.contains("5 ，404 ，") && item.msg.contains("no such path")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void newFragmentShowsTheMotionLayout() throws Exception {
        loginNewUser();
        NewFragment fragment = show(new NewFragment());
        assertNotNull(fragment.getView().findViewById(R.id.circle_progress_step));
        assertNotNull(fragment.titleBar);
    }
}
