package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.constant.key.SPKey;
import com.evnoto.fortune_app.model.AppModel;

/**
 * Launcher. On the first run it opens the intro (FirstWelcomeActivity, which comes back here);
 * afterwards it restores the saved login and opens MainActivityV2, or LoginActivity when no token
 * is saved. With need_start_demo_list=false (return from background) it only shows itself
 * briefly and closes.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Kept in its own file: "unionpayConfig" and the default preferences are both wiped elsewhere.
     */
    private static final String PREFS_NAME = "fortune_launch";
    private static final String KEY_FIRST_RUN_DONE = "first_run_done";
    private static final long SHOW_TIME = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setScaleType(ImageView.ScaleType.CENTER);
        logo.setImageResource(R.mipmap.ic_launcher);
        setContentView(logo);

        if (!getIntent().getBooleanExtra("need_start_demo_list", true)) {
            handler.postDelayed(closeRunnable, SHOW_TIME);
            return;
        }

        SharedPreferences launchPrefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        if (!launchPrefs.getBoolean(KEY_FIRST_RUN_DONE, false)) {
            launchPrefs.edit().putBoolean(KEY_FIRST_RUN_DONE, true).apply();
            startActivity(new Intent(this, FirstWelcomeActivity.class));
        } else {
            SharedPreferencesHelper helper = SharedPreferencesHelper.getInstance();
            String token = helper.getStringValue(SPKey.API_TOKEN);
            if (TextUtils.isEmpty(token)) {
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                AppModel.getAppModel().setIsLogin(true);
                AppModel.getAppModel().setApiToken(token);
                AppModel.getAppModel().setAccountId((int) helper.getLongValue(SPKey.ACCOUNT_ID));
                startActivity(new Intent(this, MainActivityV2.class));
            }
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(closeRunnable);
        super.onDestroy();
    }
}
