/*
 * Opens the withdrawal rules page and checks that its title sits on the title bar's back view,
 * that a rule line appears, and that tapping that view finishes the page.
 */
package com.evnoto.fortune_app.activity;

import android.widget.TextView;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The withdrawal rules page. */
public class CashRuleActivityTest extends AppTestBase {

    @Test
    public void showsTheWithdrawalRulesUnderItsTitle() {
        CashRuleActivity rules = launch(CashRuleActivity.class);
        assertEquals("提现规则", ((TextView) rules.titleBar.findViewById(R.id.back)).getText().toString());
        assertTrue(texts(rules.getWindow().getDecorView()).contains("2. 提现前需完成实名认证并绑定提现账户。"));
        rules.titleBar.findViewById(R.id.back).performClick();
        assertTrue(rules.isFinishing());
    }
}
