// Stand-in for the AdMob SDK (com.google.android.gms.ads); not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * loadAd fills the view with a TextView showing "Ad" and reports the load in a later main-thread
 * message, so a listener set right after loadAd still hears it. A tap on the text reports the
 * click, the opened overlay, leaving the app and, at once, the overlay closing.
 */
public class AdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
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
                                if (adListener != null) {
                                    adListener.onAdClicked();
                                    adListener.onAdOpened();
                                    adListener.onAdLeftApplication();
                                    adListener.onAdClosed();
                                }
                            }
                        });
                    }
                });
                addView(textView);
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
