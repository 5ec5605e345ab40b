/*
 * Shows the signed-in account's step count, tier rewards and seven-day history, and keeps the
 * server in step with a bound step-counting service. onCreateView binds views, registers with
 * EventBus and binds the step service. When the service connects, a Handler loop reads the device
 * count every TIME_INTERVAL_REFRESH ms into mStepSum and posts it to step_count/sync when it
 * changes. Resume, sticky UploadStepsBean events, the refresh button and bonus events also trigger
 * that sync. Each sync response replaces uploadStepsResponseModelV2, which drives the ring, rank,
 * tier list and next-tier hint. onDestroyView must undo the registration, binding and polling.
 */
package com.evnoto.fortune_app.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.CheckInActivity;
import com.evnoto.fortune_app.activity.InvitedActivity;
import com.evnoto.fortune_app.activity.LocationActivity;
import com.evnoto.fortune_app.activity.MotionRecordingActivity;
import com.evnoto.fortune_app.activity.ReceiveBonusActivity;
import com.evnoto.fortune_app.activity.WalkFortuneActivityNew;
import com.evnoto.fortune_app.adapter.BarChartAdapter;
import com.evnoto.fortune_app.adapter.StepLevelAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseFragment;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.constant.MsgKey;
import com.evnoto.fortune_app.constant.eventbean.RefreshStepsBean;
import com.evnoto.fortune_app.constant.eventbean.UploadStepsBean;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.EventMessage;
import com.evnoto.fortune_app.model.StepRangeModel;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;
import com.evnoto.fortune_app.model.bean.GetInvitedCodeBean;
import com.evnoto.fortune_app.ui.customView.CircleProgress;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;
import com.zaaach.citypicker.model.City;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运动模块
 */
public class MotionFragment extends BaseFragment {
    @BindView(R.id.circle_progress_step)
    CircleProgress mCircleProgressStep;
    @BindView(R.id.tv_ranking)
    TextView tvRanking;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_step_ranking)
    LinearLayout llStepRanking;
    @BindView(R.id.rv_step_level_get)
    RecyclerView mRvStepLevelGet;
    @BindView(R.id.tv_motion_days)
    TextView tvMotionDays;
    @BindView(R.id.tv_get_commission)
    TextView tvGetCommission;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.rv_seven_bar_chart)
    RecyclerView rvSevenBarChart;
    @BindView(R.id.tt_ad_View2)
    FrameLayout ttAdView2;
    @BindView(R.id.tv_recording)
    TextView tvRecording;
    @BindView(R.id.tv_invitation_friend)
    TextView tvInvitationFriend;
    @BindView(R.id.tv_brokerage_hint)
    TextView tvBrokerageHint;
    @BindView(R.id.ll_brokerage)
    LinearLayout llBrokerage;
    @BindView(R.id.ll_check_in)
    LinearLayout llCheckIn;
    @BindView(R.id.ll_recording)
    LinearLayout llRecording;
    @BindView(R.id.tv_check_in)
    TextView tvCheckIn;
    @BindView(R.id.tv_step_ranking)
    TextView tvStepRanking;
    @BindView(R.id.tv_average_step)
    TextView tvAverageStep;
    /**
     * Set by ButterKnife in onCreateView and released in onDestroyView; views annotated above are
     * only usable between those two calls.
     */
    Unbinder unbinder;
    private static final int REFRESH_STEP_WHAT = 0;
    //循环取当前时刻的步数中间的间隔时间
    private long TIME_INTERVAL_REFRESH = 10000;
    private StepLevelAdapter mStepLevelAdapter;
    /**
     * Latest step_count/sync result, replaced on each successful sync and null until the first
     * one; it is passed as the "model" extra to WalkFortuneActivityNew even when still null.
     */
    private UploadStepsResponseModelV2 uploadStepsResponseModelV2;
    /**
     * Latest device step count, written by the service connection, the poll loop, the refresh
     * button and onGetBonse, and read by uploadSteps and startReceivingBonusActivity.
     */
    public int mStepSum;
    /**
     * Created with no Looper argument, so it runs on the thread that builds the fragment; all poll
     * ticks go to TodayStepCounterCall.
     */
    private Handler mDelayHandler = new Handler(new TodayStepCounterCall());
    private BarChartAdapter mBarChartAdapter;


    @Override
    public int getLayoutres() {
        return R.layout.fragment_motino;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The fragment draws its own header in the layout, so the base title bar is hidden.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void initView(View vl_main_fragment) {
        initAdapter();
        // Reads the cached city list saved under "nearest_address"; only the first city labels the
        // location and ranking title, and an empty list leaves the layout's default text.
        List<City> cityList = SharedPreferencesHelper.getInstance().init(getContext()).getCityList("nearest_address");
        if (cityList.size() > 0) {
            tvLocation.setText(cityList.get(0).getName());
            tvStepRanking.setText(cityList.get(0).getName() + getString(R.string.step_ranking));
        }

    }

    /**
     * Sets up two horizontal lists: the reward tiers fed by sync responses and the daily bar chart
     * fed by step_range.
     */
    private void initAdapter() {
        mStepLevelAdapter = new StepLevelAdapter(getContext(), R.layout.item_step_level);
        mRvStepLevelGet.setAdapter(mStepLevelAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvStepLevelGet.setLayoutManager(layoutManager);

        mStepLevelAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The clicked tier item is cast but the whole response model, not the single
                    // tier, is what the next screen receives.
                    case R.id.tv_type:
                        UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity item = (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity) adapter.getData().get(position);
                        startActivity(new Intent(getContext(), WalkFortuneActivityNew.class).putExtra("model", uploadStepsResponseModelV2));
                        break;
                }
            }
        });
        LinearLayoutManager barChartManager = new LinearLayoutManager(getContext());
        barChartManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvSevenBarChart.setLayoutManager(barChartManager);
        mBarChartAdapter = new BarChartAdapter(getContext(), R.layout.item_bar_chart);
        rvSevenBarChart.setAdapter(mBarChartAdapter);
        // Tapping any bar opens the same recording screen as the recording and chart rows in
        // onViewClicked.
        mBarChartAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(new Intent(Objects.requireNonNull(getContext()), MotionRecordingActivity.class));
        });
    }

    /**
     * Static application fields carry the bonus amount and walk mode to ReceiveBonusActivity;
     * "steps" is the caller's figure while "realSteps" is the current device count.
     */
    private void startReceivingBonusActivity(int steps, double money) {
        //领取专员佣金需要的参数
        FortuneApplication.cur_bonus_money = money;
        FortuneApplication.walkModel = true;
        Intent intent = new Intent(getAttachActivity(), ReceiveBonusActivity.class);
        intent.putExtra("steps", steps);
        intent.putExtra("realSteps", mStepSum);
        startActivity(intent);
    }


    @Override
    public void doFirstRequest() {
        // The same account_id table is shared by the invite-code, invite-bonus and profile
        // requests; each answer is routed by its request id in onResponseSuccess.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, RequestId.get_invited_code, "get_invited_code", params);
        RequestUtil.get(this, RequestId.get_invited_bonus, "get_invited_bonus", params);
        getSevenStepRange();
        RequestUtil.get(this, 1, "account/profile", params);
    }

    private void getSevenStepRange() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        // Asks the server for a window of days of step totals for the bar chart and the average.
        params.put("days", 6);
        RequestUtil.get(this, RequestId.STEP_RANGE, "step_range", params);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // Registering here delivers any sticky UploadStepsBean or EventMessage at once, so a sync
        // can start before the service is bound and while mStepSum is still 0.
        EventBus.getDefault().register(this);
        stepInit();
        return view;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes onCreateView in full: EventBus registration, view binding, service binding, then
        // the pending poll message, which stops the loop because each tick only re-queues itself.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        getActivity().unbindService(stepConnection);
        mDelayHandler.removeMessages(REFRESH_STEP_WHAT);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponseSuccess(int callType, byte[] response, @NonNull Bundle optionalValues) {
        super.onResponseSuccess(callType, response, optionalValues);
        switch (callType) {
            // Generic reply whose "message" field is shown to the user.
            case 19:
                try {
                    JSONObject object = new JSONObject(new String(response, StandardCharsets.UTF_8));
                    show(object.optString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Reply to account/profile, sent with request id 1; only data.step_days is used, and a
            // missing data object leaves the day count unchanged.
            case 1:
                String json = new String(response);
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    int stepDays = data.optInt("step_days");
                    tvMotionDays.setText(String.valueOf(stepDays));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // Parse failures are swallowed, so FortuneApplication.mInvited_code keeps its previous
            // value when the reply is empty or malformed.
            case RequestId.get_invited_code:
                try {
                    String invitedCodeJson = new String(response);
                    if (TextUtils.isEmpty(invitedCodeJson)) {
                        return;
                    }
                    GetInvitedCodeBean bean = GsonUtils.fromJson(invitedCodeJson, GetInvitedCodeBean.class);
                    if (bean == null || bean.getData() == null) {
                        return;
                    }
                    //储存邀请码
                    FortuneApplication.mInvited_code = bean.getData().invited_code;

                } catch (Exception e) {

                }
                break;
            // data.invited_bonus is read as a string and passed unchanged to the highlighted
            // invitation text.
            case RequestId.get_invited_bonus:
                try {
                    JSONObject jsObj = new JSONObject(new String(response, StandardCharsets.UTF_8));
                    JSONObject dataJs = jsObj.optJSONObject("data");
                    if (dataJs == null) {
                        return;
                    }
                    String invited_bonus = dataJs.optString("invited_bonus");
                    showInvitationFriend(invited_bonus);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // After the server accepts a new area, steps are synced again so rank and tiers
            // reflect that area.
            case RequestId.refresh_location:
                uploadSteps();
                break;
            // Parses the sync reply into the shared model, flattens its ten tier lists once, and
            // pushes rank, ring, tier list and hint to the UI.
            case RequestId.UPLOAD_STEPS:
                String resp = new String(response);
                if (TextUtils.isEmpty(resp)) {
                    return;
                }
                try {
                    uploadStepsResponseModelV2 = GsonUtils.fromJson(resp, UploadStepsResponseModelV2.class);
                    if (uploadStepsResponseModelV2 == null) {
                        return;
                    }

                    List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> data = getTodayReceivedRecordEntity();
                    // Views are only touched inside runOnUiThread; the flattened list is built
                    // beforehand so the Runnable reads a fixed list.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tvRanking.setText("" + uploadStepsResponseModelV2.getRank());
                            setCircleStep(uploadStepsResponseModelV2.getToday_step_count());
                            mStepLevelAdapter.setStepCount(uploadStepsResponseModelV2.getToday_step_count());
                            mStepLevelAdapter.setNewData(data);
                            setStepView(data, uploadStepsResponseModelV2.getToday_step_count());
                        }
                    });
                    // Tells other subscribers that fresh step data exists, after the UI update has
                    // been queued.
                    EventBus.getDefault().post(RefreshStepsBean.getInstance(0));
                } catch (Exception e) {

                }
                break;
            case RequestId.STEP_RANGE:
                String stepRangeJson = new String(response);
                if (TextUtils.isEmpty(stepRangeJson)) {
                    return;
                }
                try{
                    JSONObject jsonObject = new JSONObject(stepRangeJson);
                    JSONObject dataObject = jsonObject.optJSONObject("data");
                    if (dataObject == null){
                        return;
                    }
                                       // data.steps is a JSON object mapping each key to a count;
                                       // Gson yields Doubles, so each value is truncated to int
                                       // for the bars and the sum.
                                       String stepsJson = dataObject.getString("steps");
                   Map<String, Double> stringMap = GsonUtils.fromJsonMap(stepsJson);
                    List<StepRangeModel.StepsDays> stepsDays = new ArrayList<>();
                    long sum = 0;
                    for (Map.Entry<String, Double> doubleEntry : stringMap.entrySet()){
                        stepsDays.add(new StepRangeModel.StepsDays(doubleEntry.getKey(), doubleEntry.getValue().intValue()));
                        sum += doubleEntry.getValue().intValue();
                    }
                    // The cast binds to sum before the division, so this is integer division with
                    // truncation: a total of 20,000 gives 2857.
                    tvAverageStep.setText("" + (int) sum / 7);
                    mBarChartAdapter.setNewData(stepsDays);
                }catch (JSONException e){
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onResponseError(int callType, int what, String message, @NonNull Bundle optionalValues) {
        super.onResponseError(callType, what, message, optionalValues);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Location picker result: a city with an id updates both labels, then refresh_location
            // is posted, whose success reply triggers uploadSteps.
            case Constants.REQUEST_FOR_UPDATE_ADDRESS:
                if (resultCode == Activity.RESULT_OK) {
                    City city = (City) data.getSerializableExtra("city");
                    if (city == null) {
                        return;
                    }
                    tvLocation.setText(city.getName());
                    tvStepRanking.setText(city.getName() + getString(R.string.step_ranking));
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("account_id", AppModel.getAppModel().getAccountId());
                    params.put("area_id", city.getId());
                    RequestUtil.postParams(this, RequestId.refresh_location, "refresh_location", params);
                }
                break;
        }
    }

    /**
     * Sticky delivery means the last UploadStepsBean posted before registration still causes one
     * sync when the fragment registers.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    @SuppressLint("Range")
    public void onUploadStepsBean(UploadStepsBean bean) {
        // Any exception from the sync request is discarded so an event delivery never crashes the
        // fragment.
        try {
            uploadSteps();
        } catch (Exception e) {
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Reuses the event handler so every return to this screen syncs the current mStepSum.
        onUploadStepsBean(UploadStepsBean.getInstance(0));
    }

    @Override
    public void shouldShowDialog(boolean showDialog, @NonNull Map<Integer, Boolean> dialogKeys, @NonNull Integer callType) {

    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds, @NonNull Rect padding) {

    }

    @Override
    public String getPosId() {
        return "2010897128074590";
    }

    @Override
    public String getPosName() {
        return "home_ads";
    }

    @Override
    public String getTTAdId() {
        return "938959798";
    }

    /**
     * ll_recording and ll_seven_bar_chart share one case and open the same recording screen.
     */
    @OnClick({R.id.ll_location, R.id.iv_refresh, R.id.tv_get_commission, R.id.ll_check_in, R.id.ll_recording, R.id.ll_seven_bar_chart
    , R.id.ll_invited})
    public void onViewClicked(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_location:
                intent.setClass(Objects.requireNonNull(getContext()), LocationActivity.class);
                startActivityForResult(intent, Constants.REQUEST_FOR_UPDATE_ADDRESS);
                break;
            case R.id.iv_refresh:
                // Refresh reads a fresh count and redraws the ring at once, then syncs; the toast
                // is shown even when the service read throws.
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                    setCircleStep(mStepSum);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                uploadSteps();
                ToastUtil.show(getContext(), "数据已更新");
                break;
            case R.id.tv_get_commission:
                intent.setClass(getContext(),WalkFortuneActivityNew.class);
                // The commission screen receives whatever model the last sync stored, which may
                // still be null.
                intent.putExtra("model", uploadStepsResponseModelV2);
                startActivity(intent);
                break;
            case R.id.ll_check_in:
                intent.setClass(Objects.requireNonNull(getContext()), CheckInActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_recording:
            case R.id.ll_seven_bar_chart:
                intent.setClass(Objects.requireNonNull(getContext()), MotionRecordingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_invited:
                intent.setClass(Objects.requireNonNull(getContext()), InvitedActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 步数服务
     */
    public ISportStepInterface iSportStepInterface;
    /**
     * Kept so onDestroyView can unbind exactly the connection made in stepInit.
     */
    private ServiceConnection stepConnection;

    /**
     * 加载计步
     */
    private void stepInit() {
        // startService before bindService keeps the service running after this binding is dropped.
        // It runs on every onCreateView, and onDestroyView unbinds.
        Intent intent = new Intent(getActivity(), TodayStepService.class);
        Objects.requireNonNull(getActivity()).startService(intent);
        getActivity().bindService(intent, stepConnection = new ServiceConnection() {
            @SuppressLint("Range")
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The first read seeds mStepSum before the loop starts, so the first tick only
                // syncs if the count moved during the first interval.
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                // Starts the poll loop; the first tick runs TIME_INTERVAL_REFRESH ms after
                // connection.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }

    /**
     * Polls the step service every TIME_INTERVAL_REFRESH ms and syncs only when the count has
     * changed, so an idle device sends no requests. The message always re-queues itself, so
     * polling continues until onDestroyView removes it.
     */
    class TodayStepCounterCall implements Handler.Callback {
        @SuppressLint("Range")
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == REFRESH_STEP_WHAT) {
                //定时获取计步数据，步数变化时上传
                if (null != iSportStepInterface) {
                    // Defaults to the stored count so a RemoteException leaves step equal to
                    // mStepSum and no upload is sent.
                    int step = mStepSum;
                    try {
                        step = iSportStepInterface.getCurrentTimeSportStep();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // Example: stored 1200, service reports 1250, so mStepSum becomes 1250 and one
                    // sync is posted; a second read of 1250 sends nothing.
                    if (mStepSum != step) {
                        mStepSum = step;
                        uploadSteps();
                    }
                }
                // Re-queued outside the null check, so the loop keeps ticking even while the
                // service stub is missing.
                mDelayHandler.sendEmptyMessageDelayed(REFRESH_STEP_WHAT, TIME_INTERVAL_REFRESH);
            }
            // Returning false lets the Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    }

    /**
     * Sends mStepSum as posted at call time; the reply is handled in the UPLOAD_STEPS case of
     * onResponseSuccess.
     */
    private void uploadSteps() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("device_step_count", mStepSum);
        params.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.postJson(this, RequestId.UPLOAD_STEPS, "step_count/sync", params);
    }

    /**
     * Concatenates the ten tier lists in order one through ten, so index order is tier order;
     * returns an empty list when no sync has succeeded yet.
     */
    private List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> getTodayReceivedRecordEntity() {
        List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> list = new ArrayList<>();
        if (uploadStepsResponseModelV2 == null) {
            return list;
        }
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getOne());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getTwo());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getThree());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getFour());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getFive());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getSix());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getSeven());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getEight());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getNine());
        list.addAll(uploadStepsResponseModelV2.getToday_received_record().getTen());
        return list;
    }

    /**
     * Sets the ring maximum to the smallest multiple of 1000 strictly above step: 2500 gives 3000
     * and 3000 gives 4000; at 119,000 or more the loop finds none and the old maximum stays.
     */
    private void setCircleStep(int step) {
        for (int i = 1; i < 120; i++) {
            if (step < i * 1000) {
                mCircleProgressStep.setMaxValue(i * 1000);
                break;
            }
        }
        // The value is set after the maximum so the ring is drawn against the new scale.
        mCircleProgressStep.setValue(step);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetBonse(EventMessage eventMessage) {
        // Only state 2 causes a fresh read and sync, once the step service is connected. Other
        // states are ignored.
        if (eventMessage.getState() == MsgKey.GET_BONSE && iSportStepInterface != null) {
            try {
                mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                uploadSteps();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 邀请好友余额提示
     */
    private void showInvitationFriend(String invited_bonus) {
        // The amount is formatted into the resource with a "元" suffix, and both spans cover
        // characters 6 through 6 plus the amount's length, so the amount must land at offset 6;
        // for "5.00" the highlighted range is 6 to 10.
        SpannableString ss = new SpannableString(getString(R.string.invitation_friend_get_money, invited_bonus + "元"));
        ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.word_F78B2F)), 6, 6 + invited_bonus.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new RelativeSizeSpan(1.1f), 6, 6 + invited_bonus.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInvitationFriend.setText(ss);
    }

    /**
     * 显示下次领取提示
     */
    private void setStepView(List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> list, int stepCount) {
        // Walks tiers in order and uses the first whose min_step is above the current count; if
        // none is, the hint row keeps its previous state.
        for (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity this_time : list) {
            if (stepCount < this_time.getData().getMin_step()) {
                llBrokerage.setVisibility(View.VISIBLE);
                String step = "" + stepCount;
                // Example: count 2300 and tier min_step 3000 give the resource the remaining 700
                // and the target 3000.
                SpannableString ss = new SpannableString(getString(R.string.get_commission_hint, this_time.getData().getMin_step() - stepCount, this_time.getData().getMin_step()));
                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.word_c0)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                step = "" + (this_time.getData().getMin_step() - stepCount);
                // The second span starts two characters plus the digit count of the remaining
                // steps in and covers six characters; for 700 that is characters 5 to 11.
                ss.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.word_c0)), step.length() + 2, step.length() + 2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvBrokerageHint.setText(ss);
                break;
            }
        }
    }

}
