/*
 * Exercises phone registration, one-tap login and WeChat login on LoginActivity and
 * WXEntryActivity against the backend reached through post. Success is checked in three places:
 * the next started activity, the token and account id in shared preferences, and the in-memory
 * AppModel. The account is then fetched with the stored token to prove the server accepts it.
 * FortuneApplication.isGotoMine and LoginActivity.isLoginSuccess are statics shared with app code,
 * so tests reset them before acting. newPhone gives each test a fresh number so runs do not
 * collide on an already registered phone.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestBase {

    private SharedPreferencesHelper prefs() {
        // This is the same store the app writes apiToken and account_id to, since the tests
        // compare its values with AppModel.
        return SharedPreferencesHelper.getInstance().init(app);
    }

    private static String newPhone() {
        // Eleven digits: "137" plus a random value below 1e8, zero-padded to eight; for example
        // 4821 gives 13700004821.
        return "137" + String.format("%08d", (int) (Math.random() * 1e8));
    }

    /** Opens the password layout, types phone and password and taps the button (past its 1 s debounce). */
    private static void register(LoginActivity login, String phone, String password) throws Exception {
        login.findViewById(R.id.tv_phone_register).performClick();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        Thread.sleep(1000);
        login.findViewById(R.id.btnRegister).performClick();
    }

    /** The account the stand-in holds for this session token. */
    private static JsonObject profile(String token) throws Exception {
        // Looks the account up by token rather than by phone, so a match proves the stored token
        // is live on the server.
        return post("account/profile", "", token).getAsJsonObject("data").getAsJsonObject("profile");
    }

    @Test
    public void phoneAndPasswordRegisterStoresSessionAndOpensMain() throws Exception {
        // Reset first so that a true value later can only come from this registration.
        FortuneApplication.isGotoMine = false;
        String phone = newPhone();
        LoginActivity login = launch(LoginActivity.class);
        register(login, phone, "pw1234");
        // Registration replies asynchronously; the screen finishing marks that the reply was
        // handled.
        waitUntil(login::isFinishing);

        assertEquals(MainActivityV2.class.getName(), nextStarted(login));
        assertEquals("注册成功", lastToast());
        // A fresh registration raises isGotoMine, unlike the WeChat path tested below.
        assertTrue(FortuneApplication.isGotoMine);
        String token = prefs().getStringValue("apiToken");
        assertEquals(token, AppModel.getAppModel().getApiToken());
        assertTrue(AppModel.getAppModel().isLogin());
        JsonObject account = profile(token);
        assertEquals(phone, account.get("phone").getAsString());
        // The id is stored as a long in preferences but exposed as an int by AppModel, hence the
        // two getters.
        assertEquals(account.get("id").getAsLong(), prefs().getLongValue("account_id"));
        assertEquals(account.get("id").getAsInt(), AppModel.getAppModel().getAccountId());
    }

    @Test
    public void shortPhoneIsRefusedByTheAppAndWrongPasswordByTheServer() throws Exception {
        String phone = newPhone();
        // Registering on the server first makes the later attempt a genuine password mismatch
        // rather than an unknown phone.
        post("register", "mobile=" + phone + "&password=right1", null);
        LoginActivity login = launch(LoginActivity.class);

        // Dropping the first digit leaves ten digits, which the app rejects before any request, so
        // the toast is checked without waiting.
        register(login, phone.substring(1), "right1");
        assertEquals("请输入正确的手机号码", lastToast());

        register(login, phone, "wrong1");
        // This toast comes from the server's reply, so it has to be waited for.
        waitUntil(() -> "密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        assertNull(nextStarted(login));
        // No token is stored and no activity started: a failed login leaves no partial session
        // behind.
        assertNull(prefs().getStringValue("apiToken"));
        assertFalse(AppModel.getAppModel().isLogin());
    }

    @Test
    public void oneTapLoginSignsInThroughJpushLogin() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // This button signs in with nothing typed; the wait covers the network round trip.
        login.findViewById(R.id.bt_verification_login).performClick();
        waitUntil(login::isFinishing);

        assertEquals(MainActivityV2.class.getName(), nextStarted(login));
        String token = prefs().getStringValue("apiToken");
        assertEquals(profile(token).get("id").getAsLong(), prefs().getLongValue("account_id"));
    }

    @Test
    public void wechatLoginWithoutWechatInstalledSaysSo() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.iv_wechat_login).performClick();
        // The Robolectric environment has no WeChat package, so the app stops at the install check
        // and starts nothing.
        assertEquals("您未安装微信", lastToast());
        assertNull(nextStarted(login));
    }

    /** What the WeChat app sends back to the app's WXEntryActivity after an auth request. */
    private Intent wechatReply(String code, int errCode) {
        // Builds the intent WXEntryActivity receives: the SendAuth response written into the
        // extras by toBundle, plus the token, content, SDK version, package and CHECK_SUM extras
        // the SDK reads from such an intent, with content carrying the app's WeChat app id.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        resp.state = "wechat_sdk_demo";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + Constants.WX_APP_ID;
        return new Intent(app, WXEntryActivity.class).putExtras(extras)
                .putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
    }

    @Test
    public void wechatCodeSignsInAndTheLoginScreenMovesOnToMain() throws Exception {
        // Reset the shared flag so only the successful reply below can set it.
        LoginActivity.isLoginSuccess = false;
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        // Pausing and stopping puts the login screen in the background, as it would be while
        // WeChat is open, so the later restart lets it react to the flag.
        login.pause().stop();

        WXEntryActivity denied = launch(WXEntryActivity.class, wechatReply(null, BaseResp.ErrCode.ERR_AUTH_DENIED));
        // A denied auth finishes the callback screen without setting the flag.
        assertTrue(denied.isFinishing());
        assertFalse(LoginActivity.isLoginSuccess);

        // A code unique to this run, so the account it signs in to was made by this test.
        String code = "wx-code-" + System.nanoTime();
        WXEntryActivity wx = launch(WXEntryActivity.class, wechatReply(code, BaseResp.ErrCode.ERR_OK));
        waitUntil(wx::isFinishing);
        assertTrue(LoginActivity.isLoginSuccess);
        String token = prefs().getStringValue("apiToken");
        long id = prefs().getLongValue("account_id");
        assertEquals(id, profile(token).get("id").getAsLong());
        // Posting login again with the same code gives the same account id as the one the app
        // stored.
        assertEquals(id, post("login", "code=" + code, null).getAsJsonObject("data").get("id").getAsLong());

        login.restart().start().resume();
        // On resume the screen sees the flag, opens main, finishes and clears the flag; a WeChat
        // login leaves isGotoMine false.
        assertEquals(MainActivityV2.class.getName(), nextStarted(login.get()));
        assertTrue(login.get().isFinishing());
        assertFalse(LoginActivity.isLoginSuccess);
        assertFalse(FortuneApplication.isGotoMine);
    }

    @Test
    public void layoutsSwitchAndTheAgreementOpensInWebActivity() {
        LoginActivity login = launch(LoginActivity.class);
        View oneTap = login.findViewById(R.id.ll_verification_login);
        View password = login.findViewById(R.id.rl_pass_login);
        assertEquals(View.VISIBLE, oneTap.getVisibility());
        assertEquals(View.GONE, password.getVisibility());
        // Each back link returns from the password layout to the one-tap layout, and each is tried
        // from the same starting state.
        for (int back : new int[]{R.id.tv_verification_login, R.id.tv_wx_login}) {
            login.findViewById(R.id.tv_phone_register).performClick();
            assertEquals(View.GONE, oneTap.getVisibility());
            assertEquals(View.VISIBLE, password.getVisibility());
            login.findViewById(back).performClick();
            assertEquals(View.VISIBLE, oneTap.getVisibility());
            assertEquals(View.GONE, password.getVisibility());
        }

        login.findViewById(R.id.tv_register_protocal).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        String url = login.getString(R.string.xieyi_url);
        // The agreement URL comes from a string resource, and the web screen must load exactly
        // that URL.
        assertEquals(url, agreement.getStringExtra("url"));
        WebActivity web = launch(WebActivity.class, agreement);
        WebView page = findWebView(web.getWindow().getDecorView());
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    private static WebView findWebView(View view) {
        // Depth-first search through the view tree, returning the first WebView met, or null if
        // there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
