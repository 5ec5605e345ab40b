/*
 * Collects the user's real name and an optional national ID number, checks the ID's check digit
 * locally, and posts both to the server. initView prefills both fields from default
 * SharedPreferences and hosts a banner ad whose load and open events are reported to a statistics
 * endpoint. Saving sends tag 2, and a success reply shows the server message and closes the
 * screen. The title bar's right icon opens WebActivity with a URL and a title taken from string
 * resources.
 */
package com.evnoto.fortune_app.ui.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.WebActivity;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.key.ProfileKey;
import com.evnoto.fortune_app.model.AppModel;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RealNameActivity extends BaseActivity implements ProfileKey, View.OnClickListener {

    private static String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    AdView mAdView;

    private FrameLayout mflAdBg;
    private EditText name;
    private EditText id;// 身份证号输入框

    // 验证身份证号是否合法
    private static boolean getShenFenZhengBollean(String sfzStr) {
        char cj;
        int[] ar = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};// 前17位的加权因子
        char[] str = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};// 11个
        // len is the index of the check character, so it equals 17 only for an 18-character input.
        int len = sfzStr.length() - 1;
        if (17 != len) {
            System.out.println("您输入的身份证号格式有误（身份证位数不正确），请检查后重新输入！");
            return false;
        }
        int[] myCode = new int[len];
        int s = 0;
        int x;
        char y = Character.toUpperCase(sfzStr.charAt(len));
        for (int i = 0; i < len; i++) {
            cj = sfzStr.charAt(i);// 获取身份证号码的第i位
            if (!Character.isDigit(cj)) {
                System.out.println("您输入的身份证号格式有误(前" + len + "位中存在非数字类型字符)，请检查后重新输入！");
                return false;
            }
            // Rejects a last character that is punctuation or whitespace; any other character that
            // is not the expected one fails at the final comparison.
            if (isSpecialChar(String.valueOf(y))) {
                System.out.println("您输入的身份证号格式有误(第18位存在非法字符)，请检查后重新输入！");
                return false;
            }
            myCode[i] = Integer.parseInt(String.valueOf(sfzStr.charAt(i)));
            s += (myCode[i] * ar[i]);
        }
        int mod = s % 11;
        // mych holds the expected character's code, and it is compared with y as a number.
        int mych = str[mod];
        if (mych != y) {
            System.out.println("对不起，您查询的身份证号码非法！");
            return false;
        } else {
            System.out.println("恭喜！您查询的身份证号码合法！");
            return true;
        }
    }

    /**
     * Uses the same pattern as PersonActivityV2.isSpecialChar: true if any listed punctuation, a
     * space, an underscore, a newline, a carriage return or a tab occurs in str.
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_name;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView textView = titleBar.findViewById(R.id.back);
        textView.setText(R.string.real_name);
    }

    @Override
    public String getPosId() {
        return "YOUR_POS_ID";
    }

    @Override
    public String getPosName() {
        return "personal_info";
    }

    @Override
    public void onTitleBarClick(int id) {
        super.onTitleBarClick(id);
        if (id == R.id.right_icon1) {
            startActivity(new Intent(this, WebActivity.class)
                    .putExtra("url", getString(R.string.first_cash_out_hint))
                    .putExtra("title", getString(R.string.tixianguize)));
        }
    }

    @Override
    public void initView(View parent) {
        name = parent.findViewById(R.id.edit_name);
        id = parent.findViewById(R.id.edit_id);
        parent.findViewById(R.id.tv_save).setOnClickListener(this);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        name.setText(sharedPreferences.getString("realname", null));
        id.setText(sharedPreferences.getString("id_card", null));

        //初始化adView
        AdView adView = new AdView(this);
        // The size is in dp; the view is built in code and added to the fl_ad_bg container.
        adView.setAdSize(new AdSize(360, 250)); //360 x 250
        adView.setAdUnitId(ADMOB_AD_UNIT_ID);

        mflAdBg = findViewById(R.id.fl_ad_bg);
        mflAdBg.addView(adView);

        //加载广告
        if (FortuneApplication.isShowAD != 0) {
            adView.loadAd(FortuneApplication.adRequest);
        }
        //设置广告监听
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //上报数据
                Hashtable<String, Object> params = new Hashtable<>();
                // Reads the inherited sharedPreferences field; 0 is sent when no account id is
                // stored.
                params.put("account_id", RealNameActivity.this.sharedPreferences.getLong("account_id", 0L));
                params.put("ad_unit_name", "real_name");
                params.put("ad_unit_id", ADMOB_AD_UNIT_ID);
                params.put("event", "load");
                params.put("platform", "android");
                // Tag 50 has no case in onJsonSuccess, so this reply is ignored.
                RequestUtil.postParams(RealNameActivity.this, 50, "statistic_ad_visit_log", params);
            }

            @Override
            public void onAdOpened() {
                //上报点击
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", RealNameActivity.this.sharedPreferences.getLong("account_id", 0L));
                params.put("ad_unit_name", "real_name");
                params.put("ad_unit_id", ADMOB_AD_UNIT_ID);
                params.put("event", "click");
                params.put("platform", "android");
                RequestUtil.postParams(RealNameActivity.this, 50, "statistic_ad_visit_log", params);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void initOnCreateState() {
    }

    @Override
    public void onJsonSuccess(@NonNull JSONObject bean, int tag, @NonNull Bundle extra) {
        super.onJsonSuccess(bean, tag, extra);
        String msg = bean.optString("message");
        // Only tag 2, the save, is acted on; ad-log replies fall to default.
        switch (tag) {
            case 2:
                show(msg);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseError(int tag, int error, String msg, @NonNull Bundle extra) {
        super.onResponseError(tag, error, msg, extra);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                Editable editable = name.getText();
                // The name is required; the ID is optional, but a non-empty one must pass the
                // checksum.
                if (TextUtils.isEmpty(editable)) {
                    show("请输入真实姓名");
                    return;
                }
                Editable idText = id.getText();
                if (!TextUtils.isEmpty(idText)
                        && !getShenFenZhengBollean(String.valueOf(idText))) {
                    show("请输入正确的身份证号码");
                    return;
                }
                // 保存数据
                Hashtable<String, Object> table = new Hashtable<>();
                // An empty ID field is sent as an empty string.
                table.put("id_card", String.valueOf(idText));
                table.put("realname", String.valueOf(editable));
                table.put("account_id", AppModel.getAppModel().getAccountId());
                RequestUtil.postJson(this, 2, "update_wechat_userinfo", table);
                break;
            default:
                break;
        }
    }
}
