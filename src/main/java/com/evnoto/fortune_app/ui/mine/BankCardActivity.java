/*
 * Lets the user bind a bank card to the profile. initView prefills the card number, its
 * confirmation, the branch name and the real name from default SharedPreferences. The save click
 * checks the fields in a fixed order, stops at the first failure with a prompt, and otherwise
 * posts them to update_wechat_userinfo with request id 2. A successful reply for that id shows the
 * server's message and closes the screen.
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

public class BankCardActivity extends BaseActivity implements ProfileKey, View.OnClickListener {


    private static String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";

    AdView mAdView;
    private EditText bank_no;
    private EditText bank_no2;
    private EditText bank_name;
    private EditText name;

    @Override
    public int getLayoutres() {
        return R.layout.activity_bank_card;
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
        title.setText(R.string.banding_bank_card);
    }

    @Override
    public void initView(View rootView) {
        bank_no = rootView.findViewById(R.id.edit_bank_no);
        bank_no2 = rootView.findViewById(R.id.edit_bank_no2);
        name = rootView.findViewById(R.id.edit_name);
        bank_name = rootView.findViewById(R.id.edit_bank_name);
        rootView.findViewById(R.id.tv_save).setOnClickListener(this);
        // Both card-number fields read the same saved key, so a saved card reopens already
        // confirmed. Keys that were never saved give null, which leaves the field empty.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        bank_no.setText(sp.getString("bank_no", null));
        bank_no2.setText(sp.getString("bank_no", null));
        bank_name.setText(sp.getString("bank_name", null));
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
            // Matches the request id 2 passed in onClick, so only the save reply is shown here
            // before the screen finishes.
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
        int id = v.getId();
        if (id == R.id.tv_save) {
            CharSequence no = bank_no.getText();
            if (TextUtils.isEmpty(no)) {
                show("请输入银行卡号码");
                return;
            }
            // Only the length is checked, not the characters. A 15-character entry is rejected,
            // while any 16 or more characters, digits or not, go on to the confirmation check.
            if (no.length() < 16) {
                show("请输入正确的银行卡号");
                return;
            }
            CharSequence no2 = bank_no2.getText();
            // The confirmation must be present and match the first entry character for character,
            // with no trimming.
            if (no.length() > 0 && (TextUtils.isEmpty(no2) || !no.toString().equals(no2.toString()))) {
                show("两次输入的银行卡号不一致");
                return;
            }

            // The branch name and real name are checked after the card number, so card-number
            // prompts always appear first.
            Editable bankName = bank_name.getText();
            if (TextUtils.isEmpty(bankName)) {
                show("请输入支行名称");
                return;
            }

            Editable etname = name.getText();
            if (TextUtils.isEmpty(etname)) {
                show("请输入真实姓名");
                return;
            }


            // Uses the same endpoint and request id as ALiPayBingActivity but sends the bank
            // fields instead of the payment account, with every value converted with
            // String.valueOf.
            Hashtable params = new Hashtable();
            params.put("bank_no", String.valueOf(no));
            params.put("bank_name", String.valueOf(bankName));
            params.put("account_id", AppModel.getAppModel().getAccountId());
            params.put("realname", String.valueOf(etname));
            RequestUtil.postJson(this, 2, "update_wechat_userinfo", params);
        }
    }

    @Override
    public void doFirstRequest() {

    }


}
