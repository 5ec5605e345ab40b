/*
 * Home screen that reads the device step count from a bound TodayStepService, uploads it with the
 * account id to "step_count/sync", and shows the server's rank, today's count and best count.
 * initView starts and binds the service. On connect it uploads once and starts a handler loop that
 * re-reads the count every TIME_INTERVAL_REFRESH ms and uploads only when the count has changed.
 * onResume, UploadStepsBean events and the refresh buttons trigger further uploads. The screen
 * also keeps a per-account daily sign-in label, shows a one-time invitation-code dialog, fetches
 * the invite code and bonus, and asks for storage and install permissions. onDestroy undoes the
 * registration, binding and pending poll messages made in initView.
 */
package com.evnoto.fortune_app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.ImageLoadUtil;
import com.evnoto.fortune_app.app.utils.PermissionRomSetUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.app.utils.ViewUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.eventbean.RefreshStepsBean;
import com.evnoto.fortune_app.constant.eventbean.UploadStepsBean;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.UploadStepsResponseModel;
import com.evnoto.fortune_app.model.bean.GetInvitedCodeBean;
import com.evnoto.fortune_app.ui.customView.dialog.ConfirmDialog;
import com.evnoto.fortune_app.ui.customView.dialog.ConfirmOkCancelDialog;
import com.tencent.bugly.beta.Beta;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity {

    ConfirmDialog confirmDialog;
    ConfirmOkCancelDialog permissionDialog;
    private static final int REFRESH_STEP_WHAT = 0;

    private ImageView share, userIcon;

    //显示邀请领取的金额
    private TextView tvGift;

    private LinearLayout ll_gift;
    /**
     * Poll period in milliseconds, so 10000 means the step service is re-read every 10 seconds.
     */
    private long TIME_INTERVAL_REFRESH = 10000;

    TextView tv_sign;

    LinearLayout ll_wechat;

    /**
     * Kept in a field so onDestroy can unbind the same connection object that initView bound.
     */
    private ServiceConnection stepConnection;

    /**
     * Because the subscription is sticky, a sticky UploadStepsBean posted before registration in
     * initView is delivered as soon as registration happens. The event's content is ignored and
     * the current mStepSum is sent. Any exception from building or sending the request is
     * swallowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    @SuppressLint("Range")
    public void onUploadStepsBean(UploadStepsBean event) {
        try {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("device_step_count", mStepSum);
            params.put("account_id", AppModel.getAppModel().getAccountId());
            RequestUtil.postJson(this, Constants.RequestId.UPLOAD_STEPS, "step_count/sync", params);
        } catch (Exception e) {
        }
    }
    @Override
    public int getLayoutres() {
        // Side effect of the layout lookup: the shared isBackHome flag is cleared each time this
        // screen builds its layout.
        FortuneApplication.isBackHome = false;
        return R.layout.activity_main;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The base title bar's first child is removed and the custom title layout is appended in
        // its place. The right padding is then zeroed so that layout reaches the edge.
        titleBar.removeViewAt(0);
        getLayoutInflater().inflate(R.layout.main_title_inflate, titleBar, true);
        titleBar.setContentPadding(titleBar.getContentPaddingLeft(), titleBar.getContentPaddingTop(), 0, titleBar.getContentPaddingBottom());
        userIcon = titleBar.findViewById(R.id.userIcon);
        share = titleBar.findViewById(R.id.share);
        ll_gift = titleBar.findViewById(R.id.ll_gift);
        ViewUtil.setListener(clickListener, userIcon, share, ll_gift);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each step matches a setup in initView. The last one drops queued REFRESH_STEP_WHAT
        // messages, which stops the self-rescheduling poll loop from running after the activity is
        // gone.
        EventBus.getDefault().unregister(this);
        unbindService(stepConnection);
        mDelayHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initView(View rootView) {
        try {
            // Exceptions from registering are ignored, so setup continues even if registration
            // fails.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        Set<String> set= new HashSet<>();
        set.add("def");
        // Tags this device in JPush with the single tag "def". The null callback means the result
        // is not reported back.
        JPushInterface.setTags(this,set,null);
        tvStepCount = findViewById(R.id.text_stepcount);
        tvMaxStepCount = findViewById(R.id.text_max_stepcount);
        tvGift = findViewById(R.id.tv_gift);
        tvRank = findViewById(R.id.text_paiming);
        tv_sign = findViewById(R.id.tv_sign);
        ll_wechat = findViewById(R.id.ll_wechat);

        // The last sign-in date is stored per account under "Sign" plus the account id, as
        // yyyy-MM-dd. The label reads "已签到" only when that string equals today's date formatted
        // the same way. A date saved on any earlier day differs, so the label falls back to "签到"
        // on the next day.
        String signDate = SharedPreferencesHelper.getInstance().init(MainActivity.this).getStringValue("Sign" + AppModel.getAppModel().getAccountId());
        if (TextUtils.isEmpty(signDate)) {
            tv_sign.setText("签到");
        } else {
            Date date = new Date();
            @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String dateNowStr = formatter.format(date.getTime());
            if (signDate.equals(dateNowStr)) {
                tv_sign.setText("已签到");
            } else {
                tv_sign.setText("签到");
            }
        }
        //点击事件
        ll_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_sign.setText("已签到");
                try {
                    Date date = new Date();
                    @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    String dateNowStr = formatter.format(date.getTime());
                    SharedPreferencesHelper.getInstance().init(MainActivity.this).putStringValue("Sign" + AppModel.getAppModel().getAccountId(), dateNowStr);
                } catch (Exception e) {

                }
            }
        });

        ImageLoadUtil.setImageCircle(this, AppModel.getAppModel().getAvatar(), R.drawable.avatar_default, userIcon);
        // The root background is recoloured by changing the paint of its PaintDrawable, not by
        // replacing the drawable.
        PaintDrawable pd = (PaintDrawable) rootView.getBackground();
        pd.getPaint().setColor(Color.WHITE);
        rootView.findViewById(R.id.ll_zoucaiyun).setOnClickListener(clickListener);
        Intent intent = new Intent(this, TodayStepService.class);
        // Started before binding, so the step service keeps running as a started service after
        // this activity unbinds in onDestroy.
        startService(intent);
        // The connection is assigned inline so onDestroy can unbind it. On connect, the binder is
        // wrapped and the current count is read. The first poll is scheduled, and an immediate
        // upload is sent. If the read throws RemoteException, mStepSum keeps its previous value
        // and that value is uploaded.
        bindService(intent, stepConnection = new ServiceConnection() {
            @SuppressLint("Range")
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);

                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("device_step_count", mStepSum);
                params.put("account_id", AppModel.getAppModel().getAccountId());
                RequestUtil.postJson(MainActivity.this, Constants.RequestId.UPLOAD_STEPS, "step_count/sync", params);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        }, Context.BIND_AUTO_CREATE);
        ViewUtil.setListener(clickListener, rootView.findViewById(R.id.image_refresh), rootView.findViewById(R.id.ll_refresh));
        // The invitation dialog appears at most once per account. The "Invitation" flag is saved
        // as soon as the dialog is shown, whether or not a code is entered. The dialog is also
        // skipped while FortuneApplication.isGotoMine is set.
        boolean invitationShown = SharedPreferencesHelper.getInstance().init(MainActivity.this).getBooleanValue("Invitation" + AppModel.getAppModel().getAccountId());
        if (!invitationShown&&!FortuneApplication.isGotoMine) {
            confirmDialog = ConfirmDialog.newInstance("");
            confirmDialog.show(getFragmentManager(), "ok");
            confirmDialog.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                @Override
                public void onBtnClick(View view) throws Exception {
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("account_id", AppModel.getAppModel().getAccountId());
                    // The entered code is read from the clicked view's tag and trimmed before
                    // posting.
                    params.put("invited_code", view.getTag().toString().trim());
                    RequestUtil.postJson(MainActivity.this, Constants.RequestId.use_invited_code, "use_invited_code", params);
                }
            });
            SharedPreferencesHelper.getInstance().init(MainActivity.this).putBooleanValue("Invitation" + AppModel.getAppModel().getAccountId(), true);
        }
        initPermission();
        // Asks Bugly's Beta module to check for an app upgrade, after the permission request has
        // been issued.
        Beta.checkUpgrade();
    }


    @Override
    public void doFirstRequest() {
        // Both GET requests share the same parameter table, holding only account_id. Their replies
        // are handled in onResponseSuccess.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, Constants.RequestId.get_invited_code, "get_invited_code", params);
        RequestUtil.get(this, Constants.RequestId.get_invited_bonus, "get_invited_bonus", params);
    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }

    @SuppressLint("Range")
    @Override
    public void onResponseSuccess(int requestId, byte[] data, @NonNull Bundle extras) {
        super.onResponseSuccess(requestId, data, extras);
        // Replies are dispatched by request id. A return inside a case leaves the whole method, so
        // an empty or unparsable reply skips the rest of that case.
        switch (requestId) {
            case Constants.RequestId.get_invited_code:
                try {
                    // This body is decoded with the platform default charset, unlike the UTF-8
                    // decoding in the cases below. The parsed invite code is stored in the shared
                    // static FortuneApplication.mInvited_code.
                    String str = new String(data);
                    if (TextUtils.isEmpty(str)) return;
                    GetInvitedCodeBean getInvitedCodeBean = GsonUtils.fromJson(str, GetInvitedCodeBean.class);
                    if (getInvitedCodeBean == null || getInvitedCodeBean.getData() == null) return;
                    FortuneApplication.mInvited_code = getInvitedCodeBean.getData().invited_code;
                } catch (Exception e) {

                }
                break;
            case Constants.RequestId.get_invited_bonus:
                try {
                    String str = new String(data, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(str);
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject == null) return;
                    // optString yields an empty string when invited_bonus is absent, so the label
                    // is still set, just with an empty amount.
                    String Bonus = dataObject.optString("invited_bonus");
                    tvGift.setText(getString(R.string.invitation_get_money, Bonus));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Constants.RequestId.use_invited_code:
                String str = new String(data, StandardCharsets.UTF_8);
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    // The server's "message" field is shown as-is, or an empty string if it is
                    // missing.
                    show(jsonObject.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Constants.RequestId.UPLOAD_STEPS:
                try {
                    // str was declared in the use_invited_code case. Switch cases share one scope,
                    // so it is reused here rather than declared again.
                    str = new String(data);
                    if (TextUtils.isEmpty(str)) return;
                    // The parsed model is kept in a field because clickListener passes it to
                    // WalkFortuneActivityNew.
                    uploadStepsResponseModel = GsonUtils.fromJson(str, UploadStepsResponseModel.class);
                    if (uploadStepsResponseModel == null) return;
                    // Label updates go through runOnUiThread, which runs them at once if already
                    // on the UI thread and otherwise queues them there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvRank.setText("" + uploadStepsResponseModel.getRank());
                            tvStepCount.setText("" + uploadStepsResponseModel.getToday_step_count());
                            tvMaxStepCount.setText("" + uploadStepsResponseModel.getMax_step_count());
                        }
                    });
                    // Notifies other EventBus subscribers that fresh step data has arrived.
                    EventBus.getDefault().post(RefreshStepsBean.getInstance(0));
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    public void onResponseError(int requestId, int errCode, String errDesc, @NonNull Bundle extras) {
        super.onResponseError(requestId, errCode, errDesc, extras);
    }


    /**
     * Each REFRESH_STEP_WHAT message reads the service count and always schedules the next
     * message, so the loop runs until onDestroy clears the handler. An upload is sent only on
     * change. For example, with mStepSum at 1200 and the service reporting 1200, nothing is sent.
     * If the service then reports 1250, mStepSum becomes 1250 and one sync request is posted.
     * Before the service connects, messages only reschedule themselves.
     */
    class TodayStepCounterCall implements Handler.Callback {
        @SuppressLint("Range")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_WHAT: {
                    //每隔TIME_INTERVAL_REFRESH毫秒获取服务计算的步数，缺点是会一直调用,
                    if (null != iSportStepInterface) {
                        int step = 0;
                        try {
                            step = iSportStepInterface.getCurrentTimeSportStep();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        if (mStepSum != step) {
                            mStepSum = step;
                            Hashtable<String, Object> params = new Hashtable<>();
                            params.put("device_step_count", mStepSum);
                            params.put("account_id", AppModel.getAppModel().getAccountId());
                            RequestUtil.postJson(MainActivity.this, Constants.RequestId.UPLOAD_STEPS, "step_count/sync", params);
                        }
                    }
                    mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
                }
                break;
            }

            // Returning false lets the Handler's own handleMessage run after this callback as
            // well.
            return false;
        }
    }

    /**
     * Created with no explicit Looper while the activity is being constructed, which happens on
     * the main thread. Poll callbacks therefore run on the main thread.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());

    /**
     * Navigation cases set a target class, while the refresh cases leave the intent without a
     * component. The check at the end therefore starts an activity only for navigation clicks.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.ll_zoucaiyun:
                    intent.setClass(v.getContext(), WalkFortuneActivityNew.class);
                    // Passes the latest upload reply, which is still null if no UPLOAD_STEPS reply
                    // has arrived yet.
                    intent.putExtra("model", uploadStepsResponseModel);
                    break;
                case R.id.share:
                    intent.setClass(v.getContext(), ShareActivity.class);
                    break;
                case R.id.ll_gift:
                    intent.setClass(v.getContext(), InvitedActivity.class);
                    break;
                case R.id.ll_refresh:
                case R.id.image_refresh:
                    try {
                        // Shows the local count at once. The UploadStepsBean posted below then
                        // syncs it, and the server reply overwrites the label with today's count.
                        // Before the service has connected, only that sync is made.
                        if (null != iSportStepInterface) {
                            mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                            tvStepCount.setText(mStepSum + "");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    EventBus.getDefault().post(UploadStepsBean.getInstance(0));
                    ToastUtil.show(getApplicationContext(), "数据已更新");
                    break;
            }
            if (intent.getComponent() != null) startActivity(intent);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the event handler directly, so every return to the foreground uploads the current
        // mStepSum without going through EventBus.
        onUploadStepsBean(UploadStepsBean.getInstance(0));

    }

    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    @Override
    public void initOnCreateState() {

    }

    @Override
    public String getPosId() {
        return "YOUR_AD_POS_ID";
    }

    @Override
    public String getPosName() {
        return "home_ads";
    }

    /**
     * Write storage is always checked. On Android 8.0 and later, REQUEST_INSTALL_PACKAGES is
     * checked too. Only permissions not yet granted are requested, so nothing is requested when
     * all are already held.
     */
    private void initPermission() {
        //优先SD卡读写权限
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {//如果大于或等于8.0，安装包
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.REQUEST_INSTALL_PACKAGES};
        }
        ArrayList<String> permissionList = new ArrayList<>();
        for (String p : permissions) {
            int result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(p);
            }
        }
        // Sized to the list so toArray fills this array instead of allocating a new one.
        String[] reqPermissionList = new String[permissionList.size()];
        if (!permissionList.isEmpty()) {//未授予的权限为空，表示都授予了
            ActivityCompat.requestPermissions(this, permissionList.toArray(reqPermissionList), 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // When the code matches, the storage entry defaults to granted before the results are
        // copied in. A reply with empty arrays, as when the request is interrupted, therefore
        // shows no dialog. The dialog appears only when storage is reported denied and a fresh
        // check also finds it missing. For other codes, storage is re-checked directly: the dialog
        // is shown if it is missing, and otherwise the call is passed to the base class.
        if (requestCode == REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            Map<String, Integer> perms = new HashMap<String, Integer>();
            perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }
            // Check for WRITE_EXTERNAL_STORAGE
            if (perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    ) {

                // Permission Denied
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {

                } else {
                    showMessageOKCancel("请开启存储权限");
                }//end inner else
                return;
            }//end outer if
        } else {
            if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                showMessageOKCancel("请开启存储权限");
                return;
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        }//end else outer if
    }//end onRequestPermissionsResult
    /**
     * A new dialog replaces permissionDialog on each call. "确定" opens the permission settings
     * screen through PermissionRomSetUtil, and "关闭" only closes the dialog.
     */
    private void showMessageOKCancel(String message) {
        permissionDialog = ConfirmOkCancelDialog.newInstance(message, "确定", "关闭");
        permissionDialog.show(getFragmentManager(), "ok");
        permissionDialog.setOnBtnClickListener(new ConfirmOkCancelDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) throws Exception {
                PermissionRomSetUtil.getInstance().goSetPermission(MainActivity.this);

            }

            @Override
            public void onBtnCancel(View view) throws Exception {
            }
        });
    }
}
