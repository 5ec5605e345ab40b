package com.evnoto.fortune_app;

import android.app.Application;

import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.TTAdManagerHolder;
import com.evnoto.fortune_app.model.AppModel;
import com.google.android.gms.ads.AdRequest;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Process-wide singleton and the flags that screens share.
 */
public class FortuneApplication extends Application {

    private static FortuneApplication instance;

    /**
     * 0 = no ads at all, 1 = both ad slots, 2 = only the first slot.
     */
    public static int isShowAD = 1;
    /**
     * Set when an ad is clicked; allows a doubled bonus.
     */
    public static boolean canDouble;
    /**
     * true = own-bonus mode, false = friend-bonus mode of MyBonusActivity.
     */
    public static boolean walkModel;
    /**
     * Set on HOME/recents; the next BaseActivity.onResume then opens SplashActivity.
     */
    public static boolean isBackHome;
    public static boolean isGotoMine;
    public static int mFriend_id;
    public static String mInvited_code;
    public static double cur_bonus_money;
    public static double today_bonus_total;
    public static IWXAPI wxapi;
    public static AdRequest adRequest;

    public static FortuneApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        SharedPreferencesHelper.getInstance().init(this);
        AppModel.getAppModel().init(this);
        wxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
        wxapi.registerApp(Constants.WX_APP_ID);
        TTAdManagerHolder.init(this);
        adRequest = new AdRequest.Builder().build();
    }
}
