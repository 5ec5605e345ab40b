// Stand-in for the GDT ad SDK (com.qq.e); not the real SDK.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.pi.AdData;

import java.util.HashMap;
import java.util.Map;

/**
 * A plain ad: a TextView showing "Ad". render() reports render success and exposure; a tap on the
 * text reports a click.
 */
public class NativeExpressADView extends FrameLayout {
    public Map<String, Object> ext = new HashMap<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final NativeExpressAD.NativeExpressADListener listener;

    private final AdData boundData = new AdData() {
        @Override
        public String getTitle() {
            return "Ad";
        }

        @Override
        public String getDesc() {
            return "";
        }

        // 1: a picture ad, so the app attaches no video listener.
        @Override
        public int getAdPatternType() {
            return 1;
        }

        @Override
        public int getECPM() {
            return -1;
        }

        @Override
        public String getECPMLevel() {
            return null;
        }

        @Override
        public <T> T getProperty(Class<T> clazz) {
            return null;
        }
    };

    NativeExpressADView(Context context, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.listener = listener;
        TextView textView = new TextView(context);
        textView.setText("Ad");
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        NativeExpressADView.this.listener.onADClicked(NativeExpressADView.this);
                    }
                });
            }
        });
        addView(textView);
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public AdData getBoundData() {
        return boundData;
    }

    /**
     * The stand-in's ads have no video, so the listener is never called.
     */
    public void setMediaListener(NativeExpressMediaListener mediaListener) {
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
