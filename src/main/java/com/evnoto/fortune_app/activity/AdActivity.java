/*
 * Splash screen that starts a countdown label and, after 5 seconds, opens MyBonusActivity and
 * closes itself. Tapping the skip area instead cancels that timer and opens MainActivity. initView
 * copies two intent extras into inherited fields before the timer starts, and the back key is
 * swallowed.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.providers.LogProvider;
import com.evnoto.fortune_app.ui.customView.TimingTextView;

/**
 * 欢迎页
 */
public class AdActivity extends BaseActivity implements View.OnClickListener {
    private TimingTextView timingTextView;
    private LinearLayout llJump;
    private RelativeLayout rl_ad;
    /**
     * finish() drops the splash from the back stack, so pressing back on the next screen does not
     * return here.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(AdActivity.this, MyBonusActivity.class));
            finish();
        }
    };


    @Override
    public void initTitleBar() {

    }

    @Override
    public void initView(View saveInstanceView) {

        if (getIntent() != null) {
            ADMOB_AD_UNIT_InterstitialAd_ID = getIntent().getStringExtra("ADMOB_AD_UNIT_InterstitialAd_ID");
            ad_unit_name = getIntent().getStringExtra("ad_unit_name");
        }
        timingTextView = (TimingTextView) findViewById(R.id.timingTv);
        llJump = (LinearLayout) findViewById(R.id.ll_jump);
        rl_ad = (RelativeLayout) findViewById(R.id.rl_ad);
        timingTextView.beginRun();
        handler.postDelayed(runnable, 5000);
        llJump.setOnClickListener(this);
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_splash;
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

    /**
     * Returning true for the back key consumes it, so back does nothing here; every other key gets
     * the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //不执行父类点击事件
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps only the night-mode bits of uiMode and logs them; nothing else reacts to the
        // change.
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        LogProvider.print("暗夜模式发生变化", "新的模式", Integer.toHexString(currentNightMode));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_jump:
                timingTextView.stopRun();
                // Removing the pending runnable keeps it from also opening MyBonusActivity once
                // the 5 s elapse.
                handler.removeCallbacks(runnable);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    @Override
    public String getPosId() {
        return "";
    }

    @Override
    public String getPosName() {
        return "";
    }
}
