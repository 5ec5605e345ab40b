/*
 * Wraps a page's layout in a vertical container that can hold a title bar, sends tagged HTTP
 * requests, and fills up to two native express ad slots from each of two ad SDKs. sendHttpRequest
 * enqueues an OkHttp call with the fragment as callback. onFailure and onResponse then run on the
 * OkHttp thread and pack the result into a Message for httpHandler, with the request tag as the
 * message code. onResponseSuccess and onResponseError drop the tag from callSparseArray and
 * pendingRequests, and every change to pendingRequests calls shouldShowDialog. onViewCreated
 * schedules async init, the first request, the ads and the title bar. onDestroyView and onDetach
 * unregister, cancel and clear all of this.
 */
package com.evnoto.fortune_app.app.baseUi;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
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
import com.evnoto.fortune_app.app.http.BaseImp;
import com.evnoto.fortune_app.app.http.MyHandler;
import com.evnoto.fortune_app.app.providers.LogProvider;
import com.evnoto.fortune_app.app.providers.MoudleProvider;
import com.evnoto.fortune_app.app.utils.HandlerUtil;
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.app.utils.ViewUtil;
import com.evnoto.fortune_app.constant.TTAdManagerHolder;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.InvitedStepsResponseModel;
import com.evnoto.fortune_app.model.UploadStepsResponseModel;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpEngine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses name their ad units through getPosId, getPosName and getTTAdId. The fragment adds
 * itself as page listener when its container is a ViewPager, and it is the listener for the first
 * NativeExpressAD slot.
 */
public abstract class BaseFragment extends Fragment implements ViewPager.OnPageChangeListener, BaseImp, NativeExpressAD.NativeExpressADListener {

    /**
     * Null until initTitleBar inflates it. It stays null when there is no view or getLayoutres()
     * returns 0.
     */
    public CardView titleBar;
    public UploadStepsResponseModel uploadStepsResponseModel;
    public InvitedStepsResponseModel invitedStepsResponseModel;

    private final static String TAG = "BaseFragment";

    /**
     * Holds the ad view now shown in container, so the next onADLoaded can destroy it before
     * adding a new one. The fields ending in 2 do the same job for container2 and refreshAd2.
     */
    private NativeExpressADView nativeExpressADView;
    private NativeExpressADView nativeExpressADView2;
    private NativeExpressAD nativeExpressAD;
    private NativeExpressAD nativeExpressAD2;
    /**
     * Looked up by id in onViewCreated. Each slot field is null when the subclass layout lacks
     * that id, and refresh skips a null slot.
     */
    private ViewGroup container;
    private ViewGroup container2;
    //ttad
    private TTAdNative mTTAdNative;
    /**
     * TTAdNative slot views. refresh counts the non-null ones to decide how many ads to request.
     */
    private FrameLayout mTTAdView;
    private FrameLayout mTTAdView2;
    private TTNativeExpressAd mTTAd;
    private TTNativeExpressAd mTTAd2;
    /**
     * Number of TTAdNative slots to fill, from 0 to 2. refresh resets it each time, and loadTTAd
     * uses it as the ad count.
     */
    private int ttADNumber = 0;

    /**
     * One handler shared by every instance, on a single background looper. Work posted to it uses
     * the fragment as token, so onDetach removes only that fragment's callbacks.
     */
    public static final Handler asyncHandler;
    private Unbinder unbinder;

    // 未知事件 Uri
    public final Uri TaskUri = MoudleProvider.UnkownTaskUri.buildUpon().appendPath(String.valueOf(getClass().getName().hashCode())).build();


    static {
        // Runs once per class load, so all fragments queue their async init on the same background
        // thread.
        asyncHandler = new MyHandler(HandlerUtil.createAsyncLooper("FragmentThread"));
    }

    @Override
    public boolean isAlive() {
        // Alive means the fragment has a context, is not detached and its activity is not
        // finishing. Both handlers and sendHttpRequest check this.
        return getContext() != null && !isDetached() && !getActivity().isFinishing();
    }

    /**
     * Main-thread handler that ignores work while the fragment is not alive. It checks both when a
     * message is sent and when it is handled.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Checked again here because a message queued while the fragment was alive may arrive
            // after it has detached.
            if (!isAlive()) {
                return;
            }
            // 边界变化消息
            if (msg.what == key_boundchange) {
                // key_boundchange carries a bounds change in "rect1" and "rect2". Both must be
                // present, and the bundle is cleared after use.
                Bundle bundle = msg.peekData();
                if (bundle == null) {
                    return;
                }
                Rect preRect = bundle.getParcelable("rect1");
                Rect curRect = bundle.getParcelable("rect2");
                if (preRect != null && curRect != null) {
                    onBoundsChange(preRect, curRect);
                }
                bundle.clear();
            } else {
                // Every message code other than key_boundchange goes to the fragment's own
                // handleMessage.
                BaseFragment.this.handleMessage(msg);
            }
        }

        @Override
        public void dispatchMessage(Message msg) {
            // Any exception from a message or posted Runnable on this handler, including runnable
            // and taskObserver callbacks, is logged instead of reaching the main looper.
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                LogUtil.log(e);
            }
        }

        @Override
        public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
            // The delayed and timed send and post calls reach the queue through this method. When
            // the fragment is not alive they return false, and the message is recycled because it
            // will never be queued.
            if (!isAlive()) {
                msg.recycle();
                return false;
            }
            return super.sendMessageAtTime(msg, uptimeMillis);
        }
    };

    /**
     * 存放发出的请求
     */
    private final SparseArray<Call> callSparseArray = new SparseArray<>();
    /**
     * 重复请求相同tag值的请求取消
     */
    HashMap<Integer, Boolean> pendingRequests = new HashMap<Integer, Boolean>() {
        // Values are the showDialog flag (true for even tags). After each put, shouldShowDialog
        // gets whether any pending request still wants a dialog. For example, with tags 3 and 4
        // pending it gets true, and after removing 4 it gets false.
        @SuppressWarnings("UnusedReturnValue")
        @Override
        public Boolean put(Integer key, Boolean value) {
            try {
                return super.put(key, value);
            } finally {
                // In finally, so shouldShowDialog sees the map after the change, and it still runs
                // if the put throws.
                shouldShowDialog(containsValue(true), this, key);
            }
        }

        // clear() does not go through this override, so clearing the map does not call
        // shouldShowDialog.
        @Override
        public Boolean remove(Object key) {
            try {
                return super.remove(key);
            } finally {
                // The key is turned into an Integer through its string form. Callers pass the int
                // tag, which boxes to a value that parses back to itself.
                shouldShowDialog(containsValue(true), this, Integer.valueOf(String.valueOf(key)));
            }
        }
    };

    /**
     * Runs on an OkHttp thread. Canceled calls, such as one replaced by a newer request with the
     * same tag, produce no message. arg1 0 marks a failure that has no HTTP status.
     */
    @Override
    public final void onFailure(@NonNull Call call, @NonNull IOException e) {
        if (call.isCanceled()) return;
        // The tag is parsed from its string form, so every request builder must set a tag that
        // reads as an integer, or this throws NumberFormatException.
        int tag = Integer.valueOf(String.valueOf(call.request().tag()));
        Bundle bundle = new Bundle();
        Message message = Message.obtain(httpHandler, tag, BaseFragment.this);
        message.setData(bundle);
        message.arg1 = 0;
        // By default the error text is the full stack trace. Unknown-host and timeout errors
        // replace it with fixed messages meant for the user.
        String errorinfo = Log.getStackTraceString(e);
        if (e instanceof UnknownHostException) {
            errorinfo = "网络连接失败,请检查您的网络";
        }
        if (e instanceof SocketTimeoutException) {
            errorinfo = "网络连接超时,请稍后重试";
        }
        String url = call.request().url().toString();
        bundle.putString("error_text", errorinfo);
        bundle.putString("url", url);
        bundle.putSerializable("exception", e);
        // The headerParams header is URL-decoded and copied into the bundle only when it parses as
        // a JSON object. The parsed object itself is thrown away, so the parse works only as a
        // check.
        String headerParams = call.request().header("headerParams");
        if (!TextUtils.isEmpty(headerParams)) {
            try {
                headerParams = Uri.decode(headerParams);
                new JSONObject(headerParams);
                bundle.putString("headerParams", headerParams);
            } catch (JSONException | NullPointerException e1) {
                LogUtil.log(e1);
            }
        }
        message.sendToTarget();
    }

    /**
     * arg1 carries the HTTP status. It is set back to 0 if reading or handling the body throws,
     * which makes that case look like onFailure.
     */
    @Override
    public final void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
        ResponseBody body = response.body();
        int tag = Integer.valueOf(String.valueOf(call.request().tag()));
        Bundle bundle = new Bundle();
        Message message = Message.obtain(httpHandler, tag, this);
        message.arg1 = response.code();
        message.setData(bundle);
        String url = call.request().url().toString();
        bundle.putString("url", url);
        String headerParams = call.request().header("headerParams");
        if (!TextUtils.isEmpty(headerParams)) {
            try {
                headerParams = Uri.decode(headerParams);
                new JSONObject(headerParams);
                bundle.putString("headerParams", headerParams);
            } catch (JSONException | NullPointerException e1) {
                LogUtil.log(e1);
            }
        }
        try {
            // A response without a body gets the bytes of a fixed placeholder string, so data is
            // never null below. getBytes() uses the platform default charset.
            byte[] data = HttpEngine.hasBody(response) ? body.bytes() : "此请求没有body".getBytes();
            // Only a successful, uncanceled response is sent with "data". A canceled one recycles
            // the message, which was never sent.
            if (response.isSuccessful()) {
                bundle.putByteArray("data", data);
                if (!call.isCanceled()) {
                    message.sendToTarget();
                    // GET bodies are stored under their URL in MoudleProvider.CacheUri after the
                    // message has been sent. The insert runs on the OkHttp thread, and any
                    // RuntimeException from it is only logged.
                    if (TextUtils.equals("GET", call.request().method())) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("uri", call.request().url().toString());
                        contentValues.put("response", new String(data));
                        if (isAlive()) {
                            try {
                                LogUtil.log("插入get请求的数据到数据库", getContext().getContentResolver().insert(MoudleProvider.CacheUri, contentValues));
                            } catch (RuntimeException e) {
                                LogUtil.log("插入数据库get缓存失败", e);
                            }
                        }
                    }
                } else {
                    message.recycle();
                }
            } else {
                // For a non-2xx status the body text becomes "error_text" and no "data" key is
                // set.
                bundle.putString("error_text", new String(data));
                if (call.isCanceled()) {
                    message.recycle();
                } else {
                    message.sendToTarget();
                }
            }
        } catch (Throwable e) {
            // Catches any Throwable from reading the body onward and turns it into a failure
            // message with the stack trace, unless the call was canceled.
            LogUtil.log(tag, e);
            message.arg1 = 0;
            bundle.putString("error_text", Log.getStackTraceString(e));
            if (call.isCanceled()) {
                message.recycle();
            } else {
                message.sendToTarget();
            }
        } finally {
            // Closes the body on every path, including after bytes() has already read it.
            if (body != null) {
                body.close();
            }
        }
    }


    /**
     * Returns false when the fragment is not alive or the tag is already pending. Returns true
     * once the call is enqueued.
     */
    @Override
    public final boolean sendHttpRequest(@NonNull Request.Builder builder) {
        if (!isAlive()) return false;
        // These headers are added on every send, so builders should not add them again. addHeader
        // appends, so an existing Accept header would be sent twice.
        builder.addHeader("Accept", "application/json")
                .addHeader("Authorization", "Bearer  " + AppModel.getAppModel().getApiToken());
        Request request = builder.build();
        int tag = Integer.valueOf(String.valueOf(request.tag()));
        @SuppressWarnings("ConstantConditions")
        boolean repeatCancel = Boolean.valueOf(request.header("repeatCancel"));
        // A tag that is still in pendingRequests has not been answered yet, so it is refused unless
        // the request carries the header "repeatCancel" with the value "true". Boolean.valueOf
        // returns false for a missing header.
        if (pendingRequests.containsKey(tag) && !repeatCancel) {
            LogUtil.simpleLog(String.format(Locale.CHINA, " tag 为%d 的请求已经发送过并且还未响应", tag));
            return false;
        }
        // Even tags ask for a dialog and odd tags do not. For example, tag 12 gives true and tag
        // 13 gives false.
        boolean showDialog = tag % 2 == 0;
        Call call;
        // Requests are routed by tag. Tags 1 to 49 use normarlClient, 50 uses client, and every
        // other tag uses fileClient. Only tags 1 to 50 go into pendingRequests, so the rest are
        // never refused as duplicates and never affect the dialog flag.
        if (tag > 0 && tag < 50) {
            pendingRequests.put(tag, showDialog ? Boolean.TRUE : Boolean.FALSE);
            call = normarlClient.newCall(request);
        } else if (tag == 50) {
            pendingRequests.put(tag, showDialog ? Boolean.TRUE : Boolean.FALSE);
            call = client.newCall(request);
        } else {
            call = fileClient.newCall(request);
        }
        // Only one Call is kept per tag. An older Call still in flight with the same tag is
        // canceled, and its callbacks then stop at their isCanceled checks. For tags 1 to 50 this
        // happens only with repeatCancel.
        Call oldcall = callSparseArray.get(tag);
        if (oldcall != null) oldcall.cancel();
        callSparseArray.put(tag, call);
        // The callbacks arrive on OkHttp worker threads, not the main thread.
        call.enqueue(this);
        return true;
    }

    /**
     * Bookkeeping is cleared first, so onJsonSuccess can send the same tag again. If error_code is
     * missing, optInt returns 0 and the response counts as success.
     */
    @Override
    public void onResponseSuccess(int tag, byte[] responseBytes, @NonNull Bundle bundle) {
        callSparseArray.remove(tag);
        pendingRequests.remove(tag);

        // The body is decoded as UTF-8 here, while onResponse's GET cache used the default
        // charset.
        String responseString = new String(responseBytes, StandardCharsets.UTF_8);
        LogProvider.print(tag, responseString);
        try {
            JSONObject object = new JSONObject(responseString);
            int error_code = object.optInt("error_code");
            if (error_code == 0) {
                onJsonSuccess(object, tag, bundle);
            } else if (error_code == 401) {

                // On 401 the stored credentials and AppModel are cleared, LoginActivity is started
                // and the host activity is finished. Neither onJsonSuccess nor onResponseError
                // runs in this case.
                SharedPreferencesHelper.getInstance().remove("apiToken");
                SharedPreferencesHelper.getInstance().remove("nickname");
                SharedPreferencesHelper.getInstance().remove("avatar");
                SharedPreferencesHelper.getInstance().remove("account_id");
                AppModel.getAppModel().clear();

                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            } else if (error_code == 400) {
                // On 400 the server message is shown as a toast when StringUtils.isNotNull accepts
                // it. onResponseError is not called.
                if (StringUtils.isNotNull(object.optString("message"))) {
                    ToastUtil.show(getActivity(), object.optString("message"));
                }
            } else {
                // Any other error_code reaches onResponseError with status -1. A body that is not
                // valid JSON gets -2 and the stack trace.
                onResponseError(tag, -1, object.optString("message"), new Bundle());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onResponseError(tag, -2, Log.getStackTraceString(e), new Bundle());
        }
    }

    /**
     * Hook for a successful response with error_code 0. It is empty by default.
     */
    public void onJsonSuccess(@NonNull JSONObject jsonObject, int tag, @NonNull Bundle bundle) {

    }

    /**
     * A subclass that overrides this must call super. Otherwise the tag stays in pendingRequests,
     * and later requests with the same tag are refused.
     */
    @Override
    public void onResponseError(int tag, int statusCode, String errorString, @NonNull Bundle bundle) {
        callSparseArray.remove(tag);
        pendingRequests.remove(tag);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This listener is removed in onDestroyView through the view's parent.
        if (container != null && container instanceof ViewPager) {
            ((ViewPager) container).addOnPageChangeListener(this);
        }
        // The content sits in a FrameLayout (tag4) that fills a vertical LinearLayout (tag3). This
        // lets initTitleBar insert the bar above it at index 0.
        LinearLayout linearLayout = new LinearLayout(container == null ? getContext() : container.getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setId(R.id.tag3);
        // The inner frame always uses the fragment's context, while the outer layout prefers the
        // container's context when there is one.
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setId(R.id.tag4);
        linearLayout.addView(frameLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        // When getLayoutres() returns 0, initView gets the empty frame and initTitleBar adds no
        // bar.
        if (getLayoutres() != 0) {
            View view = inflater.inflate(getLayoutres(), frameLayout, false);
            frameLayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Binding against the outer layout lets ButterKnife find views in the inflated
            // content. unbinder is always set on both branches, and onDestroyView relies on that.
            unbinder = ButterKnife.bind(this, linearLayout);
            initView(view);
        } else {
            unbinder = ButterKnife.bind(this, linearLayout);
            initView(frameLayout);
        }
        return linearLayout;
    }

    @Override
    public void initDataFromAsnycThread() {

    }


    /**
     * Sets up in this order: async init on the shared background thread, a ContentObserver on
     * TaskUri (built from the subclass's class name hash, so shared by its instances), the first
     * request when visible, the ad slots, then the title bar.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Token this lets onDetach remove the callback. Uptime 0 makes it run as soon as the
        // background looper is free.
        asyncHandler.postAtTime(new Runnable() {
            @Override
            public void run() {
                initDataFromAsnycThread();
            }
        }, BaseFragment.this, 0);
        // 注册一个ContentObserver来监听某个事件的改变
        getContext().getContentResolver().registerContentObserver(TaskUri, true, taskObserver);
        LogUtil.log(getTag(), getUserVisibleHint(), getContext());
        // When already visible, doFirstRequest runs now, and runnable is parked with a delay of
        // Integer.MAX_VALUE so it stays queued. In onResume, HandlerUtil.hasCallbacks then returns
        // true, so the parked runnable is removed and no second request is made.
        if (getUserVisibleHint()) {
            doFirstRequest();
            handler.postDelayed(runnable, Integer.MAX_VALUE);
        }

        // Any of these ids may be missing from the layout, which leaves the field null and turns
        // that slot off.
        container = view.findViewById(R.id.container);
        container2 = view.findViewById(R.id.container2);
        mTTAdView = view.findViewById(R.id.tt_ad_View);
        mTTAdView2 = view.findViewById(R.id.tt_ad_View2);
        // isShowAD 0 skips every ad. refresh decides what 1 and 2 mean for the second slots.
        if (FortuneApplication.isShowAD != 0) {
            refresh();
        }

        // Runs last, after the ad views are found. The bar is inserted at index 0, above the
        // content frame.
        initTitleBar();
    }


    /**
     * Returns null when the fragment is not alive, so callers must check before loading images.
     */
    @Override
    @Nullable
    public final RequestManager getManager() {
        if (isAlive()) {
            return Glide.with(getActivity());
        }
        return null;
    }

    /**
     * Returns null unless the fragment is added and its activity is a BaseActivity.
     */
    @Nullable
    public final BaseActivity getAttachActivity() {
        if (!isAdded()) return null;
        if (getActivity() == null) return null;
        if (!(getActivity() instanceof BaseActivity)) return null;
        return (BaseActivity) getActivity();
    }

    /**
     * Needs getView() to be the LinearLayout built in onCreateView. A subclass whose root view is
     * different would fail the cast.
     */
    @Override
    public void initTitleBar() {
        if (getView() == null || getLayoutres() == 0) return;
        LinearLayout parent = (LinearLayout) getView();
        titleBar = (CardView) LayoutInflater.from(getContext()).inflate(R.layout.title_bar, parent, false);
        // The elevation is 2dp converted to pixels, for example 6px at density 3.0.
        ViewCompat.setElevation(titleBar, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()));
        parent.addView(titleBar, 0);
        // Only the back and right_icon1 views forward clicks, passing their view id to
        // onTitleBarClick.
        ViewUtil.setListener(onClickListener, titleBar.findViewById(R.id.back), titleBar.findViewById(R.id.right_icon1));
        titleBar.setCardBackgroundColor(Color.WHITE);
    }

    /**
     * Every tag gets the same base URL, read from the system property fortune.service.url with a
     * built-in fallback, unless a subclass overrides this.
     */
    @Override
    @NonNull
    public String baseUrl(int tag) {
        return System.getProperty("fortune.service.url", "https://service.example/api/");
    }

    /**
     * Shows the toast only when there is an activity, the text is not empty, the user-visible hint
     * is true, and the fragment is added and resumed. Otherwise the text is dropped without
     * notice.
     */
    @Override
    public final void show(CharSequence text) {
        if (getActivity() == null || TextUtils.isEmpty(text)) return;
        if (!getUserVisibleHint() || !isAdded()) {
            return;
        }
        if (isResumed()) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Shared by the title bar views, and forwards only the id of the clicked view.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTitleBarClick(v.getId());
        }
    };

    /**
     * Empty by default. Subclasses tell the bar buttons apart by id.
     */
    @Override
    public void onTitleBarClick(@IdRes int id) {

    }

    /**
     * Before the view exists this only records the hint. After that, becoming visible runs
     * doFirstRequest on the next loop, and becoming hidden cancels any queued or parked runnable.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getContext() == null || getView() == null) {
            return;
        }
        // Clearing first keeps at most one copy of runnable queued.
        handler.removeCallbacks(runnable);
        if (isVisibleToUser) {
            handler.post(runnable);
        }
    }

    /**
     * Example: when the view is first created visible, onViewCreated parks runnable and this
     * removes it. On a later resume nothing is parked, so a visible fragment posts runnable and
     * requests again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (HandlerUtil.hasCallbacks(handler, runnable)) {
            handler.removeCallbacks(runnable);
        } else if (getUserVisibleHint()) {
            handler.post(runnable);
        }
    }

    /**
     * 接收内容提供者改变的事件
     */
    private ContentObserver taskObserver;

    {
        // Created in the instance initializer with handler, so onChange runs on the main thread
        // and passes through the alive check. Changes the observer caused itself are ignored, and
        // the rest are only logged.
        taskObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                super.onChange(selfChange, uri);
                if (selfChange) return;
                LogUtil.log(uri);

            }
        };
    }

    /**
     * Undoes onViewCreated and onCreateView: observer, page listener, TTAdNative ads, bindings and
     * queued messages.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getContext().getContentResolver().unregisterContentObserver(taskObserver);
        // runnable was posted on handler, not on the view, and handler is cleared in full a few
        // lines below.
        if (getView() != null) {
            getView().removeCallbacks(runnable);
            {
                ViewParent parent = getView().getParent();
                if (parent != null && parent instanceof ViewPager) {
                    ((ViewPager) parent).removeOnPageChangeListener(this);
                }
            }
        }
        // Only the TTAdNative ads are destroyed here. The NativeExpressADView fields are not
        // released in this method.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mTTAd2 != null) {
            mTTAd2.destroy();
        }
        // onCreateView always assigns unbinder on both branches, so it is not null here.
        unbinder.unbind();
        handler.removeCallbacksAndMessages(null);
        // Removes queued HTTP results whose obj is this fragment, so no response is handled after
        // the view is gone.
        httpHandler.removeCallbacksAndMessages(this);
    }


    /**
     * Always the same instance. HandlerUtil.hasCallbacks and removeCallbacks find queued work by
     * this identity.
     */
    private Runnable runnable = new Runnable() {
        @Override

        public void run() {
            LogUtil.log(BaseFragment.this.getClass().getName(), getTag(), "    *************  doFirstRequest ");
            doFirstRequest();
        }
    };

    /**
     * Cancels every call that is still tracked. The canceled calls then end at their isCanceled
     * checks in onFailure and onResponse without sending a message.
     */
    @Override
    public void onDetach() {
        // Removes this fragment's async init if it has not run yet. Other fragments' work on the
        // shared handler stays queued.
        asyncHandler.removeCallbacksAndMessages(this);
        // clear() bypasses the overridden remove, so shouldShowDialog is not called with the
        // emptied map.
        pendingRequests.clear();
        for (int i = 0; i < callSparseArray.size(); i++) {
            Call call = callSparseArray.valueAt(i);
            if (call != null) {
                call.cancel();
            }
        }
        callSparseArray.clear();
        super.onDetach();

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * When scrolling stops on a visible page that has runnable queued, runnable is moved to run at
     * once.
     */
    @Override
    public final void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                if (getUserVisibleHint() && HandlerUtil.hasCallbacks(handler, runnable)) {
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                }
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * A visible page that has runnable queued has it parked again with the Integer.MAX_VALUE
     * delay. It then waits for the scroll to go idle or the fragment to resume.
     */
    @Override
    public final void onPageSelected(int position) {
        if (getUserVisibleHint() && HandlerUtil.hasCallbacks(handler, runnable)) {
            handler.removeCallbacks(runnable);
            handler.postDelayed(runnable, Integer.MAX_VALUE);
        }
    }

    /**
     * Loads the second NativeExpressAD slot into container2. An anonymous listener does what the
     * fragment's own listener does for the first slot. Only NumberFormatException is caught, and
     * other exceptions go to the caller.
     */
    private void refreshAd2() {
        try {
            hideSoftInput();
            //强制全程静音时，需要设置VideoOption的setAutoPlayMuted属性为true
            nativeExpressAD2 = new NativeExpressAD(getContext(), getMyADSize(), "YOUR_GDT_APP_ID", getPosId(), new NativeExpressAD.NativeExpressADListener() {


                @Override
                public void onADExposure(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADExposure");
                    // Each exposure is reported as event "load" with request tag 20. Hashtable
                    // rejects null values, so the account id and both unit getters must not return
                    // null.
                    Hashtable<String, Object> hashtable = new Hashtable<>();
                    hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                    hashtable.put("ad_unit_name", getPosName());
                    hashtable.put("ad_unit_id", getPosId());
                    hashtable.put("event", "load");
                    hashtable.put("platform","android");
                    RequestUtil.postParams(getAttachActivity(), 20,"statistic_ad_visit_log" ,hashtable);

                }


                @Override
                public void onADClicked(NativeExpressADView nativeExpressADView) {
                    // Any ad click in either SDK sets this application flag.
                    FortuneApplication.canDouble = true;
                    Log.i(TAG, "onADClicked" + nativeExpressADView.ext.get("clickUrl"));
                    Hashtable<String, Object> hashtable = new Hashtable<>();
                    hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                    hashtable.put("ad_unit_name", getPosName());
                    hashtable.put("ad_unit_id", getPosId());
                    hashtable.put("event", "click");
                    hashtable.put("platform","android");
                    RequestUtil.postParams(getAttachActivity(), 20,"statistic_ad_visit_log" ,hashtable);

                }

                @Override
                public void onADClosed(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADClosed");
                    //移除广告视图
                    if (container2 != null && container2.getChildCount() > 0) {
                        // The slot is hidden only if it had children to remove.
                        container2.removeAllViews();
                        container2.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADLeftApplication");

                }

                @Override
                public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADOpenOverlay");


                }

                @Override
                public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
                    Log.i(TAG, "onADCloseOverlay");

                }


                @Override
                public void onNoAD(AdError adError) {

                }

                @Override
                public void onADLoaded(List<NativeExpressADView> list) {
                    Log.i(TAG, "onADLoaded: " + list.size());
                    //释放前一个NativeExpressADView的资源
                    if (nativeExpressADView2 != null) {
                        nativeExpressADView2.destroy();
                    }
                    // The slot is made visible and cleared before the new view is added, so it
                    // shows exactly one ad.
                    if (container2.getVisibility() != View.VISIBLE) {
                        container2.setVisibility(View.VISIBLE);
                    }
                    if (container2.getChildCount() > 0) {
                        container2.removeAllViews();
                    }

                    // The list must not be empty. The index falls in [0, size), for example size 2
                    // and random 0.73 give index 1.
                    int size = list.size();

                    // 随机选取一条广告
                    int index = (int) (Math.random() * (size - 0) + 0);


                    nativeExpressADView2 = list.get(index);

                    Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView2));

                    // 2: 视频广告
                    if (nativeExpressADView2.getBoundData().getAdPatternType() == 2) {
                        // The media listener only logs video events.
                        nativeExpressADView2.setMediaListener(mediaListener);
                    }

                    container2.addView(nativeExpressADView2);
                    //这里调用了render方法就开始展示了

                    nativeExpressADView2.render();
                }

                @Override
                public void onRenderFail(NativeExpressADView nativeExpressADView) {

                }

                @Override
                public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

                }


            });
            nativeExpressAD2.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setAutoPlayMuted(true)
                    .build());
            // Both limits come from the host activity's intent. maxVideoDuration is 0 when the
            // extra is absent, and that needs a BaseActivity host.
            nativeExpressAD2.setMaxVideoDuration(getMaxVideoDuration());
            nativeExpressAD2.setVideoPlayPolicy(getVideoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS, getContext()));
            // The second slot asks for 2 ads and the first for 1. Both use autoplay policy ALWAYS,
            // muted.
            nativeExpressAD2.loadAD(2);
        } catch (NumberFormatException e) {
            Log.w(TAG, "ad size invalid.");
        }
    }

    /**
     * Public so subclasses can reload ads. Each slot whose view was found is loaded, and isShowAD
     * decides whether the second slots load or hide.
     */
    public void refresh() {
        if (container != null) {
            refreshAd();
        }

        if (container2 != null) {
            // An isShowAD value other than 1 or 2 neither loads nor hides container2 and keeps its
            // visibility.
            if (FortuneApplication.isShowAD == 1) {
                refreshAd2();
                container2.setVisibility(View.VISIBLE);
            } else if (FortuneApplication.isShowAD == 2) {
                container2.setVisibility(View.GONE);
            }

        }

        //TT子布局
        ttADNumber = 0;
        // Example: with both views present, isShowAD 1 gives 2 and isShowAD 2 gives 1 and hides
        // the second view. With only the second view present, isShowAD 1 gives 1.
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
        // No TTAdNative request is made when neither slot takes an ad.
        if(ttADNumber>0){
            initTTAd();
        }

    }


    /**
     * Protected so subclasses can reload. A new TTAdNative is created on each call from the
     * current activity.
     */
    protected void initTTAd() {
        mTTAdNative = TTAdManagerHolder.get().createAdNative(getActivity());
        loadTTAd();
    }

    private void loadTTAd() {
        // Asks for one ad per slot counted in ttADNumber, at fixed accepted sizes of 600x300 for
        // the image and 600x280 for the express view.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getTTAdId())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 300)
                .setExpressViewAcceptedSize(600, 280)
                .setAdCount(ttADNumber)
                .build();
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            // A load error leaves both slots as they were.
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // The first ad goes to the first slot when that slot exists.
                mTTAd = ads.get(0);
                // A layout with only the second slot shows its single ad there.
                if (mTTAdView != null) {
                    bindAdListener(mTTAd);
                } else {
                    bindAdListener2(mTTAd);
                }
                mTTAd.render();
                if (ttADNumber > 1 && ads.size() > 1) {
                    // If fewer ads come back than were asked for, the second slot stays empty.
                    mTTAd2 = ads.get(1);
                    bindAdListener2(mTTAd2);
                    mTTAd2.render();
                }
            }


        });
    }


    /**
     * Binds an ad to the first TTAdNative slot. Exposure and click reports use getTTAdId as the
     * unit id.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        //设置监听器
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                FortuneApplication.canDouble = true;
                Log.i(TAG, "onADExposure");
                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                hashtable.put("ad_unit_name", getPosName());
                hashtable.put("ad_unit_id", getTTAdId());
                hashtable.put("event", "click");
                hashtable.put("platform","android");
                RequestUtil.postParams(getAttachActivity(), 20,"statistic_ad_visit_log" ,hashtable);

            }

            @Override
            public void onAdShow(View view, int type) {

                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                hashtable.put("ad_unit_name", getPosName());
                hashtable.put("ad_unit_id", getTTAdId());
                hashtable.put("event", "load");
                hashtable.put("platform","android");
                RequestUtil.postParams(getAttachActivity(), 20,"statistic_ad_visit_log" ,hashtable);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Each successful render replaces whatever the first slot showed before.
                mTTAdView.removeAllViews();
                mTTAdView.addView(view);
            }
        });
    }

    /**
     * Same as bindAdListener, but the rendered view goes into mTTAdView2.
     */
    private void bindAdListener2(TTNativeExpressAd ad) {
        //设置监听器
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "onADExposure");
                FortuneApplication.canDouble = true;
                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                hashtable.put("ad_unit_name", getPosName());
                hashtable.put("ad_unit_id", getTTAdId());
                hashtable.put("event", "click");
                hashtable.put("platform","android");
                RequestUtil.postParams(getAttachActivity(), 20,"statistic_ad_visit_log" ,hashtable);
            }

            @Override
            public void onAdShow(View view, int type) {

                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                hashtable.put("ad_unit_name", getPosName());
                hashtable.put("ad_unit_id", getTTAdId());
                hashtable.put("event", "load");
                hashtable.put("platform","android");
                RequestUtil.postParams(getAttachActivity(), 20,"statistic_ad_visit_log" ,hashtable);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Each successful render replaces whatever the second slot showed before.
                mTTAdView2.removeAllViews();
                mTTAdView2.addView(view);
            }
        });
    }

    /**
     * Loads one ad into the first NativeExpressAD slot with the fragment as listener. It uses
     * getAttachActivity() as context and, unlike refreshAd2, sets a download confirm policy.
     */
    private void refreshAd() {
        try {
            hideSoftInput();
            //强制全程静音时，需要设置VideoOption的setAutoPlayMuted属性为true
            nativeExpressAD = new NativeExpressAD(getAttachActivity(), getMyADSize(), "YOUR_GDT_APP_ID", getPosId(), this);
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS)
                    .setAutoPlayMuted(true)
                    .build());
            nativeExpressAD.setMaxVideoDuration(getMaxVideoDuration());
            // Only the first slot sets this policy. The second slot keeps the SDK's setting.
            nativeExpressAD.setDownAPPConfirmPolicy(DownAPPConfirmPolicy.Default);
            nativeExpressAD.setVideoPlayPolicy(getVideoPlayPolicy(VideoOption.AutoPlayPolicy.ALWAYS, getContext()));
            nativeExpressAD.loadAD(1);
        } catch (NumberFormatException e) {
            Log.w(TAG, "ad size invalid.");
        }
    }

    /**
     * 视频最大时长
     */
    private int getMaxVideoDuration() {
        // Throws if the host activity is not a BaseActivity, because getAttachActivity() then
        // returns null.
        return getAttachActivity().getIntent().getIntExtra("maxVideoDuration", 0);
    }

    /**
     * Builds the text for the log line only. It returns null when the ad has no bound data, and it
     * also logs the eCPM values.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infos = new StringBuilder();
            infos.append("title:");
            infos.append(adData.getTitle());
            infos.append(",");

            infos.append("desc:");
            infos.append(adData.getDesc());
            infos.append(",");

            infos.append("patternType:");
            int patternType = adData.getAdPatternType();
            infos.append(patternType);

            // 2: 视频广告
            if (patternType == 2) {
                infos.append(", video info: ");
                AdData.VideoPlayer videoPlayer = adData.getProperty(AdData.VideoPlayer.class);
                infos.append(getVideoInfo(videoPlayer));
            }

            // Logged separately at debug level and not added to the returned text.
            Log.d(TAG, "eCPM = " + adData.getECPM() + " , eCPMLevel = " + adData.getECPMLevel());
            return infos.toString();
        }
        return null;
    }

    /**
     * Returns null when the ad has no video player, and the log then shows "null".
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "{state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition() + "}";
        }
        return null;
    }

    /**
     * A missing ad leaves container as it was.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderFail");

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onRenderSuccess");

    }

    /**
     * Same report as the second slot's exposure handler, but for the first slot.
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADExposure");
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        hashtable.put("ad_unit_name", getPosName());
        hashtable.put("ad_unit_id", getPosId());
        hashtable.put("event", "load");
        hashtable.put("platform","android");
        RequestUtil.postParams(getAttachActivity(), 20,"statistic_ad_visit_log" ,hashtable);
    }


    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {
        FortuneApplication.canDouble = true;
        Log.i(TAG, "onADClicked" + nativeExpressADView.ext.get("clickUrl"));
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        hashtable.put("ad_unit_name", getPosName());
        hashtable.put("ad_unit_id", getPosId());
        hashtable.put("event", "click");
        hashtable.put("platform","android");
        RequestUtil.postParams(getAttachActivity(), 20,"statistic_ad_visit_log" ,hashtable);


    }

    /**
     * Hides the first slot only if it had an ad to remove.
     */
    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADClosed");
        //移除广告视图
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADLeftApplication");

    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADOpenOverlay");


    }

    @Override
    public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {
        Log.i(TAG, "onADCloseOverlay");

    }

    /**
     * Hides the keyboard only when a view has focus and a window token. It runs before each
     * NativeExpressAD load and needs a BaseActivity host.
     */
    private void hideSoftInput() {
        // 隐藏软键盘
        if (getAttachActivity().getCurrentFocus() == null || getAttachActivity().getCurrentFocus().getWindowToken() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getAttachActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getAttachActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 自定义广告位的宽高
     */
    private ADSize getMyADSize() {
        // 宽度占满、高度自适应
        return new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);

    }


    /**
     * First-slot counterpart of the second slot's onADLoaded. It destroys the previous ad, shows
     * the slot, picks one ad at random and renders it.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i(TAG, "onADLoaded: " + list.size());
        //释放前一个NativeExpressADView的资源
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        // As in the second slot, an empty list would make get(0) throw.
        int size = list.size();

        // 随机选取一条广告
        int index = (int) (Math.random() * (size - 0) + 0);


        nativeExpressADView = list.get(index);

        Log.i(TAG, "onADLoaded, video info: " + getAdInfo(nativeExpressADView));

        // 2: 视频广告
        if (nativeExpressADView.getBoundData().getAdPatternType() == 2) {
            nativeExpressADView.setMediaListener(mediaListener);
        }

        container.addView(nativeExpressADView);
        //这里调用了render方法就开始展示了

        nativeExpressADView.render();
    }

    /**
     * Shared by both NativeExpressAD slots. Every callback only logs.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoInit: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoLoading");
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPause: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoComplete: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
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

    public static int getVideoPlayPolicy(int autoPlayPolicy, Context context) {
        // ALWAYS gives AUTO and NEVER gives MANUAL. WIFI gives AUTO on connected Wi-Fi and MANUAL
        // otherwise. Any other value gives UNKNOWN.
        if (autoPlayPolicy == VideoOption.AutoPlayPolicy.ALWAYS) { // always auto play
            return VideoOption.VideoPlayPolicy.AUTO;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.WIFI) { // auto play on WiFi
            // Only this branch touches context, so the other policies work with any context,
            // including null.
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return activeNetInfo != null && activeNetInfo.isConnected() ? VideoOption.VideoPlayPolicy.AUTO : VideoOption.VideoPlayPolicy.MANUAL;
        } else if (autoPlayPolicy == VideoOption.AutoPlayPolicy.NEVER) { // always manual
            return VideoOption.VideoPlayPolicy.MANUAL;
        }
        return VideoOption.VideoPlayPolicy.UNKNOWN;
    }

    /**
     * The returned values go into Hashtable reports, so they must not be null.
     */
    public abstract String getPosId();
    public abstract String getPosName();
    public abstract String getTTAdId();

    /**
     * Empty by default, for subclasses that react to connectivity broadcasts.
     */
    @Override
    public void onNetWorkChange(Intent intent) {

    }
}
