// Stand-in for the JVerification SDK (cn.jiguang.verifysdk.api); not the real SDK.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
