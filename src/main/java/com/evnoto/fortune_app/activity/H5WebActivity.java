package com.evnoto.fortune_app.activity;

/**
 * WebView page for the extra "h5_url" (the tax H5 page); otherwise the same as WebActivity.
 */
public class H5WebActivity extends WebActivity {

    @Override
    protected String getUrl() {
        return getIntent().getStringExtra("h5_url");
    }
}
