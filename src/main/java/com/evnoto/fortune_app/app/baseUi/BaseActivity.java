/*
 * Abstract base for the app's screens that does three jobs. It fills up to two banner slots from
 * the com.qq.e native express SDK (container, container2) and up to two from the openadsdk SDK
 * (tt_ad_View, tt_ad_View2), and it preloads an optional interstitial. It also sends OkHttp
 * requests, tracking them in pendingRequests and callSparseArray, and turns their results into
 * httpHandler messages. onCreate reads FortuneApplication.isShowAD to decide which slots load, and
 * every ad exposure or click is reported through RequestUtil with tag 20. A receiver for
 * system-dialog closes sets FortuneApplication.isBackHome, which onResume consumes by reopening
 * SplashActivity. Subclasses supply getPosId and getPosName and may override getTTAdId,
 * getInteractionID, onJsonSuccess and onInteractionAdDismiss.
 */
package com.evnoto.fortune_app.app.baseUi;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.LoginActivity;
import com.evnoto.fortune_app.activity.SplashActivity;
import com.evnoto.fortune_app.app.providers.LogProvider;
import com.evnoto.fortune_app.app.providers.MoudleProvider;
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.constant.TTAdManagerHolder;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.InvitedStepsResponseModel;
import com.evnoto.fortune_app.model.UploadStepsResponseModel;
import com.today.step.lib.ISportStepInterface;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpEngine;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseActivity extends EasyActivity implements NativeExpressAD.NativeExpressADListener {

    private static final String TAG = "BaseActivity";
    /**
     * Each concrete subclass gets its own child of MoudleProvider.UnkownTaskUri, named by the
     * hashCode of its class name, so two instances of the same screen share a URI while different
     * screens do not; attachBaseContext registers taskObserver on it with descendants included.
     */
    public final Uri TaskUri = MoudleProvider.UnkownTaskUri.buildUpon().appendPath(String.valueOf(BaseActivity.this.getClass().getName().hashCode())).build();
    public int mStepSum;
    /**
     * Maps a request tag to its latest in-flight OkHttp Call: sendHttpRequest cancels whatever
     * call already holds the tag, onResponseSuccess and onResponseError drop the entry, and
     * onDestroy cancels every call still held.
     */
    private final SparseArray<Call> callSparseArray = new SparseArray<>();
    public TextView tvMaxStepCount;
    public TextView tvStepCount;
    public TextView tvRank;
    public ISportStepInterface iSportStepInterface;
    public InvitedStepsResponseModel invitedStepsResponseModel;
    public UploadStepsResponseModel uploadStepsResponseModel;
    /**
     * 广点通
     */
    private NativeExpressAD nativeExpressAD;
    private NativeExpressADView nativeExpressADView;
    private NativeExpressAD nativeExpressAD2;
    private NativeExpressADView nativeExpressADView2;
    /**
     * Looked up from the subclass layout in onCreate; any of these may be null when the layout
     * lacks that id, and each null slot is simply skipped.
     */
    private ViewGroup container, container2;
    public String ad_unit_name;
    public String ADMOB_AD_UNIT_InterstitialAd_ID;

    /**
     * 穿山甲
     */
    private TTNativeExpressAd mTTAd;
    private TTNativeExpressAd mTTAd2; //第二个广告位的广告
    private FrameLayout mTTAdView;
    private FrameLayout mTTAdView2; //第二个广告位
    private TTNativeExpressAd mTTAdInteraction;
    /**
     * Created in initTTAd or, when only the interstitial is wanted, in onCreate; loadTTAd and
     * loadInteractionAd both dereference it, so one of those creations must run first.
     */
    private TTAdNative mTTAdNative;
    /**
     * Logs changes posted under TaskUri by others, delivered through handler; notifications
     * flagged as self changes are ignored.
     */
    private ContentObserver taskObserver = new ContentObserver(handler) {
        @Override
        public void onChange(final boolean selfChange, final Uri uri) {
            super.onChange(selfChange, uri);
            if (!selfChange) {
                LogUtil.log(uri);
            }
        }
    };
    InnerRecevier innerReceiver = new InnerRecevier();
    private int ttADNumber = 0; //要加载的穿山甲广告数量

    /**
     * Registers the home-key receiver and looks up all four ad slots before checking isShowAD. A
     * value of 0 loads nothing; 1 loads both com.qq.e slots and shows the second; 2 loads only the
     * first and hides the second. Any other non-zero value loads the first slot and leaves the
     * second slot as the layout set it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册广播接收器
        IntentFilter homeKeyEventFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(innerReceiver, homeKeyEventFilter);

        container = findViewById(R.id.container);
        container2 = findViewById(R.id.container2);
        /**
         * 穿山甲
         */
        mTTAdView = findViewById(R.id.tt_ad_View);
        mTTAdView2 = findViewById(R.id.tt_ad_View2);

        // The receiver is registered even when ads are off, which matters because onDestroy
        // unregisters it unconditionally.
        if (FortuneApplication.isShowAD == 0) {
            return;
        }

        /**
         * 广点通
         */
        if (container != null) {
            refreshAd();
        }

        if (container2 != null) {
            if (FortuneApplication.isShowAD == 1) {
                refreshAd2();
                container2.setVisibility(View.VISIBLE);
            } else if (FortuneApplication.isShowAD == 2) {
                container2.setVisibility(View.GONE);
            }
        }

        /**
         * 穿山甲 页面广告
         */
        ttADNumber = 0;
        if (mTTAdView != null) {
            ttADNumber++;
        }

        if (mTTAdView2 != null) {
            if (FortuneApplication.isShowAD == 1) {
                ttADNumber++;
                mTTAdView2.setVisibility(View.VISIBLE);
            } else if (FortuneApplication.isShowAD == 2) {
                mTTAdView2.setVisibility(View.GONE);
            }
        }

        if (ttADNumber > 0) {
            initTTAd();
        }

        // The interstitial loads only when a subclass returns a non-empty id here, also on a
        // layout without a banner slot.
        if (!TextUtils.isEmpty(getInteractionID())) {
            // mTTAdNative may already exist from initTTAd; it is created here only when no banner
            // slot was loaded, so the interstitial can still be requested on its own.
            if (mTTAdNative == null) {
                mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
            }
            loadInteractionAd();
        }

    }

    /**
     * Builds mTTAdNative from the shared TTAdManagerHolder manager, requesting SDK permissions on
     * the way, then issues the banner request; the order matters because loadTTAd uses
     * mTTAdNative.
     */
    protected void initTTAd() {
        //step1:初始化sdk
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //step2:申请部分权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(this);
        //step3:创建TTAdNative对象,用于调用广告请求接口
        mTTAdNative = ttAdManager.createAdNative(this);
        //step4:请求广告，调用feed广告异步请求接口
        loadTTAd();
    }

    /**
     * Requests ttADNumber express banners under getTTAdId in a single call. The SDK answers
     * asynchronously in onNativeExpressAdLoad, where each returned ad gets a listener that places
     * its rendered view in a slot. Load errors are ignored, so a failed request leaves the slots
     * as the layout drew them.
     */
    private void loadTTAd() {
        //step4:创建feed广告请求类型参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getTTAdId()) //Banner广告位ID
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 300)
                .setExpressViewAcceptedSize(600, 280)
                .setAdCount(ttADNumber) //请求广告数量
                .build();
        //step5:请求广告
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list leaves both slots untouched and nothing is rendered.
                if (ads == null || ads.size() == 0) {
                    return;
                }

                mTTAd = ads.get(0);
                // A layout with only the second slot shows its single ad there.
                if (mTTAdView != null) {
                    bindAdListener(mTTAd);
                } else {
                    bindAdListener2(mTTAd);
                }
                mTTAd.render();

                // With two slots but only one ad returned, the second slot stays empty.
                if (ttADNumber > 1 && ads.size() > 1) {
                    mTTAd2 = ads.get(1);
                    bindAdListener2(mTTAd2);
                    mTTAd2.render();
                }
            }
        });
    }

    /**
     * Reports shows and clicks for a banner and, once rendering succeeds, puts the rendered view
     * in the first slot. Both events post the same five fields with tag 20 and differ only in
     * event being load or click; a click also sets FortuneApplication.canDouble.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "onADExposure");
                FortuneApplication.canDouble = true;

                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("ad_unit_name", getPosName());
                params.put("ad_unit_id", getTTAdId());
                params.put("event", "click");
                params.put("platform", "android");
                RequestUtil.postParams(BaseActivity.this, 20, "statistic_ad_visit_log", params);
            }

            @Override
            public void onAdShow(View view, int type) {

                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("ad_unit_name", getPosName());
                params.put("ad_unit_id", getTTAdId());
                params.put("event", "load");
                params.put("platform", "android");
                RequestUtil.postParams(BaseActivity.this, 20, "statistic_ad_visit_log", params);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            //模板Banner广告渲染成功
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps a later render from stacking a second ad view in the slot.
                mTTAdView.removeAllViews();
                mTTAdView.addView(view);
            }
        });
    }

    /**
     * Same reporting as bindAdListener, but the rendered view goes to the second slot. The
     * reported ad_unit_id is getTTAdId for both slots because one request filled them.
     */
    private void bindAdListener2(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "onADExposure");
                FortuneApplication.canDouble = true;

                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("ad_unit_name", getPosName());
                params.put("ad_unit_id", getTTAdId());
                params.put("event", "click");
                params.put("platform", "android");
                RequestUtil.postParams(BaseActivity.this, 20, "statistic_ad_visit_log", params);
            }

            @Override
            public void onAdShow(View view, int type) {

                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("ad_unit_name", getPosName());
                params.put("ad_unit_id", getTTAdId());
                params.put("event", "load");
                params.put("platform", "android");
                RequestUtil.postParams(BaseActivity.this, 20, "statistic_ad_visit_log", params);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            //模板Banner广告渲染成功
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                mTTAdView2.removeAllViews();
                mTTAdView2.addView(view);
            }
        });
    }

    /**
     * Loads the second com.qq.e slot with its own anonymous listener, so its callbacks touch only
     * container2 and nativeExpressADView2, while the first slot uses this activity as its
     * listener. It asks for two ads and shows one at random. A NumberFormatException raised while
     * building or configuring the request is only logged, and the slot stays unloaded.
     */
    private void refreshAd2() {
        try {
            hideSoftInput();
            nativeExpressAD2 = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", getPosId(), new NativeExpressAD.NativeExpressADListener() {

                @Override
                public void onADLoaded(List<NativeExpressADView> ads) {
                    Log.i(TAG, "onADLoaded: " + ads.size());
                    // The previous view is destroyed before a new one replaces it, so repeated
                    // loads do not keep old ad views alive.
                    if (nativeExpressADView2 != null) {
                        nativeExpressADView2.destroy();
                    }
                    if (container2.getVisibility() != View.VISIBLE) {
                        container2.setVisibility(View.VISIBLE);
                    }

                    if (container2.getChildCount() > 0) {
                        container2.removeAllViews();
                    }

                    // 随机取一条广告展示
                    int adCount = ads.size();
                    int x = 0;
                    int y = adCount;
                    int rand = (int) (Math.random() * (y - x) + x);
                    nativeExpressADView2 = ads.get(rand);
                    Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView2));
                    // Only pattern type 2 gets mediaListener, whose callbacks log player state
                    // read from AdData.VideoPlayer.
                    if (nativeExpressADView2.getBoundData().getAdPatternType() == 2) {
                        nativeExpressADView2.setMediaListener(mediaListener);
                    }
                    container2.addView(nativeExpressADView2);
                    nativeExpressADView2.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView adView) {
                }

                @Override
                public void onRenderSuccess(NativeExpressADView adView) {
                }

                // Exposure is reported as event load, matching what the openadsdk listeners send
                // from onAdShow, with ad_unit_id taken from getPosId.
                @Override
                public void onADExposure(NativeExpressADView adView) {
                    Log.i(TAG, "onADExposure");

                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("account_id", AppModel.getAppModel().getAccountId());
                    params.put("ad_unit_name", getPosName());
                    params.put("ad_unit_id", getPosId());
                    params.put("event", "load");
                    params.put("platform", "android");
                    RequestUtil.postParams(BaseActivity.this, 20, "statistic_ad_visit_log", params);

                }

                @Override
                public void onADClicked(NativeExpressADView ad) {
                    FortuneApplication.canDouble = true;

                    // clickUrl is read from the view's ext map only for the log line.
                    String clickUrl = (String) ad.ext.get("clickUrl");
                    Log.i(TAG, "onADClicked" + clickUrl);

                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("account_id", AppModel.getAppModel().getAccountId());
                    params.put("ad_unit_name", getPosName());
                    params.put("ad_unit_id", getPosId());
                    params.put("event", "click");
                    params.put("platform", "android");
                    RequestUtil.postParams(BaseActivity.this, 20, "statistic_ad_visit_log", params);
                }

                @Override
                public void onADClosed(NativeExpressADView adView) {
                    Log.i(TAG, "onADClosed");
                    // The slot is emptied and hidden only when it holds a view, so a close with
                    // nothing shown leaves its visibility alone.
                    if (container2 != null && container2.getChildCount() > 0) {
                        container2.removeAllViews();
                        container2.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onADLeftApplication(NativeExpressADView adView) {
                    Log.i(TAG, "onADLeftApplication");
                }

                @Override
                public void onADOpenOverlay(NativeExpressADView adView) {
                    Log.i(TAG, "onADOpenOverlay");
                }

                @Override
                public void onADCloseOverlay(NativeExpressADView adView) {
                    Log.i(TAG, "onADCloseOverlay");
                }

                @Override
                public void onNoAD(AdError error) {
                }
            });
            // Videos autoplay muted; getVideoPlayPolicy with ALWAYS returns AUTO, so the play
            // policy agrees with the option.
            nativeExpressAD2.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setAutoPlayMuted(true).build());
            nativeExpressAD2.setMaxVideoDuration(getMaxVideoDuration());
            nativeExpressAD2.setVideoPlayPolicy(getVideoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS, this));

            // Two candidates are requested so onADLoaded has something to choose between in its
            // random pick.
            nativeExpressAD2.loadAD(2);
        } catch (NumberFormatException e) {
            Log.w(TAG, "ad size invalid.");
        }
    }

    /**
     * Loads the first slot with this activity as NativeExpressADListener, so onADLoaded,
     * onADClosed and the other overrides below serve container. It requests one ad and also sets
     * the default download confirmation policy, which the second slot does not set.
     */
    private void refreshAd() {
        try {
            hideSoftInput();
            nativeExpressAD = new NativeExpressAD(this, getMyADSize(), "YOUR_GDT_APP_ID", getPosId(), this);
            nativeExpressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setAutoPlayMuted(true).build());
            nativeExpressAD.setMaxVideoDuration(getMaxVideoDuration());
            nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS, this));
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w(TAG, "ad size invalid.");
        }
    }

    /**
     * Read from the launching intent so the caller can cap video length; without the extra it is
     * 0.
     */
    private int getMaxVideoDuration() {
        return getIntent().getIntExtra("maxVideoDuration", 0);
    }

    /**
     * Builds a log string of title, description and pattern type, adds player state for pattern
     * type 2, and logs eCPM separately. Returns null when the view has no bound data; callers only
     * concatenate the result into log lines.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ")
                        .append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            Log.d(TAG, "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel());
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Shared by both com.qq.e slots; every callback only logs, with getVideoInfo supplying state,
     * duration and position where it appears.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {

        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: "
                    + getVideoInfo(nativeExpressADView.getBoundData().
                    getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long videoDuration) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: "
                    + getVideoInfo(nativeExpressADView.getBoundData().
                    getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: "
                    + getVideoInfo(nativeExpressADView.getBoundData().
                    getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: "
                    + getVideoInfo(nativeExpressADView.getBoundData().
                    getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError error) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }
    };

    /**
     * Formats the player as {state:..,duration:..,position:..}; a null player yields null, which
     * shows up as the text null in the callers' logs.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{" + "state:" + videoPlayer.getVideoState()
                    + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition()
                    + "}";
        }
        return null;
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess");
    }

    /**
     * The callbacks from here to onNoAD serve only the first com.qq.e slot registered in
     * refreshAd, and their reports match those of the second slot's anonymous listener.
     */
    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure");

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("ad_unit_name", getPosName());
        params.put("ad_unit_id", getPosId());
        params.put("event", "load");
        params.put("platform", "android");
        RequestUtil.postParams(this, 20, "statistic_ad_visit_log", params);
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        FortuneApplication.canDouble = true;

        String clickUrl = (String) adView.ext.get("clickUrl");
        Log.i(TAG, "onADClicked" + clickUrl);

        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("ad_unit_name", getPosName());
        params.put("ad_unit_id", getPosId());
        params.put("event", "click");
        params.put("platform", "android");
        RequestUtil.postParams(this, 20, "statistic_ad_visit_log", params);
    }

    /**
     * Same rule as the second slot: only a container that holds a view is cleared and hidden.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed");

        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }

    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i(TAG, "onADCloseOverlay");
    }

    @Override
    public void onNoAD(AdError error) {
    }

    /**
     * Returns early when no view has focus or the focused view has no window token; otherwise it
     * hides the keyboard for that window before an ad load starts.
     */
    private void hideSoftInput() {
        if (getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private ADSize getMyADSize() {
        // 宽度铺满，高度自适应
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
    }


    /**
     * Destroys the previous first-slot view, shows container again, clears it and adds one ad.
     * refreshAd requests one ad, and with a single ad Math.random() * 1 is below 1, so the index
     * is 0.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> ads) {
        Log.i(TAG, "onADLoaded: " + ads.size());
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        // Visibility is restored because onADClosed sets the container to GONE, and a later load
        // has to be seen again.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // 随机取一条广告展示
        int adCount = ads.size();
        int x = 0;
        int y = adCount;
        int rand = (int) (Math.random() * (y - x) + x);
        nativeExpressADView = ads.get(rand);
        Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            nativeExpressADView.setMediaListener(mediaListener);
        }
        container.addView(nativeExpressADView);
        nativeExpressADView.render();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 获取视频播放策略<br/>
     * AutoPlayPolicy:
     * WIFI：只在wifi网络环境下自动播放视频
     * ALWAYS：总是自动播放视频
     * NEVER：总是不自动播放视频
     *
     * @param autoPlayPolicy 自动播放策略
     */
    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        // ALWAYS and NEVER map straight to AUTO and MANUAL. WIFI checks the wifi NetworkInfo on
        // each call, so its result depends on connectivity at load time. Any other value gives
        // UNKNOWN. Both callers here pass ALWAYS and so get AUTO.
        if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) {
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (wifi != null && wifi.isConnected()) {
                return VideoOption.VideoPlayPolicy.AUTO;
            } else {
                return VideoOption.VideoPlayPolicy.MANUAL;
            }
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.NEVER) {
            return VideoOption.VideoPlayPolicy.MANUAL;
        }
        return VideoOption.VideoPlayPolicy.UNKNOWN;
    }

    /**
     * 检查指定的Activity是否位于前台任务栈顶
     *
     * @param className 当前类名称
     */
    public static boolean isForeground(Activity context, String className) {

        // A null activity or empty class name gives false. Otherwise it asks ActivityManager for
        // the single most recent task and compares that task's top activity class name with
        // className exactly, so a fully qualified name is needed to match.
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);

        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * FortuneApplication.isBackHome is set by InnerRecevier. Because it is cleared before
     * SplashActivity starts, only the first activity to resume afterwards reopens the splash
     * screen, with need_start_demo_list false.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (FortuneApplication.isBackHome) {
            FortuneApplication.isBackHome = false;

            Intent intent = new Intent(BaseActivity.this, SplashActivity.class);
            intent.putExtra("need_start_demo_list", false);
            startActivity(intent);
        }
    }

    /**
     * Registration follows super.attachBaseContext because getContentResolver needs the base
     * context; onDestroy removes the observer.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        getContentResolver().registerContentObserver(TaskUri, true, taskObserver);
    }


    /**
     * Runs on an OkHttp thread for transport failures, and cancelled calls are dropped before any
     * message is built. Otherwise it posts to httpHandler a Message with what set to the request
     * tag, obj set to this activity and arg1 set to 0. The message carries a readable error_text,
     * the url, the exception and, when present, the decoded headerParams.
     */
    @Override
    public final void onFailure(Call call, IOException e) {

        LogUtil.log(call.request().header("headerParams"));

        if (call.isCanceled()) return;
        // The request tag must be the string form of an int; sendHttpRequest and onResponse read
        // it the same way.
        int requestTag = Integer.valueOf(String.valueOf(call.request().tag()));
        Bundle errorBundle = new Bundle();
        Message errorMessage = Message.obtain(httpHandler, requestTag, this);
        errorMessage.setData(errorBundle);
        errorMessage.arg1 = 0;
        String errorText = Log.getStackTraceString(e);
        // Unknown-host and connect failures get a network message and timeouts get a timeout
        // message; any other exception keeps its full stack trace as error_text.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            errorText = "网络连接失败,请检查您的网络";
        }
        if (e instanceof SocketTimeoutException) {
            errorText = "网络连接超时,请稍后重试";
        }
        errorBundle.putString("error_text", errorText);
        errorBundle.putString("url", call.request().url().toString());
        errorBundle.putSerializable("exception", e);
        String header = call.request().header("headerParams");
        // headerParams is URL-decoded and parsed only as a check: it reaches the bundle only when
        // it is valid JSON, and the parsed object itself is not used.
        if (!TextUtils.isEmpty(header)) {
            try {
                String headerParams = Uri.decode(header);
                JSONObject jsonObject = new JSONObject(headerParams);
                errorBundle.putString("headerParams", headerParams);
            } catch (JSONException | NullPointerException ee) {
                e.printStackTrace();
            }
        }
        errorMessage.sendToTarget();
    }


    /**
     * Shows or hides loading_dialog only when it is not already in the wanted state, and does
     * nothing when there is no dialog. Calls from any thread but the main one throw
     * AndroidRuntimeException, since dialogs may only change on the UI thread.
     */
    @Override
    public void shouldShowDialog(boolean isShow, @NonNull Map<Integer, Boolean> requestingMap, @NonNull Integer changedTag) {
        if (loading_dialog == null) return;
        Thread thread = Thread.currentThread();
        Thread mainThread = Looper.getMainLooper().getThread();
        if (thread != mainThread) {
            throw new AndroidRuntimeException("只能在主线程调用");
        } else {
            if (isShow) {
                if (!loading_dialog.isShowing()) {
                    loading_dialog.show();
                }
            } else {
                if (loading_dialog.isShowing()) {
                    loading_dialog.dismiss();
                }
            }
        }
    }


    /**
     * Handles any HTTP answer on an OkHttp thread by posting one Message with what as the tag, obj
     * as this activity and arg1 as the status code. Successful bodies go in as raw bytes under
     * data, and successful GET responses are also written to MoudleProvider.CacheUri keyed by url.
     * Failures carry the body text as error_text. A cancelled call gets its message recycled
     * instead of sent, and the body is closed in finally on every path.
     */
    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        final ResponseBody responseBody = response.body();
        int requestTag = Integer.valueOf(String.valueOf(call.request().tag()));
        byte[] data;
        Bundle bundle = new Bundle();
        Message message = Message.obtain(httpHandler, requestTag, this);
        message.arg1 = response.code();
        message.setData(bundle);
        bundle.putString("url", call.request().url().toString());

        String header = call.request().header("headerParams");
        if (!TextUtils.isEmpty(header)) {
            try {
                String headerParams = Uri.decode(header);
                JSONObject jsonObject = new JSONObject(headerParams);
                bundle.putString("headerParams", headerParams);
            } catch (JSONException | NullPointerException ee) {
                ee.printStackTrace();
            }
        }


        try {

            // A response without a body gets a fixed text as its data, so the receiver always
            // finds a byte array.
            if (HttpEngine.hasBody(response)) {
                data = responseBody.bytes();
            } else {
                data = "此请求没有body".getBytes();
            }
            if (response.isSuccessful()) {
                bundle.putByteArray("data", data);
                if (!call.isCanceled()) {
                    // The message goes out before the cache write, so the screen's handling does
                    // not wait on the provider insert; a failed insert is only logged.
                    message.sendToTarget();
                    if (TextUtils.equals("GET", call.request().method())) {
                        ContentValues values = new ContentValues();
                        values.put("uri", call.request().url().toString());
                        values.put("response", new String(data));
                        try {
                            Uri cacheUri = getContentResolver().insert(MoudleProvider.CacheUri, values);
                            LogProvider.print("插入get请求的数据到数据库", cacheUri);
                        } catch (RuntimeException e) {
                            LogProvider.print("插入数据库get缓存失败", Log.getStackTraceString(e));
                        }
                    }
                } else {
                    message.recycle();
                }
            } else {
                bundle.putString("error_text", new String(data));

                if (call.isCanceled()) {
                    message.recycle();
                } else {
                    message.sendToTarget();
                }
            }
        } catch (Throwable throwable) {
            // Any error while reading the body turns the message into a failure with arg1 0 and
            // the stack trace as error_text.
            LogUtil.log(requestTag, throwable);
            message.arg1 = 0;
            bundle.putString("error_text", Log.getStackTraceString(throwable));

            if (call.isCanceled()) {
                message.recycle();
            } else {
                message.sendToTarget();
            }
        } finally {
            if (responseBody != null) {
                responseBody.close(); // 关闭响应体，释放连接
            }
        }


    }


    /**
     * Sends nothing once the activity is no longer alive; otherwise it adds JSON Accept and
     * bearer-token Authorization headers. A tag already waiting in pendingRequests is refused
     * unless the request carries the header repeatCancel with value true; Boolean.valueOf treats a
     * missing header as false. Returns true once the call is queued with this activity as its
     * callback.
     */
    @Override
    public boolean sendHttpRequest(@NonNull Request.Builder builder) {
        if (!isAlive()) return false;
        Request request = builder
                .addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer  " + AppModel.getAppModel().getApiToken())
                .build();
        int requestTag = Integer.valueOf(String.valueOf(request.tag()));
        if (pendingRequests.containsKey(requestTag) && !Boolean.valueOf(request.header("repeatCancel"))) {
            LogUtil.simpleLog(String.format(Locale.CHINA, " tag 为%d 的请求已经发送过并且还未响应", requestTag));
            return false;
        }

        // Even tags store true and odd tags false in pendingRequests: tag 20 stores true and tag
        // 21 stores false.
        boolean showDialog = (requestTag % 2 == 0);
        Call call;
        // Tag ranges choose the client. 1 to 49 use normarlClient and 50 uses client; both are
        // recorded in pendingRequests. Every other tag (zero, negative or above 50) uses fileClient
        // and is never recorded, so it is never refused as a duplicate.
        if (requestTag > 0 && requestTag < 50) {
            pendingRequests.put(requestTag, showDialog ? true : false);
            call = normarlClient.newCall(request);
        } else {
            if (requestTag == 50) {
                pendingRequests.put(requestTag, showDialog ? true : false);
                call = client.newCall(request);
            } else {
                call = fileClient.newCall(request);
            }
        }
        // An older call still held under the same tag is cancelled, so its onFailure returns early
        // and its onResponse recycles instead of sending; with repeatCancel true this lets the
        // newest request win.
        Call oldCall = callSparseArray.get(requestTag);
        if (oldCall != null) oldCall.cancel();
        callSparseArray.put(requestTag, call);
        call.enqueue(this);
        return true;
    }


    /**
     * Frees the tag in both maps first, so a new request with that tag may go out while this JSON
     * is handled. The body is decoded as UTF-8 and dispatched on error_code. 0 goes to
     * onJsonSuccess. 401 clears the stored token, nickname, avatar and account_id plus AppModel
     * and opens LoginActivity. 400 toasts message when it is set, and any other code calls
     * onResponseError with -1 and message.
     */
    @Override
    public void onResponseSuccess(int tag, byte[] data, @NonNull Bundle bundle) {
        callSparseArray.remove(tag);
        pendingRequests.remove(tag);

        String responseText = new String(data, StandardCharsets.UTF_8);
        LogProvider.print(tag, responseText);

        try {
            JSONObject jsonObject = new JSONObject(responseText);
            int errorCode = jsonObject.optInt("error_code");
            // optInt returns 0 when error_code is absent, so a JSON body without that field counts
            // as success.
            if (errorCode == 0) {
                onJsonSuccess(jsonObject, tag, bundle);
            } else if (errorCode == 401) {
                //清除信息返回到登录
                SharedPreferencesHelper.getInstance().remove("apiToken");
                SharedPreferencesHelper.getInstance().remove("nickname");
                SharedPreferencesHelper.getInstance().remove("avatar");
                SharedPreferencesHelper.getInstance().remove("account_id");
                AppModel.getAppModel().clear();
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else if (errorCode == 400) {
                if (StringUtils.isNotNull(jsonObject.optString("message"))) {
                    ToastUtil.show(this, jsonObject.optString("message"));
                }
            } else {
                onResponseError(tag, -1, jsonObject.optString("message"), new Bundle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onResponseError(tag, -2, Log.getStackTraceString(e), new Bundle());
        }
    }

    /**
     * Empty hook for subclasses, called only for error_code 0 with the parsed body, the tag and
     * the bundle from the response message.
     */
    public void onJsonSuccess(@NonNull JSONObject jsonObject, int tag, @NonNull Bundle bundle) {
    }

    /**
     * Only frees the tag. An override that shows errors needs to keep this bookkeeping, or later
     * requests with the same tag stay refused as duplicates.
     */
    @Override
    public void onResponseError(int tag, int error, String errorString, @NonNull Bundle bundle) {
        callSparseArray.remove(tag);
        pendingRequests.remove(tag);
    }

    /**
     * False once finishing has begun or when the base context or intent is missing;
     * sendHttpRequest then sends nothing.
     */
    @Override
    public boolean isAlive() {
        return (this.getBaseContext() != null) && (this.getIntent() != null) && (!this.isFinishing());
    }

    /**
     * Tears down in order: the task observer; every message queued on httpHandler with this
     * activity as obj, which onResponse and onFailure set; the pending-tag map and all in-flight
     * calls; the home-key receiver; and the ads still held. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        getContentResolver().unregisterContentObserver(taskObserver);
        httpHandler.removeCallbacksAndMessages(this);
        pendingRequests.clear();
        for (int i = 0; i < callSparseArray.size(); i++) {
            Call call = callSparseArray.valueAt(i);
            if (call != null) {
                call.cancel();
            }
        }

        callSparseArray.clear();
        unregisterReceiver(innerReceiver);
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (mTTAd != null) {
            mTTAd.destroy();
        }

        if (mTTAd2 != null) {
            mTTAd2.destroy();
        }
        super.onDestroy();
    }

    /**
     * Set when the interstitial finishes loading; the render callbacks log the milliseconds
     * elapsed since then.
     */
    private long startTime = 0;

    /**
     * 加载插屏广告
     */
    private void loadInteractionAd() {
        // Relies on mTTAdNative having been created by initTTAd or onCreate. The ad is only stored
        // here and stays hidden until showInteractionAd renders it.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getInteractionID()) // 广告位id
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(300, 450) //期望模板广告view的size
                .setImageAcceptedSize(640, 320)
                .build();
        // The SDK answers asynchronously and errors are ignored. Only the first returned ad is
        // kept, so showInteractionAd keeps returning false until a load succeeds.
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                mTTAdInteraction = ads.get(0);
                bindAdListenerInteractionAd(mTTAdInteraction);
                startTime = System.currentTimeMillis();
            }
        });
    }

    /**
     * Banner unit id for the openadsdk slots, read both by loadTTAd and by the reports; a subclass
     * with a tt_ad_View slot overrides it to get ads.
     */
    public String getTTAdId() {
        return "";
    }

    /**
     * A non-empty id returned by an override is what makes onCreate preload the interstitial; its
     * reports also use it as ad_unit_id.
     */
    public String getInteractionID() {
        return "";
    }

    /**
     * Reports show and click like the banners, but with getInteractionID as the unit id. A
     * successful render displays the ad over this activity, while a failed render and a dismissal
     * both call onInteractionAdDismiss, so a subclass gets one callback whichever way the ad goes
     * away.
     */
    private void bindAdListenerInteractionAd(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                onInteractionAdDismiss();
            }

            @Override
            public void onAdClicked(View view, int type) {
                FortuneApplication.canDouble = true;

                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("ad_unit_name", getPosName());
                params.put("ad_unit_id", getInteractionID());
                params.put("event", "click");
                params.put("platform", "android");
                RequestUtil.postParams(BaseActivity.this, 20, "statistic_ad_visit_log", params);
            }

            @Override
            public void onAdShow(View view, int type) {

                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("ad_unit_name", getPosName());
                params.put("ad_unit_id", getInteractionID());
                params.put("event", "load");
                params.put("platform", "android");
                RequestUtil.postParams(BaseActivity.this, 20, "statistic_ad_visit_log", params);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                onInteractionAdDismiss();
            }

            //模板插屏广告渲染成功后展示
            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                mTTAdInteraction.showInteractionExpressAd(BaseActivity.this);
            }
        });
        // Only ads whose interaction type is download get a download listener, and that listener
        // only records in mHasShowDownloadActive that a download became active.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        //设置下载监听
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    private boolean mHasShowDownloadActive = false;

    /**
     * Empty hook, called after the interstitial is dismissed or fails to render.
     */
    public void onInteractionAdDismiss() {

    }

    /**
     * Does not show the ad directly: it starts rendering, and the listener's onRenderSuccess calls
     * showInteractionExpressAd. Returns false when no interstitial has loaded, for example when
     * getInteractionID is empty or the load failed.
     */
    public boolean showInteractionAd() {
        if (mTTAdInteraction != null) {
            mTTAdInteraction.render();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same base for every tag, read from the system property fortune.backend.url with a built-in
     * fallback when the property is unset.
     */
    @Override
    @NonNull
    public String baseUrl(int tag) {
        return System.getProperty("fortune.backend.url", "https://backend.example/api/");
    }


    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS and sets FortuneApplication.isBackHome at most once
     * per 5000 ms window, measured from lastClickTime. The reason extra is read, but both the
     * homekey and recentapps branches are empty, so any reason, or none, sets the flag the same
     * way.
     */
    class InnerRecevier extends BroadcastReceiver {
        //系统事件标识的键值
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            //通过Intent中的action值来确认Broadcast信息的来源
            String action = intent.getAction();

            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {

                // With lastClickTime at 0, the first broadcast sets the flag and moves
                // lastClickTime to now, and another within 5000 ms leaves both alone. At exactly
                // 5000 ms the flag is set but lastClickTime stays, because the first test uses >=
                // and the second >.
                long currentClickTime = System.currentTimeMillis();
                if ((currentClickTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    FortuneApplication.isBackHome = true;
                }

                if ((currentClickTime - lastClickTime) > MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentClickTime;
                }

                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)){

                    }
                    //"recentapps"按了最近任务列表键
                    else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {

                    }
                }
            }
        }
    }

    /**
     * Static, so every activity's receiver shares one window. When several live activities each
     * receive the broadcast, the first updates the time and the rest see a zero gap and skip, with
     * the flag already set.
     */
    private static long lastClickTime;
    private static final int MIN_CLICK_DELAY_TIME = 5000;

    /**
     * com.qq.e unit id for both slots, also sent as ad_unit_id in their exposure and click
     * reports.
     */
    public abstract String getPosId();

    /**
     * Sent as ad_unit_name in every ad report from this class, whichever SDK the ad came from.
     */
    public abstract String getPosName();
}
