// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk); not the real SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every load answers, in a later main-thread message, with as many plain ads as the slot asks for.
 */
public class TTAdNative {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener, false);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener, false);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        load(adSlot, listener, true);
    }

    /**
     * Always answers through onNativeExpressAdLoad and never calls onError, unlike the real SDK,
     * which reports failed requests through onError.
     */
    private void load(final AdSlot adSlot, final NativeExpressAdListener listener, final boolean interaction) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < adSlot.getAdCount(); i++) {
                    ads.add(new TTNativeExpressAd(context, adSlot, interaction));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }
}
