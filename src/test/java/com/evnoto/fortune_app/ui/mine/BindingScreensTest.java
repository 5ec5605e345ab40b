/*
 * Robolectric tests for the binding screens reached from "mine": RealNameActivity,
 * ALiPayBingActivity and BankCardActivity. Each test opens the screen with the intent that
 * `fromMine` builds for a menu item. It presses save with one more field filled or corrected each
 * time, and checks each validation toast in the order the screen checks its fields. A save with
 * every field valid ends with the screen finishing, and the test then reads the saved values back
 * from the account profile or a verification endpoint.
 */
package com.evnoto.fortune_app.ui.mine;

import android.app.Activity;
import android.content.Intent;

import com.evnoto.fortune_app.AccountScreensTestBase;
import com.evnoto.fortune_app.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The real-name, Alipay and bank-card screens that "mine" and the withdrawal screen open. */
public class BindingScreensTest extends AccountScreensTestBase {

    /**
     * Returns the newest toast straight after the click. That works for validation toasts, which
     * show at once; a successful save is instead awaited through `isFinishing`.
     */
    private static String save(Activity screen) {
        screen.findViewById(R.id.tv_save).performClick();
        return lastToast();
    }

    private static JsonObject profile(String token) throws Exception {
        return post("account/profile", "", token).getAsJsonObject("data").getAsJsonObject("profile");
    }

    @Test
    public void realNameNeedsANameAndAValidIdNumberIfAnyThenSaves() throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        // The real name is stored on the server first, so the screen is expected to prefill the
        // name field from it.
        post("update_wechat_userinfo", "realname=张三", token);
        RealNameActivity screen = launch(RealNameActivity.class, fromMine(R.id.fl_real_name));
        assertEquals("张三", text(screen.findViewById(R.id.edit_name)));

        // The icon in the title bar opens a web page, with its address in the "url" extra.
        screen.findViewById(R.id.right_icon1).performClick();
        Intent rules = shadowOf(screen).getNextStartedActivity();
        assertEquals("https://app.example/withdraw_rules", rules.getStringExtra("url"));

        // An empty name is rejected before the id number is looked at.
        type(screen.findViewById(R.id.edit_name), "");
        assertEquals("请输入真实姓名", save(screen));
        type(screen.findViewById(R.id.edit_name), "李四");
        type(screen.findViewById(R.id.edit_id), "110105194912310021");   // wrong check digit
        assertEquals("请输入正确的身份证号码", save(screen));
        type(screen.findViewById(R.id.edit_id), "11010519491231002");    // 17 digits
        assertEquals("请输入正确的身份证号码", save(screen));

        // 17 digits plus an "X" check character is accepted as valid.
        type(screen.findViewById(R.id.edit_id), "11010519491231002X");
        save(screen);
        waitUntil(screen::isFinishing);
        assertEquals("保存成功", lastToast());
        assertEquals("李四", profile(token).get("realname").getAsString());
        // After the save the server reports the account as real-name checked.
        assertEquals(true, post("is_realname_check", "", token).getAsJsonObject("data").get("is_realname").getAsBoolean());
    }

    @Test
    public void alipayNeedsNameAndTheSameAccountTwiceThenSaves() throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        ALiPayBingActivity screen = launch(ALiPayBingActivity.class, fromMine(R.id.tv_binding_ali_pay));
        // Empty fields are reported in order: the name before the account.
        assertEquals("请输入真实姓名", save(screen));
        type(screen.findViewById(R.id.edit_name), "张三");
        assertEquals("请输入支付宝账号", save(screen));
        type(screen.findViewById(R.id.et_ali_pay_account), "zs@example.cn");
        // Only the first account field is filled, so the empty second field already counts as a
        // mismatch.
        assertEquals("两次输入的支付宝账号不一致", save(screen));
        type(screen.findViewById(R.id.et_ali_pay_account2), "zs@example.com");
        assertEquals("两次输入的支付宝账号不一致", save(screen));

        type(screen.findViewById(R.id.et_ali_pay_account2), "zs@example.cn");
        save(screen);
        waitUntil(screen::isFinishing);
        assertEquals("zs@example.cn", profile(token).get("alipay_account").getAsString());

        // Opened again, the screen shows the saved account in both fields.
        ALiPayBingActivity again = launch(ALiPayBingActivity.class, fromMine(R.id.tv_binding_ali_pay));
        // On reopening, the saved account fills the confirmation field, and the name is shown too.
        assertEquals("zs@example.cn", text(again.findViewById(R.id.et_ali_pay_account2)));
        assertEquals("张三", text(again.findViewById(R.id.edit_name)));
    }

    @Test
    public void bankCardNeedsSixteenDigitsTwiceBranchAndNameThenSaves() throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        BankCardActivity screen = launch(BankCardActivity.class, fromMine(R.id.ll_binding_bank_card));
        // Checks run in this order: number present, 16 digits, both numbers equal, branch name,
        // then real name.
        assertEquals("请输入银行卡号码", save(screen));
        type(screen.findViewById(R.id.edit_bank_no), "622202020011223");   // 15 digits
        assertEquals("请输入正确的银行卡号", save(screen));
        type(screen.findViewById(R.id.edit_bank_no), "6222020200112233");
        type(screen.findViewById(R.id.edit_bank_no2), "6222020200112234");
        assertEquals("两次输入的银行卡号不一致", save(screen));
        type(screen.findViewById(R.id.edit_bank_no2), "6222020200112233");
        assertEquals("请输入支行名称", save(screen));
        type(screen.findViewById(R.id.edit_bank_name), "城东支行");
        assertEquals("请输入真实姓名", save(screen));

        type(screen.findViewById(R.id.edit_name), "张三");
        save(screen);
        waitUntil(screen::isFinishing);
        assertEquals("6222020200112233", profile(token).get("bank_no").getAsString());
        // Once a card is saved, the verification endpoint answers with code 200.
        assertEquals(200, post("verify_bankcard", "", token).get("code").getAsInt());
    }
}
