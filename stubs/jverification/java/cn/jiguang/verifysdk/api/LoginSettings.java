// Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api); not the real SDK.
package cn.jiguang.verifysdk.api;

/**
 * The stand-in shows no authorisation page, so the settings are only carried.
 */
public class LoginSettings {

    public void setAutoFinish(boolean autoFinish) {
    }

    public void setTimeout(int timeout) {
    }

    public void setAuthPageEventListener(AuthPageEventListener listener) {
    }
}
