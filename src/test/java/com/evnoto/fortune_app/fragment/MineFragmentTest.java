/*
 * Robolectric tests of the mine tab on the main screen. They cover the profile text and what it
 * writes to default preferences, and the hint badges that follow real-name and bank-card data.
 * They also cover the message red dot, driven by EventBus and a stored flag, where each row
 * navigates, and the one-time inviter-code dialog that grants a new-member bonus. openMine and
 * mainController come from the account-screens test base. find and findText are depth-first view
 * searches used on dialog windows.
 */
package com.evnoto.fortune_app.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evnoto.fortune_app.AccountScreensTestBase;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.MainActivityV2;
import com.evnoto.fortune_app.activity.WebActivity;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.EventMessage;
import com.evnoto.fortune_app.ui.group.MineGroupActivity;
import com.evnoto.fortune_app.ui.mine.ALiPayBingActivity;
import com.evnoto.fortune_app.ui.mine.BankCardActivity;
import com.evnoto.fortune_app.ui.mine.MessageActivity;
import com.evnoto.fortune_app.ui.mine.PersonActivityV2;
import com.evnoto.fortune_app.ui.mine.RealNameActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AccountScreensTestBase {

    /**
     * Each hint row is a FrameLayout whose second child (index 1) is the badge; this returns that
     * child's visibility.
     */
    private static int hint(MainActivityV2 main, int id) {
        return ((FrameLayout) main.findViewById(id)).getChildAt(1).getVisibility();
    }

    @Test
    public void profileSummaryIsShownAndStoredAndHintsFollowTheAccount() throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        post("update_wechat_userinfo", "nickname=小明&gender=1", token);
        post("step_count/sync", "device_step_count=1234", token);

        MainActivityV2 main = openMine();
        // The summary joins the total steps and the number of active days: 1234 steps synced today
        // gives 1234 steps over 1 day.
        assertEquals("累计健步1234步，运动1天", ((TextView) main.findViewById(R.id.text_decription)).getText().toString());
        assertEquals("小明", ((TextView) main.findViewById(R.id.text_name)).getText().toString());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals(1, prefs.getInt("gender", 0));
        // The id is stored as a long and must equal the model's account id.
        assertEquals(AppModel.getAppModel().getAccountId(), prefs.getLong("id", 0));
        // Both badges show while the account has neither a real name nor a bank card.
        waitUntil(() -> hint(main, R.id.fl_real_name) == View.VISIBLE && hint(main, R.id.ll_binding_bank_card) == View.VISIBLE);

        // Back from the real-name and bank-card screens, the hints are gone.
        post("update_wechat_userinfo", "realname=张三&id_card=11010519491231002X&bank_no=6222020200112233445&bank_name=城东支行", token);
        // Pausing and resuming the main screen makes the tab read the profile again, which now has
        // those fields set, so both badges go.
        mainController.pause().resume();
        waitUntil(() -> hint(main, R.id.fl_real_name) == View.GONE && hint(main, R.id.ll_binding_bank_card) == View.GONE);
    }

    @Test
    public void messageDotAndEveryRowOpenItsScreen() throws Exception {
        loginNewUser();
        MainActivityV2 main = openMine();
        View dot = main.findViewById(R.id.iv_red_hint);
        assertEquals(View.GONE, dot.getVisibility());
        // An EventMessage with code 1 shows the red dot straight away.
        EventBus.getDefault().post(new EventMessage(1));
        assertEquals(View.VISIBLE, dot.getVisibility());

        main.findViewById(R.id.rl_right_function).performClick();
        assertEquals(MessageActivity.class.getName(), nextStarted(main));
        // Opening messages hides the dot and clears the stored message_hint flag. Setting the flag
        // back and resuming shows the dot again, so resume reads the flag.
        assertEquals(View.GONE, dot.getVisibility());
        assertFalse(SharedPreferencesHelper.getInstance().getBooleanValue("message_hint"));
        SharedPreferencesHelper.getInstance().putBooleanValue("message_hint", true);
        mainController.pause().resume();
        assertEquals(View.VISIBLE, dot.getVisibility());

        // The two arrays match by index: each row must start the screen at the same position.
        int[] rows = {R.id.fram_geren, R.id.fl_real_name, R.id.tv_binding_ali_pay, R.id.ll_binding_bank_card, R.id.tv_mine_group};
        Class<?>[] screens = {PersonActivityV2.class, RealNameActivity.class, ALiPayBingActivity.class, BankCardActivity.class,
                MineGroupActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextStarted(main));
        }
        while (nextStarted(main) != null) {
            // drop what the home screen started before (its permission request)
        }
        main.findViewById(R.id.text_haoping).performClick();
        // The rating row starts no activity.
        assertNull(nextStarted(main));

        // Each web row opens WebActivity with its page address, and the page title is returned for
        // checking.
        assertEquals("意见反馈", openWeb(main, R.id.text_yijian, "https://app.example/feedback"));
        assertEquals("业务合作", openWeb(main, R.id.fram_yewu, "https://app.example/cooperation"));
        // Only this row's address is checked, not its title.
        openWeb(main, R.id.text_xieyi, "https://app.example/agreement");
        assertEquals("提现规则", openWeb(main, R.id.tv_first_cache_out_hint, "https://app.example/withdraw_rules"));
    }

    /** Taps the row, opens the page it asks for and returns the page's title. */
    private String openWeb(MainActivityV2 main, int row, String url) {
        main.findViewById(row).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = launch(WebActivity.class, intent);
        // The web view is the first WebView found depth-first in the window, and its last loaded
        // address must be the page's.
        assertEquals(url, shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        // The page title is the text of the back view.
        return ((TextView) web.findViewById(R.id.back)).getText().toString();
    }

    @Test
    public void inviterCodeIsAskedOnceAfterLoginAndEarnsTheNewMemberBonus() throws Exception {
        // A second account registers here; its invite code is what the new user enters.
        String inviterToken = post("register", "mobile=13900000011&password=secret1", null).get("api_token").getAsString();
        String code = post("get_invited_code", "", inviterToken).getAsJsonObject("data").get("invited_code").getAsString();
        String token = loginNewUser().get("api_token").getAsString();
        // With isGotoMine set, the main screen opens on this tab and shows the code dialog tagged
        // "ok". The flag is a static, so finally resets it for later tests.
        FortuneApplication.isGotoMine = true;
        try {
            MainActivityV2 main = openMine();
            DialogFragment ask = (DialogFragment) main.getFragmentManager().findFragmentByTag("ok");
            View panel = ask.getDialog().getWindow().getDecorView();
            // The code is padded with spaces and is still accepted.
            find(panel, EditText.class).setText(" " + code + " ");
            findText(panel, "确定").performClick();
            waitUntil(() -> main.getFragmentManager().findFragmentByTag("bonus") != null);
            DialogFragment bonus = (DialogFragment) main.getFragmentManager().findFragmentByTag("bonus");
            // The bonus dialog's joined text includes the new-member line with 1.00 as the amount.
            assertTrue(texts(bonus.getDialog().getWindow().getDecorView()).contains("恭喜获得新人奖励 | 1.00 元  | "));
            assertTrue(post("get_used_invited_code", "", token).getAsJsonObject("data").get("is_filled").getAsBoolean());

            MainActivityV2 again = openMine();
            // Once the server reports the code filled, a fresh main screen shows no "ok" dialog.
            assertNull(again.getFragmentManager().findFragmentByTag("ok"));
        } finally {
            FortuneApplication.isGotoMine = false;
        }
    }

    /**
     * Pre-order depth-first search: the view itself is tested before its children, and the first
     * match in child order wins. Returns null when no view is an instance of type.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The same depth-first search, matching a TextView (subclasses such as Button included) whose
     * whole text equals the string exactly, without trimming. Returns null when none matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
