/*
 * Login screen offering three ways into an account: phone number plus password, carrier one-tap
 * login through the JVerification SDK, and WeChat authorization. The one-tap panel shows first.
 * The phone-register icon swaps in the password panel, and two text links swap back. The password
 * and one-tap routes both end in a RequestUtil POST whose reply reaches onResponseSuccess, which
 * parses it, stores the API token and account id in AppModel and SharedPreferences, and opens
 * MainActivityV2. The WeChat route only sends an auth request; onRestart watches the static
 * isLoginSuccess flag, which this class only clears, to move on to MainActivityV2.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.ClickUtil;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.LoginPhoneRespModel;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    LinearLayout llVerificationLoginLayout;
    private Button btVerificationLogin;
    private TextView tvVerificationPhoneCode;
    Button btnRegister;
    private EditText mEtPhone;
    private EditText mEtPassword;
    TextView tv_wx_login;
    private TextView tvRegister;
    private ImageView ivWechat;
    RelativeLayout rl_pass_login;
    ImageView tv_phone_register;
    ImageView ivPassShow;
    TextView tv_verification_login;
    /**
     * Static handle to the WeChat API, taken from FortuneApplication.wxapi or created there on
     * first use by wxlogin, so every instance of this screen shares it.
     */
    private static IWXAPI WXapi;
    /**
     * Trimmed phone number and password read on the latest allowed tap of the password-login
     * button.
     */
    String phone, pwd;

    @Override
    public String getPosId() {
        return "YOUR_POS_ID";
    }

    @Override
    public String getPosName() {
        return "login";
    }

    /**
     * Passed to registerApp in wxlogin, while createWXAPI receives Constants.WX_APP_ID.
     */
    private String WX_APP_ID = "YOUR_WX_APP_ID";
    /**
     * Starts true to match a masked password field; each tap on ivPassShow flips it and swaps the
     * icon and transformation method.
     */
    private boolean isHidePwd = true;

    /**
     * Any exception is swallowed, including the NullPointerException thrown when getCurrentFocus
     * returns null because no view has focus, so hiding the keyboard can never interrupt a login
     * tap.
     */
    public void hideSoftInput(Activity activity) {
        try {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus()
                            .getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initView(View view) {
        btVerificationLogin = findViewById(R.id.bt_verification_login);
        mEtPhone = findViewById(R.id.et_phone);
        mEtPassword = findViewById(R.id.et_password);
        tv_wx_login = findViewById(R.id.tv_wx_login);
        tv_wx_login.setOnClickListener(this);
        tv_verification_login = findViewById(R.id.tv_verification_login);
        tv_verification_login.setOnClickListener(this);
        btnRegister = findViewById(R.id.btnRegister);
        rl_pass_login = findViewById(R.id.rl_pass_login);
        tv_phone_register = findViewById(R.id.tv_phone_register);
        llVerificationLoginLayout = findViewById(R.id.ll_verification_login);
        tvVerificationPhoneCode = findViewById(R.id.tv_verification_phone_code);
        // The screen opens on the one-tap panel with the password panel hidden.
        rl_pass_login.setVisibility(View.GONE);
        llVerificationLoginLayout.setVisibility(View.VISIBLE);
        tv_phone_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_pass_login.setVisibility(View.VISIBLE);
                llVerificationLoginLayout.setVisibility(View.GONE);
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are processed only while ClickUtil.isClickAllowed returns true, so a rapid
                // second tap does nothing.
                if (ClickUtil.isClickAllowed()) {
                    phone = mEtPhone.getText().toString().trim();
                    pwd = mEtPassword.getText().toString().trim();
                    // Only the phone is validated: null or empty per StringUtils, or fewer than 11
                    // characters, shows a toast and stops. For example "1380013" (7 characters) is
                    // rejected, while any 11 or more characters pass. The password is sent as
                    // trimmed, even if empty.
                    if (StringUtils.isNull(phone) || phone.length() < 11) {
                        ToastUtil.show(LoginActivity.this, "请输入正确的手机号码");
                        return;
                    }
                    hideSoftInput(LoginActivity.this);
                    initRequestLogin(phone, pwd);
                }
            }
        });
        tvRegister = (TextView) findViewById(R.id.tv_register);
        ivWechat = (ImageView) findViewById(R.id.iv_wechat_login);
        ivPassShow = findViewById(R.id.ivPassShow);
        ivPassShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(LoginActivity.this);
                isHidePwd = !isHidePwd;
                if (isHidePwd) {
                    ivPassShow.setImageResource(R.drawable.passdown);
                    // Masked mode shows dots; the else branch uses
                    // HideReturnsTransformationMethod, which shows the password as plain text.
                    mEtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivPassShow.setImageResource(R.drawable.passopen);
                    mEtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });
        ivWechat.setOnClickListener(this);
        findViewById(R.id.tv_register_protocal).setOnClickListener(this);
        // Called last because it sets the text, background and click listener of
        // btVerificationLogin, which must already be bound.
        initVerificationLogin();
    }

    @SuppressLint("Range")
    private void initRequestLogin(String mobile, String password) {
        // Hashtable rejects null values; both values come from trimmed EditText strings, so they
        // are never null here.
        Hashtable<String, Object> param = new Hashtable<>();
        param.put("mobile", mobile);
        param.put("password", password);
        // The reply is handled in onResponseSuccess or onResponseError under the REGISTER request
        // id.
        RequestUtil.postParams(this, Constants.RequestId.REGISTER, "register", param);
    }

    /**
     * Sends the token returned by a successful one-tap loginAuth to the server; the reply is
     * handled under JPUSH_LOGIN in onResponseSuccess.
     */
    private void jPushLogin(String loginToken) {
        Hashtable<String, Object> param = new Hashtable<>();
        param.put("login_token", loginToken);
        RequestUtil.postParams(this, Constants.RequestId.JPUSH_LOGIN, "jpush_login", param);
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_phone_login_v2;
    }

    @Override
    public void initOnCreateState() {
    }

    @Override
    public void doFirstRequest() {
    }

    boolean verifyEnable;
    private String TAG = "LoginActivityV2";

    private void initVerificationLogin() {
        // When the SDK reports one-tap login unavailable, the button gets a hint text and grey
        // background and is given no click listener, because the method returns early.
        verifyEnable = JVerificationInterface.checkVerifyEnable(this);

        if (!verifyEnable) {
            btVerificationLogin.setText(getString(R.string.verification_login_verify_enable_hint));
            btVerificationLogin.setBackground(getResources().getDrawable(R.drawable.bg_grey_gradation_9));
            return;
        }
        //sdk环境检查成功, 开始预登取号
        JVerificationInterface.preLogin(this, 5000, new PreLoginListener() {
            @Override
            public void onResult(final int code, final String content) {
            }
        });

        btVerificationLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyEnable) {
                    show(getString(R.string.verification_login_verify_enable_hint));
                } else {
                    //如果验证成功，则一键登录
                    verificationLogin();
                }
            }
        });
    }

    private void verificationLogin() {
        // The custom auth page look is applied before loginAuth on every tap, so the page it opens
        // uses these builders.
        setUIConfig(false);
        LoginSettings settings = new LoginSettings();
        // 设置是否关闭sdk登录页（设置false用户就无法取消授权页的弹出，除非登录或一键登录按钮的回调方法中调用JVerificationInterface.dismissLoginAuthActivity()方法关闭登录页）
        settings.setAutoFinish(true);
        //设置sdk授权页的超时时间，单位是毫秒
        settings.setTimeout(15 * 1000);
        //设置授权页事件监听
        settings.setAuthPageEventListener(new AuthPageEventListener() {
            @Override
            public void onEvent(int cmd, String msg) {
                Log.d(TAG, "cmd=" + cmd + ", message=" + msg);
            }
        });
        JVerificationInterface.loginAuth(this, settings, new VerifyListener() {
            @Override
            public void onResult(final int code, String token, final String operator) {
                // 6000 is treated as success, and the token argument then carries the login token
                // sent to jPushLogin. For any other code the same argument is logged and shown as
                // the error message.
                if (code == 6000) {
                    Log.d(TAG, "code=" + code + " ,operator=" + operator);
                    jPushLogin(token);
                } else {
                    Log.d(TAG, "code=" + code + ", message=" + token);
                    show(token);
                }
            }
        });
    }

    /**
     * isLandscape is passed to both builders, but neither reads it.
     */
    private void setUIConfig(boolean isLandscape) {
        JVerifyUIConfig portConfig = getPortraitConfig(isLandscape);
        JVerifyUIConfig landConfig = getLandscapeConfig(isLandscape);
        JVerificationInterface.setCustomUIWithConfig(portConfig, landConfig);
    }


    /**
     * Portrait auth page: a main_bg background image, a 16 sp white login button labelled for
     * one-tap login, and a hidden privacy checkbox whose state is set to true, with 14 sp centered
     * privacy text.
     */
    private JVerifyUIConfig getPortraitConfig(boolean isLandscape) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();
        uiConfigBuilder
                .setAuthBGImgPath("main_bg")
                .setLogBtnTextSize(16)
                .setLogBtnText("一键登录")
                .setPrivacyCheckboxHidden(true)
                .setPrivacyTextSize(14)
                .setPrivacyState(true)
                .setPrivacyTextCenterGravity(true)
                .setLogBtnTextColor(Color.WHITE);
        return uiConfigBuilder.build();
    }

    /**
     * Same settings as the portrait page except that no background image is set.
     */
    private JVerifyUIConfig getLandscapeConfig(boolean isLandscape) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();
        uiConfigBuilder
                .setLogBtnTextSize(16)
                .setLogBtnText("一键登录")
                .setPrivacyCheckboxHidden(true)
                .setPrivacyTextSize(14)
                .setPrivacyState(true)
                .setPrivacyTextCenterGravity(true)
                .setLogBtnTextColor(Color.WHITE);

        return uiConfigBuilder.build();
    }

    /**
     * Public and static, so it outlives any single instance of this screen; onRestart reads and
     * resets it.
     */
    public static boolean isLoginSuccess = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // The flag is cleared before navigating, so one set produces one jump to MainActivityV2;
        // isGotoMine is set false here but true after a server login.
        if (isLoginSuccess) {
            isLoginSuccess = false;
            FortuneApplication.isGotoMine = false;
            startActivity(new Intent(this, MainActivityV2.class));
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning activity result shows this toast, whatever the request or result code.
        ToastUtil.show(this, "返回到了登录页");
    }

    @Override
    public void onResponseError(int requestCode, int errorCode, final String errorbody, @NonNull Bundle extData) {
        super.onResponseError(requestCode, errorCode, errorbody, extData);
        // The raw error body from RequestUtil is shown to the user as-is.
        show(errorbody);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] result, @NonNull Bundle extData) {
        super.onResponseSuccess(requestCode, result, extData);
        // Password login and one-tap login share one reply format, parsed into
        // LoginPhoneRespModel.
        if (requestCode == Constants.RequestId.JPUSH_LOGIN || requestCode == Constants.RequestId.REGISTER) {
            String json = new String(result);
            LogUtil.log(json);
            LoginPhoneRespModel loginPhoneRespModel = GsonUtils.fromJson(json, LoginPhoneRespModel.class);
            // If GsonUtils returns null, the method returns silently with no toast and the user
            // stays on this screen.
            if (loginPhoneRespModel == null) {
                return;
            }
            // A non-zero server code shows the server message and keeps the user here; only code 0
            // proceeds.
            if (loginPhoneRespModel.code != 0) {
                ToastUtil.show(LoginActivity.this, loginPhoneRespModel.message);
                return;
            }
            // On success, a message is shown only when it is non-empty.
            if (StringUtils.isNotNull(loginPhoneRespModel.message)) {
                ToastUtil.show(LoginActivity.this, loginPhoneRespModel.message);
            }
            AppModel.getAppModel().setIsLogin(true);
            // The token and account id are written both to SharedPreferences and to the in-memory
            // AppModel.
            SharedPreferencesHelper.getInstance().init(LoginActivity.this).putStringValue("apiToken", loginPhoneRespModel.getApi_token());
            AppModel.getAppModel().setApiToken(loginPhoneRespModel.getApi_token());
            SharedPreferencesHelper.getInstance().init(LoginActivity.this).putLongValue("account_id", loginPhoneRespModel.getData().getId());
            AppModel.getAppModel().setAccountId(loginPhoneRespModel.getData().getId());
            FortuneApplication.isGotoMine = true;
            // 登录成功返回个人中心
            startActivity(new Intent(this, MainActivityV2.class));
            // Finishing removes the login screen from the back stack, so Back from MainActivityV2
            // does not return here.
            finish();
        }
    }

    /**
     * 微信登录
     */
    private void wxlogin() {
        // Reuses the app-wide API instance and creates and registers one only when none exists
        // yet.
        WXapi = FortuneApplication.wxapi;
        if (WXapi == null) {
            FortuneApplication.wxapi = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, true);
            FortuneApplication.wxapi.registerApp(WX_APP_ID);
            WXapi = FortuneApplication.wxapi;
        }
        // Without the WeChat app installed, a toast is shown and no request is sent.
        if (!WXapi.isWXAppInstalled()) {
            ToastUtil.show(this, "您未安装微信");
            return;
        }
        final SendAuth.Req req = new SendAuth.Req();
        // Requests the snsapi_userinfo scope with fixed state and transaction strings; the
        // authorization reply is not handled in this class.
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo";
        req.transaction = "wechatLogin";
        WXapi.sendReq(req);
    }

    @Override
    public void onClick(View view) {
        // Both tv_wx_login and tv_verification_login hide the password panel and show the one-tap
        // panel.
        switch (view.getId()) {
            case R.id.tv_wx_login:
            case R.id.tv_verification_login:
                rl_pass_login.setVisibility(View.GONE);
                llVerificationLoginLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_wechat_login:
                wxlogin();
                break;
            case R.id.tv_register_protocal: {
                // Opens the agreement page in WebActivity, passing the xieyi_url string resource
                // as the "url" extra.
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("url", getResources().getString(R.string.xieyi_url)));
                break;
            }
        }
    }

}
