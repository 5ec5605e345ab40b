/*
 * Lets the user bind a payment account to the profile. initView fills the real-name field and both
 * account fields from default SharedPreferences. The save click checks the input and posts it to
 * the update_wechat_userinfo endpoint with request id 2. onJsonSuccess matches that id, shows the
 * server's message and closes the screen, while errors go to the base class unchanged.
 * BankCardActivity follows the same flow with bank fields.
 */
package com.evnoto.fortune_app.ui.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.key.ProfileKey;
import com.evnoto.fortune_app.model.AppModel;

import java.util.Hashtable;

import org.json.JSONObject;

public class ALiPayBingActivity extends BaseActivity implements ProfileKey, View.OnClickListener {

    private static String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    AdView mAdView;
    private EditText etAliPayAccount;
    private EditText etAliPayAccount2;
    private EditText name;

    @Override
    public int getLayoutres() {
        return R.layout.activity_ali_pay_bing;
    }

    @Override
    public String getPosId() {
        return "4010192170140537";
    }

    @Override
    public String getPosName() {
        return "personal_info";
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView title = titleBar.findViewById(R.id.back);
        title.setText(R.string.banding_ali_pay);
    }

    @Override
    public void initView(View rootView) {
        etAliPayAccount = rootView.findViewById(R.id.et_ali_pay_account);
        etAliPayAccount2 = rootView.findViewById(R.id.et_ali_pay_account2);
        name = rootView.findViewById(R.id.edit_name);
        rootView.findViewById(R.id.tv_save).setOnClickListener(this);
        // Both account fields read the same saved key, so an account saved earlier reopens already
        // confirmed. When nothing is saved, getString returns null and the fields start empty.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        etAliPayAccount.setText(sp.getString("alipay_account", null));
        etAliPayAccount2.setText(sp.getString("alipay_account", null));
        name.setText(sp.getString("realname", null));
    }

    @Override
    public void initOnCreateState() {

    }


    @Override
    public void onJsonSuccess(@NonNull JSONObject json, int requestType, @NonNull Bundle extra) {
        super.onJsonSuccess(json, requestType, extra);
        json.optJSONObject("data");
        String message = json.optString("message");
        switch (requestType) {
            // 2 is the request id that onClick passes to postJson, so only the save reply is
            // handled here, and the screen closes once the message is shown.
            case 2:
                show(message);
                this.finish();
                break;

        }
    }

    @Override
    public void onResponseError(int requestType, int httpCode, String errorMessage, @NonNull Bundle extra) {
        super.onResponseError(requestType, httpCode, errorMessage, extra);
    }


    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void onClick(View v) {
        // Checks run in the order name, account, then confirmation. Each failure shows one prompt
        // and returns before any request is sent, so a click shows at most one prompt.
        int id = v.getId();
        if (id == R.id.tv_save) {
            Editable etname = name.getText();
            if (TextUtils.isEmpty(etname)) {
                show("请输入真实姓名");
                return;
            }

            CharSequence aliPayAccount = etAliPayAccount.getText();
            if (TextUtils.isEmpty(aliPayAccount)) {
                show(getString(R.string.ali_pay_account_input));
                return;
            }
            // 2次输入的支付宝账号
            CharSequence aliPayAccount2 = etAliPayAccount2.getText();
            // The confirmation must be non-empty and equal the first entry exactly as strings. No
            // trimming is done, so "abc" against "abc " fails.
            if (aliPayAccount.length() > 0 && (TextUtils.isEmpty(aliPayAccount2) || !aliPayAccount.toString().equals(aliPayAccount2.toString()))) {
                show("两次输入的支付宝账号不一致");
                return;
            }

            // account_id comes from the shared AppModel. The account and name are sent as the
            // typed text, converted with String.valueOf.
            Hashtable params = new Hashtable();
            params.put("account_id", AppModel.getAppModel().getAccountId());
            params.put("alipay_account", String.valueOf(aliPayAccount));
            params.put("realname", String.valueOf(etname));
            RequestUtil.postJson(this, 2, "update_wechat_userinfo", params);
        }
    }

    @Override
    public void doFirstRequest() {

    }

}
