/*
 * Creates a new user's history by POSTing straight to the test server, then checks that
 * AccountDetailActivity lists it. Two income rows appear first, and one withdrawal row appears
 * after the title bar's second radio button is tapped.
 */
package com.evnoto.fortune_app.activity;

import android.support.v7.widget.RecyclerView;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account details: the incomes list and, on the second tab, the withdrawals. */
public class AccountDetailActivityTest extends AppTestBase {

    @Test
    public void listsIncomesThenWithdrawalsOnTheSecondTab() throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        // The incomes shown are +0.30 and +0.10; the payout details are posted before the 0.30
        // withdrawal.
        post("sign_in", "", token);
        post("gain_bonus", "bonus_type=red_packet", token);
        post("update_wechat_userinfo", "realname=张三&id_card=110101199001011234&alipay_account=a@b.cn", token);
        post("withdraw_money", "pay_type=3&money=0.30&withdraw_type=1", token);

        AccountDetailActivity detail = launch(AccountDetailActivity.class);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        // Both the adapter count and the laid-out child count must reach 2, because texts reads
        // only child views that exist, not adapter data.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        String incomes = texts(list);
        assertTrue(incomes, incomes.contains("分享佣金 | 分享获得") && incomes.contains("+0.30元"));
        assertTrue(incomes, incomes.contains("签到佣金 | 签到获得") && incomes.contains("+0.10元"));

        detail.titleBar.findViewById(R.id.radio_tixian).performClick();
        // The same wait after the tab switch, for the single withdrawal row.
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        String withdrawals = texts(list);
        assertTrue(withdrawals, withdrawals.startsWith("余额提现0.30元 | ") && withdrawals.contains("-0.30元"));
        assertEquals("账户明细", ((android.widget.TextView) detail.titleBar.findViewById(R.id.back)).getText().toString());
    }
}
