// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk); not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * One plain ad: a TextView showing "Ad". render() reports success (and, for banner/feed ads, the
 * show); a tap on the view reports a click. An interstitial is shown in a Dialog by
 * showInteractionExpressAd, and closing that Dialog reports the dismissal.
 */
public class TTNativeExpressAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView adView;
    private final float width;
    private final float height;
    private final boolean interaction;
    private ExpressAdInteractionListener listener;

    TTNativeExpressAd(Context context, AdSlot adSlot, boolean interaction) {
        this.width = adSlot.getExpressViewAcceptedWidth();
        this.height = adSlot.getExpressViewAcceptedHeight();
        this.interaction = interaction;
        adView = new TextView(context);
        adView.setText("Ad");
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onAdClicked(adView, getInteractionType());
                        }
                    }
                });
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * onRenderFail is never called here, unlike the real SDK, which reports a failed render
     * through it.
     */
    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRenderSuccess(adView, width, height);
                }
            }
        });
        // An interstitial is shown (and reports the show) only through showInteractionExpressAd.
        if (!interaction) {
            postShow();
        }
    }

    public void showInteractionExpressAd(Activity activity) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(adView);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (listener instanceof AdInteractionListener) {
                    ((AdInteractionListener) listener).onAdDismiss();
                }
            }
        });
        dialog.show();
        postShow();
    }

    private void postShow() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(adView, getInteractionType());
                }
            }
        });
    }

    /**
     * Always the browser type in this stub, unlike the real SDK, where each ad gives its own
     * interaction type.
     */
    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * The stand-in's ads never download anything.
     */
    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
