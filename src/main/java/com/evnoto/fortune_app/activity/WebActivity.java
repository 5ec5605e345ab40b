/*
 * Shows a web page in a WebView built in code. getLayoutres returns 0, so initView receives
 * EasyActivity's bare container and adds the WebView to it. initTitleBar sets a fixed title when
 * the intent supplies one; otherwise it keeps titleView, so the page's own title replaces the bar
 * text once it arrives. Back steps through the WebView history before the screen closes, and the
 * WebView is destroyed with the activity.
 */
package com.evnoto.fortune_app.activity;

import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;

/**
 * WebView page for the extra "url". The title bar shows the extra "title"; without it, "KEY_HZ"
 * (true = business cooperation, false = feedback) names the page, and otherwise the page's own
 * title is shown.
 */
public class WebActivity extends BaseActivity {

    private WebView webView;
    /**
     * Holds the bar's back view only while the page title may still be written there. Null means a
     * fixed title was already set.
     */
    private TextView titleView;

    /**
     * The page to load.
     */
    protected String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public int getLayoutres() {
        // Zero makes EasyActivity hand initView its container instead of an inflated layout.
        return 0;
    }

    @Override
    public void initOnCreateState() {
        // This runs before EasyActivity builds the container, so the container becomes a
        // FrameLayout rather than a ScrollView.
        setNeedScroll(false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title is drawn in the bar's back view (R.id.back). The base class also wires that
        // view so a click finishes the screen.
        titleView = (TextView) titleBar.findViewById(R.id.back);
        String title = getIntent().getStringExtra("title");
        if (title == null && getIntent().hasExtra("KEY_HZ")) {
            // Example: with no "title" extra and KEY_HZ=false, the bar reads "意见反馈".
            title = getIntent().getBooleanExtra("KEY_HZ", false) ? "业务合作" : "意见反馈";
        }
        if (title != null) {
            titleView.setText(title);
            // Dropping the reference stops onReceivedTitle from overwriting the fixed title.
            titleView = null;
        }
    }

    @Override
    public void initView(View contentView) {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Only when no title came with the intent.
                if (titleView != null) {
                    titleView.setText(title);
                }
            }
        });
        ((ViewGroup) contentView).addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Subclasses such as H5WebActivity change which page loads by overriding getUrl.
        webView.loadUrl(getUrl());
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The null check covers a key press that arrives before initView has created the WebView.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is destroyed before super.onDestroy runs.
            webView.destroy();
        }
        super.onDestroy();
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
