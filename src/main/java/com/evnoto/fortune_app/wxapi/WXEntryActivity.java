/*
 * The WeChat SDK's handleIntent routes each delivered intent to onReq or onResp, and an intent it
 * cannot handle closes the screen at once. A successful auth response starts a POST, and its reply
 * comes back through BaseActivity's onResponseSuccess or onResponseError, matched by
 * REQUEST_WX_LOGIN. Only on that path does finishing wait for the reply; every other response path
 * finishes inside onResp. The session is kept both in SharedPreferences and in the shared AppModel
 * singleton.
 */
package com.evnoto.fortune_app.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.activity.LoginActivity;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.eventbean.WxBean;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.LoginPhoneRespModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.util.Hashtable;

/**
 * WeChat callback screen (the SDK calls it in the app's package). A login response sends the auth
 * code to the "login" endpoint, stores the session like LoginActivity does and sets
 * LoginActivity.isLoginSuccess; a successful share posts a sticky WxBean for ShareActivity.
 * It finishes once the response is handled.
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    /**
     * Request code that ties the login POST to its reply callbacks; both reply handlers ignore any
     * other code.
     */
    private static final int REQUEST_WX_LOGIN = 47;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!FortuneApplication.wxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later getIntent calls return this callback's intent rather than the one
        // the screen was created with.
        setIntent(intent);
        if (!FortuneApplication.wxapi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not served; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Failed or cancelled auth, share results and responses of any other type all reach the
        // finish call below.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("code", ((SendAuth.Resp) baseResp).code);
                // When postParams returns false, control falls through to finish instead of
                // waiting for a reply.
                if (RequestUtil.postParams(this, REQUEST_WX_LOGIN, Constants.WX_LOGIN, params)) {
                    // Finishes when the reply arrives.
                    return;
                }
            }
        } else if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // Posted sticky, so a subscriber that registers after this screen has closed still
                // receives it. Failed or cancelled shares post nothing.
                EventBus.getDefault().postSticky(WxBean.getInstance(baseResp.errCode));
            }
        }
        finish();
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] result, @NonNull Bundle extData) {
        super.onResponseSuccess(requestCode, result, extData);
        if (requestCode == REQUEST_WX_LOGIN) {
            // The reply bytes are decoded with the platform default charset. If parsing yields no
            // model, the screen goes straight to finish with no message.
            LoginPhoneRespModel loginPhoneRespModel = GsonUtils.fromJson(new String(result), LoginPhoneRespModel.class);
            if (loginPhoneRespModel != null) {
                // A nonzero code is a refused login: only its message is shown, and no session is
                // stored.
                if (loginPhoneRespModel.code != 0) {
                    ToastUtil.show(this, loginPhoneRespModel.message);
                } else {
                    if (StringUtils.isNotNull(loginPhoneRespModel.message)) {
                        ToastUtil.show(this, loginPhoneRespModel.message);
                    }
                    AppModel.getAppModel().setIsLogin(true);
                    // Each value goes both to SharedPreferences, under the keys apiToken and
                    // account_id, and to the in-memory AppModel.
                    SharedPreferencesHelper.getInstance().init(this).putStringValue("apiToken", loginPhoneRespModel.getApi_token());
                    AppModel.getAppModel().setApiToken(loginPhoneRespModel.getApi_token());
                    SharedPreferencesHelper.getInstance().init(this).putLongValue("account_id", loginPhoneRespModel.getData().getId());
                    AppModel.getAppModel().setAccountId(loginPhoneRespModel.getData().getId());
                    // LoginActivity.onRestart opens MainActivityV2 when this is set.
                    LoginActivity.isLoginSuccess = true;
                }
            }
            // Every reply to the login request closes the screen, whatever its content.
            finish();
        }
    }

    @Override
    public void onResponseError(int requestCode, int errorCode, String message, @NonNull Bundle extras) {
        super.onResponseError(requestCode, errorCode, message, extras);
        if (requestCode == REQUEST_WX_LOGIN) {
            show(message);
            finish();
        }
    }

    @Override
    public int getLayoutres() {
        return 0;
    }

    @Override
    public void initTitleBar() {

    }

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public void initView(View contentView) {

    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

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
