/*
 * Tests the tabbed MainActivityV2 home: which of the four tab fragments is visible after each
 * bottom-navigation tap or a push-click intent, the push alias set for the logged-in account,
 * logout from the Mine tab, and the forced logout on an HTTP 401 reply. Logged-out state is
 * checked against AppModel, the stored api token and account id, and the alias read by reflection
 * from JPushInterface. TABS and ITEMS are parallel arrays: index i pairs a navigation item with
 * the fragment class it must show.
 */
package com.evnoto.fortune_app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseFragment;
import com.evnoto.fortune_app.app.http.HttpConstant;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.fragment.MineFragment;
import com.evnoto.fortune_app.fragment.MotionFragment;
import com.evnoto.fortune_app.fragment.WalletFragment;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.ui.group.StepGroupFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityV2Test extends AppTestBase {
    private static final Class<?>[] TABS = {MotionFragment.class, StepGroupFragment.class, WalletFragment.class, MineFragment.class};
    private static final int[] ITEMS = {R.id.navigation_motion, R.id.navigation_step_group, R.id.navigation_wallet, R.id.navigation_mine};

    @Before
    public void notStraightFromLogin() {
        // Only a fresh password/one-tap login asks for an inviter's code on the Mine tab.
        FortuneApplication.isGotoMine = false;
    }

    private static String pushAlias() throws Exception {
        // The alias is read from a static field through reflection; null means no alias is set.
        Field alias = JPushInterface.class.getDeclaredField("alias");
        alias.setAccessible(true);
        return (String) alias.get(null);
    }

    /** The one tab fragment that is added and not hidden. */
    private static Class<?> shownTab(MainActivityV2 main) {
        Class<?> shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only BaseFragment instances count, so other fragments the manager holds are ignored;
            // a second visible tab fails the assertion.
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden()) {
                assertNull("only one tab shows", shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    private static void tap(MainActivityV2 main, int item) {
        main.findViewById(item).performClick();
        // Idling runs any work the tap posted to the main thread, so the caller sees the switched
        // tab.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void fourTabsShowOneAtATimeAndPushClickOpensMine() throws Exception {
        // The login reply carries the account id under data.id, and the alias is "account_"
        // followed by that id.
        int id = loginNewUser().getAsJsonObject("data").get("id").getAsInt();
        ActivityController<MainActivityV2> controller = Robolectric.buildActivity(MainActivityV2.class).setup();
        MainActivityV2 main = controller.get();
        assertEquals("account_" + id, pushAlias());
        assertEquals(MotionFragment.class, shownTab(main));

        // The order 1, 2, 3, 0, 2 visits every tab, returns to the first and revisits one,
        // covering both hiding and re-showing.
        for (int i : new int[]{1, 2, 3, 0, 2}) {
            tap(main, ITEMS[i]);
            assertEquals(TABS[i], shownTab(main));
        }
        TextView balance = main.findViewById(R.id.text_money);
        // The wallet tab's balance for a new account loads as 0.00.
        waitUntil(() -> "0.00".equals(balance.getText().toString()));

        // A new intent with jpush_click, delivered to the running screen, switches it to Mine
        // without finishing it.
        controller.newIntent(new Intent(app, MainActivityV2.class).putExtra("jpush_click", true));
        shadowOf(getMainLooper()).idle();
        assertEquals(MineFragment.class, shownTab(main));
        assertFalse(main.isFinishing());
    }

    @Test
    public void logoutFromMineAsksThenClearsTheSessionAndOpensLogin() throws Exception {
        loginNewUser();
        MainActivityV2 main = launch(MainActivityV2.class);
        tap(main, R.id.navigation_mine);

        main.findViewById(R.id.text_tuichu).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_cancel).performClick();
        assertFalse(ask.isShowing());
        // Cancel leaves the session untouched.
        assertTrue(AppModel.getAppModel().isLogin());

        main.findViewById(R.id.text_tuichu).performClick();
        // The same dialog instance is shown again by the second tap.
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.tv_confirm).performClick();
        assertFalse(ask.isShowing());
        assertEquals(LoginActivity.class.getName(), nextStarted(main));
        assertTrue(main.isFinishing());
        assertFalse(AppModel.getAppModel().isLogin());
        // Logout also clears the push alias, and it removes account_id instead of zeroing it.
        assertNull(pushAlias());
        SharedPreferencesHelper prefs = SharedPreferencesHelper.getInstance().init(app);
        assertNull(prefs.getStringValue("apiToken"));
        assertFalse(prefs.contains("account_id"));
    }

    @Test
    public void aReplyWith401LogsOutToLogin() throws Exception {
        loginNewUser();
        // The session is no longer known to the server.
        AppModel.getAppModel().setApiToken("expired");
        // The stored token and the one in memory are both replaced, so no request can go out with
        // the real token.
        SharedPreferencesHelper.getInstance().init(app).putStringValue("apiToken", "expired");

        MainActivityV2 main = launch(MainActivityV2.class);
        // Every first request of the home tab is answered 401; only the first opens a login screen.
        waitUntil(() -> main.isFinishing() && HttpConstant.normarlClient.dispatcher().runningCallsCount() == 0);
        // Drains main-thread work queued by the replies, so every started activity is recorded
        // before counting.
        shadowOf(getMainLooper()).idle();
        int logins = 0;
        // Reads started intents until none are left; a count above one would mean more than one
        // 401 opened its own login screen.
        for (String next; (next = nextStarted(main)) != null; ) {
            if (next.equals(LoginActivity.class.getName())) logins++;
        }
        assertEquals(1, logins);
        assertFalse(AppModel.getAppModel().isLogin());
        assertNull(SharedPreferencesHelper.getInstance().init(app).getStringValue("apiToken"));
        assertFalse(SharedPreferencesHelper.getInstance().init(app).contains("account_id"));
    }
}
