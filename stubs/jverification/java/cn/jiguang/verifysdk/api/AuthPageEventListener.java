// Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api); not the real SDK.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
