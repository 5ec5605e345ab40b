/*
 * Static screen that supplies its layout and title text to BaseActivity and leaves every other
 * lifecycle hook empty, so all of its content comes from the layout itself; it also reports an ad
 * position id and the position name "withdraw_page".
 */
package com.evnoto.fortune_app.activity;

import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;

public class CashRuleActivity extends BaseActivity {

    @Override
    public int getLayoutres() {
        return R.layout.cashrule;
    }

    @Override
    public void initTitleBar() {
        // The base title bar setup runs first, and only then is the back view's label replaced
        // with this screen's title.
        super.initTitleBar();
        ((TextView)titleBar.findViewById(R.id.back)).setText(R.string.tixian_rule);
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void initView(View view) {

    }

    private static String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";

    @Override
    public String getPosId() {
        return "YOUR_AD_POS_ID";
    }

    @Override
    public String getPosName() {
        return "withdraw_page";
    }
}
