/*
 * Tests the withdraw screen against a server account holding 0.40. They cover the amount tiles,
 * the balance, the bind state of each payout method, and the checks the 提现 button makes before a
 * withdrawal goes out. userWithBalance seeds the server and optional profile fields; open and
 * resumed build the screen with a withdraw_type extra, resumed keeping its controller so a test
 * can pause and resume to force a reload. click idles the main looper after each tap, and
 * waitUntil holds until server replies are on screen.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoto.fortune_app.AccountScreensTestBase;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.ui.mine.ALiPayBingActivity;
import com.evnoto.fortune_app.ui.mine.BankCardActivity;
import com.evnoto.fortune_app.ui.mine.RealNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CashOutActivityTest extends AccountScreensTestBase {
    /**
     * Profile fields that complete real-name verification; tests append more fields with &.
     */
    private static final String REAL_NAME = "realname=张三&id_card=11010519491231002X";

    /** A user with 0.40 of balance (sign-in 0.10 and a red packet 0.30), set up on the server. */
    private String userWithBalance(String profile) throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        post("sign_in", "", token);
        // Sign-in pays 0.10 and the red packet 0.30, giving the 0.40 the tests expect; a null
        // profile leaves the account unverified and unbound.
        post("gain_bonus", "bonus_type=red_packet", token);
        if (profile != null) {
            post("update_wechat_userinfo", profile, token);
        }
        return token;
    }

    private CashOutActivity open(int type) {
        return launch(CashOutActivity.class,
                new Intent(app, CashOutActivity.class).putExtra("withdraw_type", type));
    }

    private static String text(CashOutActivity a, int id) {
        return texts(a.findViewById(id));
    }

    /** Clicks and lets the main looper run: the screen's click listeners take one click until it has run. */
    private static void click(CashOutActivity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs posted work, so the next click is accepted and any toast or started intent
        // is in place before the assertions read it.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Index 0 is the ¥ 0.30 first-withdrawal tile and 1 the ¥ 1.00 tile; no idle follows, so the
     * next click call flushes it.
     */
    private static void tapAmount(CashOutActivity a, int index) {
        ((RecyclerView) a.findViewById(R.id.rv_amount)).getChildAt(index).performClick();
    }

    private static int alipayColor(CashOutActivity a) {
        // White text on the Alipay row's first child is what the tests read as Alipay being the
        // chosen method.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.tiv_ali_pay)).getChildAt(0)).getCurrentTextColor();
    }

    private ActivityController<CashOutActivity> resumed(int type) {
        // setup drives the screen all the way to visible and the controller is kept for later
        // pause and resume.
        return Robolectric.buildActivity(CashOutActivity.class,
                new Intent(app, CashOutActivity.class).putExtra("withdraw_type", type)).setup();
    }

    @Test
    public void boundUserSeesBalanceAndTilesAndWithdrawsWithPreselectedAlipay() throws Exception {
        String token = userWithBalance(REAL_NAME + "&alipay_account=a@b.cn");
        CashOutActivity a = open(1);
        waitUntil(() -> text(a, R.id.rv_amount).startsWith("¥ 0.30 | 首次可提 | ¥ 1.00 | ")
                && "0.40 | ".equals(text(a, R.id.text_money)));
        assertEquals("提现 | ", text(a, R.id.text_tixian));
        assertEquals("微信 | 去绑定 | ", text(a, R.id.tiv_we_chart));
        assertEquals("银行卡 | 去绑定 | ", text(a, R.id.tiv_card));
        TextView alipay = (TextView) ((ViewGroup) a.findViewById(R.id.tiv_ali_pay)).getChildAt(0);
        // A bound Alipay account is chosen without any tap.
        assertEquals(Color.WHITE, alipay.getCurrentTextColor());

        // The rules icon opens a web page, passing its URL and title as extras.
        click(a, R.id.right_icon1);
        Intent rules = shadowOf(a).getNextStartedActivity();
        assertEquals("https://app.example/withdraw_rules", rules.getStringExtra("url"));
        assertEquals("提现规则", rules.getStringExtra("title"));

        tapAmount(a, 0);
        click(a, R.id.text_tixian);
        waitUntil(() -> "提现申请已提交".equals(lastToast()));
        // Withdrawing 0.30 leaves 0.40 − 0.30 = 0.10, and the server records the 0.30.
        waitUntil(() -> "0.10 | ".equals(text(a, R.id.text_money)));
        assertTrue(post("get_withdraw_records", "", token).toString().contains("\"money\":\"0.30\""));
        // The first-withdrawal amount is offered once only.
        waitUntil(() -> text(a, R.id.rv_amount).startsWith("¥ 1.00 | "));
    }

    @Test
    public void withdrawIsRefusedUntilStatusLoadedAndRealNamed() throws Exception {
        userWithBalance(null);
        // Tapped right after the screen resumes, before the replies are in.
        ActivityController<CashOutActivity> c = Robolectric.buildActivity(CashOutActivity.class,
                new Intent(app, CashOutActivity.class).putExtra("withdraw_type", 1)).create().start().resume();
        // Stopping at resume, without visible, lets a tap land before the replies arrive; the
        // screen refuses it with a please-wait toast.
        CashOutActivity a = c.get();
        click(a, R.id.text_tixian);
        assertEquals("正在获取提现信息，请稍候", lastToast());
        c.visible();

        // Once loaded for an unverified user, the button reads 请先完成实名认证 and its tap opens
        // real-name verification.
        waitUntil(() -> "请先完成实名认证 | ".equals(text(a, R.id.text_tixian)));
        click(a, R.id.text_tixian);
        assertEquals(RealNameActivity.class.getName(), nextStarted(a));
    }

    @Test
    public void withdrawNeedsMethodAmountAndBindingAndIgnoresAmountsOverBalance() throws Exception {
        String token = userWithBalance(REAL_NAME);
        ActivityController<CashOutActivity> c = resumed(1);
        CashOutActivity a = c.get();
        waitUntil(() -> "提现 | ".equals(text(a, R.id.text_tixian)));
        click(a, R.id.text_tixian);
        assertEquals("请选择提现方式", lastToast());

        // Tapping an unbound method opens its binding screen instead of choosing it; the unbound
        // WeChat row chooses nothing either.
        click(a, R.id.tiv_ali_pay);
        assertEquals(ALiPayBingActivity.class.getName(), nextStarted(a));
        click(a, R.id.tiv_we_chart);
        click(a, R.id.text_tixian);
        assertEquals("请选择提现方式", lastToast());
        click(a, R.id.tiv_card);
        assertEquals(BankCardActivity.class.getName(), nextStarted(a));
        click(a, R.id.text_tixian);
        assertEquals("请选择提现方式", lastToast());   // the unbound card is not chosen

        // Back from binding Alipay: the reload chooses it.
        post("update_wechat_userinfo", "alipay_account=a@b.cn", token);
        // Pausing and resuming reloads the binding state, and the reload picks the now-bound
        // Alipay.
        c.pause().resume();
        waitUntil(() -> alipayColor(a) == Color.WHITE);
        click(a, R.id.text_tixian);
        assertEquals("请选择提现金额", lastToast());
        tapAmount(a, 1);   // 1.00 is over the 0.40 balance: greyed, the tap is ignored
        click(a, R.id.text_tixian);
        assertEquals("请选择提现金额", lastToast());

        // 0.30 is within the 0.40 balance, so this tap does choose it, before the switch below
        // drops it.
        tapAmount(a, 0);
        // Switching to the brokerage balance shows it and drops the chosen amount.
        click(a, R.id.ll_brokerage_balance);
        waitUntil(() -> "0.00 | ".equals(text(a, R.id.text_money)));
        click(a, R.id.text_tixian);
        assertEquals("请选择提现金额", lastToast());
    }

    @Test
    public void aReloadOnResumeDropsTheChoicesItNoLongerShows() throws Exception {
        // Every method is bound here, so the card can be chosen before the reload.
        userWithBalance(REAL_NAME + "&alipay_account=a@b.cn&bank_no=6222020000000000&bank_name=银行");
        ActivityController<CashOutActivity> c = resumed(1);
        CashOutActivity a = c.get();
        waitUntil(() -> text(a, R.id.rv_amount).startsWith("¥ 0.30 | ") && "0.40 | ".equals(text(a, R.id.text_money)));
        click(a, R.id.tiv_card);
        tapAmount(a, 0);
        c.pause().resume();
        // Waits for the reload's replies before checking what survived it: no amount, and Alipay
        // chosen again.
        waitUntil(() -> ((SparseArray<?>) ReflectionHelpers.getField(a, "callSparseArray")).size() == 0);
        click(a, R.id.text_tixian);
        assertEquals("请选择提现金额", lastToast());
        assertEquals(Color.WHITE, alipayColor(a));
    }
}
