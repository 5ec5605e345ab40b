/*
 * Changes the account password. The title bar gets a save action, and tapping it checks the old,
 * new and confirmation fields, then posts them with request id 2 to the reset_password endpoint.
 * For that id, onJsonSuccess shows the server's message and closes the screen.
 */
package com.evnoto.fortune_app.ui.mine;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.model.AppModel;

import java.util.Hashtable;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PasswordActivity extends BaseActivity {

    @Override
    public void onBoundsChange(@NonNull Rect bounds, @NonNull Rect newBounds) {
        super.onBoundsChange(bounds, newBounds);
    }

    private EditText oldPs;
    private EditText ps;
    private EditText confirmPs;
    /**
     * matches() must cover the whole input, so only 6 to 12 ASCII letters or digits pass: "abc123"
     * passes, while "abc12" and "abc_123" fail.
     */
    private Pattern pattern = Pattern.compile("[0-9a-zA-Z]{6,12}");

    @Override
    public boolean needScroll() {
        return false;
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public int getLayoutres() {
        return R.layout.mima;
    }

    @Override
    public String getPosId() {
        return "5070499150442513";
    }

    @Override
    public String getPosName() {
        return "password";
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView title = titleBar.findViewById(R.id.back);
        title.setText(R.string.mimashezhi);
        TextView save = titleBar.findViewById(R.id.right_icon1);
        save.setText(R.string.baocun);
    }

    @Override
    public void onResponseError(int requestType, int httpCode, String errorMessage, @NonNull Bundle extra) {
        super.onResponseError(requestType, httpCode, errorMessage, extra);
    }


    @Override
    public void onJsonSuccess(@NonNull JSONObject json, int requestType, @NonNull Bundle extra) {
        super.onJsonSuccess(json, requestType, extra);
        switch (requestType) {
            case 2:
                show(json.optString("message"));
                this.finish();
                break;

        }
    }

    @Override
    public void onTitleBarClick(int id) {
        super.onTitleBarClick(id);
        if (id == R.id.right_icon1) {

            Editable old = oldPs.getText();
            Editable psw = ps.getText();
            Editable confirmPsw = confirmPs.getText();

            // The old password may be left empty; only a non-empty one is held to the pattern.
            if (!TextUtils.isEmpty( old) && !pattern.matcher(old).matches()) {
                show("请输入正确的旧密码");
                return;
            }
            // A new password that fails the pattern shows the field's hint text as the prompt.
            if (!pattern.matcher(psw).matches()) {
                show(String.valueOf(ps.getHint()));
                return;
            }
            // TextUtils.equals compares the two texts character by character, so both fields must
            // hold exactly the same characters.
            if (!TextUtils.equals(psw, confirmPsw)) {
                show("新密码不一致,请检查");
                return;
            }
            Hashtable params = new Hashtable();
            // An empty old password is sent as an empty string.
            params.put("old_password", String.valueOf(old));
            params.put("new_password", String.valueOf(psw));
            params.put("account_id", AppModel.getAppModel().getAccountId());
            RequestUtil.postJson(this, 2, "reset_password", params);
        }
    }

    @Override
    public void initView(View rootView) {
        // Fields are looked up on the activity, not on rootView, so they must be part of the
        // activity's content view.
        oldPs = findViewById(R.id.edit_jiumima);
        ps = findViewById(R.id.edit_xinmima);
        confirmPs = findViewById(R.id.edit_querenmima);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }
}
