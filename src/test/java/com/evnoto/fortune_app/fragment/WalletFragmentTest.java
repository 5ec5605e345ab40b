/*
 * Tests for the wallet tab of MainActivityV2, whose balances and income or withdrawal rows come
 * from the test server. Each test first posts the earnings or withdrawals the tab should show,
 * then taps the tab and waits for the list text. inFlight reads the fragment's private
 * pendingRequests map by reflection, so a test can wait until earlier requests are answered before
 * tapping again. The text helper reads a TextView by id from the activity.
 */
package com.evnoto.fortune_app.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnoto.fortune_app.AccountScreensTestBase;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.CashOutActivity;
import com.evnoto.fortune_app.activity.MainActivityV2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletFragmentTest extends AccountScreensTestBase {

    @Test
    public void walletShowsBalancesAndHistoriesRefreshesOnRetapAndOpensWithdrawal() throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        // Signing in earns the 0.10 that the first balance and the first income row must show.
        post("sign_in", "", token);

        MainActivityV2 main = launch(MainActivityV2.class);
        main.findViewById(R.id.navigation_wallet).performClick();
        waitUntil(() -> texts(main.findViewById(R.id.recyclerView)).contains("签到佣金 | 签到获得 | "));
        assertEquals("0.10", text(main, R.id.text_money));
        assertEquals("0.00", text(main, R.id.text_money2));
        assertTrue(texts(main.findViewById(R.id.recyclerView)).contains("+0.10元"));
        // The fragment refuses a request whose tag is still unanswered, so let the first withdrawal list arrive.
        waitUntil(() -> inFlight(main).isEmpty());

        // Money earned and spent elsewhere shows after tapping the wallet tab again.
        post("gain_bonus", "bonus_type=red_packet", token);
        // These account details are set before withdraw_money, which is then posted for 0.30.
        post("update_wechat_userinfo", "realname=张三&id_card=11010519491231002X&alipay_account=a@b.cn", token);
        post("withdraw_money", "pay_type=3&money=0.30&withdraw_type=1", token);
        // Tapping the already selected tab again reloads it. The newest share income now leads the
        // list, and the balance still reads 0.10 after the red packet and the 0.30 withdrawal.
        main.findViewById(R.id.navigation_wallet).performClick();
        waitUntil(() -> texts(main.findViewById(R.id.recyclerView)).startsWith("分享佣金 | 分享获得 | "));
        assertEquals("0.10", text(main, R.id.text_money));

        // radio_tixian switches the same list to withdrawal history, whose single row ends with
        // the amount taken.
        main.findViewById(R.id.radio_tixian).performClick();
        waitUntil(() -> texts(main.findViewById(R.id.recyclerView)).startsWith("余额提现0.30元 | 提现成功 | "));
        assertTrue(texts(main.findViewById(R.id.recyclerView)).endsWith("-0.30元 | "));

        // Both withdrawal entries open CashOutActivity and differ only in withdraw_type, 1 for
        // relative_tixian and 2 for relative_tixian2.
        main.findViewById(R.id.relative_tixian).performClick();
        Intent cashOut = shadowOf(main).getNextStartedActivity();
        assertEquals(CashOutActivity.class.getName(), cashOut.getComponent().getClassName());
        assertEquals(1, cashOut.getIntExtra("withdraw_type", -1));
        main.findViewById(R.id.relative_tixian2).performClick();
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("withdraw_type", -1));
    }

    @Test
    public void everyIncomeRowIsLaidOut() throws Exception {
        JsonObject me = loginNewUser();
        String token = me.get("api_token").getAsString();
        post("sign_in", "", token);
        post("gain_bonus", "bonus_type=red_packet", token);
        post("step_count/sync", "device_step_count=2000", token);
        post("gain_bonus", "bonus_type=bonus", token);
        String code = post("get_invited_code", "", token).getAsJsonObject("data").get("invited_code").getAsString();
        // format with %08d pads the random number to eight digits, so the mobile always has
        // eleven.
        JsonObject invitee = post("register", "mobile=139" + String.format("%08d", (int) (Math.random() * 1e8)) + "&password=secret1", null);
        post("use_invited_code", "invited_code=" + code, invitee.get("api_token").getAsString());
        post("step_count/sync", "device_step_count=100", invitee.get("api_token").getAsString());
        // The invitee syncs steps before the inviter claims, so gain_invited_bonus has a friend's
        // walk to pay for.
        post("gain_invited_bonus", "friend_id=" + invitee.getAsJsonObject("data").get("id").getAsInt(), token);

        MainActivityV2 main = launch(MainActivityV2.class);
        main.findViewById(R.id.navigation_wallet).performClick();
        waitUntil(() -> texts(main.findViewById(R.id.recyclerView)).contains("+"));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // An item count of four proves the data arrived; a child count of four proves every row
        // was actually bound and laid out.
        waitUntil(() -> list.getChildCount() == 4);
    }

    /**
     * The wallet fragment exists only once its tab has been opened; before that this throws an
     * AssertionError instead of returning null.
     */
    private static Map<?, ?> inFlight(MainActivityV2 main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WalletFragment) {
                return ReflectionHelpers.getField(fragment, "pendingRequests");
            }
        }
        throw new AssertionError("no wallet tab");
    }

    private static String text(MainActivityV2 main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
