/*
 * Shows and edits the signed-in account's profile: gender, phone, nickname and a one-time
 * invitation code. initView fills the fields from default SharedPreferences. doFirstRequest then
 * asks the server (tag 30) whether a code was already used, and onJsonSuccess stores the answer in
 * useCodeFlag and invited_code and locks or clears the invitation field. One shared click listener
 * handles the page buttons and the gender dialog's rows. Saving posts the profile (tag 2), plus a
 * use-code request when a new code was typed, and a success reply for either closes the activity.
 */
package com.evnoto.fortune_app.ui.mine;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ViewUtil;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.constant.key.ProfileKey;
import com.evnoto.fortune_app.model.AppModel;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PersonActivityV2 extends BaseActivity implements ProfileKey {

    private static String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    AdView mAdView;

    /** 头像 */
    private ImageView icon;
    private TextView textSex;
    private EditText phone;
    private EditText edit_nick_name;
    private AlertDialog alertDialog;

    /**
     * Shared by the page's buttons and by every child row of the gender dialog, so the dialog's
     * choices are also dispatched here by view id.
     */
    private View.OnClickListener profileClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.image_changeSex:// 点击更改用户性别
                    // The dialog is built on the first tap and reused afterwards; later taps only
                    // show it again.
                    if (alertDialog == null) {
                        // 获取布局文件的view
                        LinearLayout viewGroup = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_sex, null);
                        // The window tweaks wait until the view attaches, which happens inside
                        // show(), so alertDialog is already assigned when this runs; the listener
                        // removes itself so it fires once.
                        viewGroup.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                            @Override
                            public void onViewAttachedToWindow(View v) {
                                Window window = alertDialog.getWindow();
                                // 去掉背景
                                window.setBackgroundDrawable(null);
                                // 这里是对宽度的设置
                                window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                                // 只在第一次附加时执行
                                v.removeOnAttachStateChangeListener(this);
                            }

                            @Override
                            public void onViewDetachedFromWindow(View v) {

                            }
                        });
                        // 通过循环 来初始化 每个子 view
                        for (int i = 0; i < viewGroup.getChildCount(); i++) {
                            // Every row gets this listener, not only the two gender rows; rows
                            // with no matching case fall to default and do nothing.
                            viewGroup.getChildAt(i).setOnClickListener(this);
                        }
                        // dialog的属性设置
                        alertDialog = new AlertDialog.Builder(PersonActivityV2.this, android.R.style.Theme_Material_Light_Dialog_Alert)
                                .setView(viewGroup).create();
                        Window window = alertDialog.getWindow();
                        // Docks the dialog to the bottom edge and gives it a custom enter/exit
                        // animation style.
                        window.setGravity(Gravity.BOTTOM);
                        window.setWindowAnimations(R.style.my_listAlertWindow_style);
                    }
                    alertDialog.show();
                    break;
                    // 修改密码
                case R.id.text_changemima:
                    startActivity(new Intent(v.getContext(), PasswordActivity.class));
                    break;
                case R.id.text_nan:
                    textSex.setText(R.string.nan);
                    // alertDialog cannot be null here because these rows exist only inside the
                    // dialog built above.
                    alertDialog.dismiss();
                    break;
                case R.id.text_nv:
                    textSex.setText(R.string.nv);
                    alertDialog.dismiss();
                    break;
                case R.id.tv_save:
                    //保存数据
                    Editable phoneText = phone.getText();
                    Editable nick_name = edit_nick_name.getText();
                    Hashtable<String, Object> table = new Hashtable<>();
                    int sex = 0;
                    // Gender code is 0 when nothing is chosen, 1 when the label equals the nan
                    // string, and 2 for any other text, so picking nv sends 2.
                    if (!TextUtils.isEmpty(textSex.getText())) sex = TextUtils.equals(textSex.getText(), getString(R.string.nan))
                            ? 1 : 2;
                    table.put("gender", sex);
                    table.put("phone", String.valueOf(phoneText));
                    table.put("nickname", String.valueOf(nick_name));
                    table.put("account_id", AppModel.getAppModel().getAccountId());
                    // Tag 2 routes the reply to onJsonSuccess, which shows the server message and
                    // finishes the screen.
                    RequestUtil.postJson(PersonActivityV2.this, 2, "update_wechat_userinfo", table);

                    /*填写邀请码*/
                    String enteredCode = edit_invitation.getText().toString();
                    // Skipped once the server has reported a code as filled, because the field
                    // then holds the stored code and is locked; otherwise this request runs
                    // alongside the profile save.
                    if (StringUtils.isNotNull(enteredCode) && !useCodeFlag) {
                        Hashtable<String, Object> params = new Hashtable<>();
                        params.put("account_id", AppModel.getAppModel().getAccountId());
                        params.put("invited_code", enteredCode.trim());
                        RequestUtil.postJson(PersonActivityV2.this, RequestId.use_invited_code, "use_invited_code", params);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView textView = titleBar.findViewById(R.id.back);
        textView.setText(R.string.gerenxinxi);
    }

    /** 筛选特殊字符 */
    public static boolean isSpecialChar(String str) {
        // True if str contains, anywhere, any listed ASCII or full-width punctuation, a space, an
        // underscore, a newline, a carriage return or a tab; an empty string gives false.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_person;
    }

    @Override
    public void initView(View parent) {
        View text_changemima = parent.findViewById(R.id.text_changemima);
        View image_changeSex = parent.findViewById(R.id.image_changeSex);
        View image_changeIcon = parent.findViewById(R.id.image_changeIcon);
        View tv_save = parent.findViewById(R.id.tv_save);

        // image_changeIcon gets the listener but has no case in the switch, so its clicks do
        // nothing.
        ViewUtil.setListener(profileClickListener, image_changeIcon, image_changeSex, text_changemima, tv_save);

        textSex = parent.findViewById(R.id.text_sex);
        icon = parent.findViewById(R.id.image_icon);
        phone = parent.findViewById(R.id.edit_phoneNumber);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int gender = sharedPreferences.getInt("gender", 0);
        // A stored gender of 0, or no key, leaves the label empty, which save turns back into
        // gender 0; 1 shows nan and any other value shows nv.
        if (0 != gender) { //获取性别
            textSex.setText(sharedPreferences.getInt("gender", 1) == 1 ? R.string.nan : R.string.nv);
        }
        edit_invitation = parent.findViewById(R.id.edit_invitation);
        edit_nick_name = parent.findViewById(R.id.edit_nick_name);
        // A missing key gives null, which setText shows as an empty field.
        phone.setText(sharedPreferences.getString("phone", null));
        edit_nick_name.setText(sharedPreferences.getString("nickname", null));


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
    public void doFirstRequest() {
        //首次请求接口
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        // Tag 30 is the case in onJsonSuccess that sets useCodeFlag and invited_code.
        RequestUtil.get(this, 30, "get_used_invited_code", params);
    }

    private EditText edit_invitation;
    /**
     * Stays false until the tag 30 reply arrives, so a save made before then can still submit a
     * code.
     */
    private boolean useCodeFlag =
            false;//true:已经填写过了。  false:没有填
    public String invited_code; //已经填写的邀请码 （如果已经填写过,或者使用了邀请码的转状态为不可编辑）

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void onJsonSuccess(@NonNull JSONObject bean, int tag, @NonNull Bundle extra) {
        super.onJsonSuccess(bean, tag, extra);
        JSONObject data = bean.optJSONObject("data");
        String msg = bean.optString("message");
        switch (tag) {
            // Profile save and invitation-code use share one outcome: whichever succeeds first
            // shows its message and closes the screen.
            case 2:
            case RequestId.use_invited_code:
                show(msg);
                finish();
                break;
            case 30:
                try {
                    // If the reply has no data object, data is null and the resulting
                    // NullPointerException is swallowed below, leaving the flag and field
                    // unchanged.
                    useCodeFlag = data.optBoolean("is_filled");
                    invited_code = data.optString("invited_code");

                    // Posted to the UI thread so the field is only touched there, whatever thread
                    // delivers this callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A used code is shown read-only; otherwise the field is cleared and
                            // left editable.
                            if (useCodeFlag) {
                                edit_invitation.setText(invited_code);
                                edit_invitation.setEnabled(false);
                            } else {
                                edit_invitation.setText("");
                                edit_invitation.setEnabled(true);
                            }
                        }
                    });

                } catch (Exception e) {
                }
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
}
