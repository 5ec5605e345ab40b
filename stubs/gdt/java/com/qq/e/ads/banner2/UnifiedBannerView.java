// Stand-in for the GDT ad SDK (com.qq.e); not the real SDK.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * loadAD fills the banner with a TextView showing "Ad" and reports the receipt and the exposure; a
 * tap on the text reports a click.
 */
public class UnifiedBannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UnifiedBannerADListener listener;
    private final Map<String, Object> ext = new HashMap<>();

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.listener = listener;
    }

    /**
     * The stand-in does not refresh.
     */
    public void setRefresh(int refreshSeconds) {
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                removeAllViews();
                TextView textView = new TextView(getContext());
                textView.setText("Ad");
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onADClicked();
                            }
                        });
                    }
                });
                addView(textView);
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public Map<String, Object> getExt() {
        return ext;
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
