/*
 * Shows the static bonus-rules layout under a back button titled from a string resource. Every
 * lifecycle hook is empty, so it sends no requests and only supplies its layout and its position
 * identifiers to BaseActivity.
 */
package com.evnoto.fortune_app.activity;

import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;

/**
 * 佣金规则
 */
public class BonusRulesActivity extends BaseActivity {

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) titleBar.findViewById(R.id.back)).setText(R.string.jiangjin_guize);
    }

    @Override
    public int getLayoutres() {
        return R.layout.jiangjinguize;
    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }


    @Override
    public void initOnCreateState() {

    }

    @Override
    public void initView(View view) {


    }

    @Override
    public void doFirstRequest() {

    }




    /**
     * Position id and name reported for this screen.
     */
    @Override
    public String getPosId() {
        return "YOUR_BONUS_POS_ID";
    }

    @Override
    public String getPosName() {
        return "bonus";
    }
}
