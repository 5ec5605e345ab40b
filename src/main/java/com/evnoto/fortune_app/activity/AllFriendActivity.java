/*
 * Shows the signed-in account's full friend list and lets the user share an invite link, open a
 * friend's step data, claim a red-packet bonus and toggle a 24-hour friend switch. doFirstRequest
 * sends two GETs, one for the friend list and one for the switch status. Their replies arrive in
 * onResponseSuccess, which routes by request code and either fills the adapter or updates the
 * title-bar label. The status reply sets can_operate, which onTitleBarClick reads before posting
 * close_friends, so the switch does nothing until that reply has set it true. Tapping a friend row
 * starts a step-list request whose reply opens the walk screen.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.InvitedAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.app.utils.WxShareUtils;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.InvitedStepsResponseModelV2;
import com.evnoto.fortune_app.model.bean.InvitedListBean;
import com.evnoto.fortune_app.ui.customView.FortuneDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AllFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Backing list handed to the adapter in initRv. It starts empty and is replaced through
     * setNewData when the get_all_friends reply arrives.
     */
    List<InvitedListBean.DataBean> mDatas;
    InvitedAdapter invitedAdapter;
    RecyclerView mRecyclerView;
    /**
     * 分享wechat图标
     */
    private TextView tvWechat;
    /**
     * 分享微博图标
     */
    private TextView tvWeibo;
    LinearLayout ll_more;

    /**
     * 点击分享后盖在上面的layout
     */
    RelativeLayout shareLayouts;
    private IWXAPI api;
    /**
     * Records which share button was tapped last: 0 after the WeChat button and 1 after the Weibo
     * button, matching the last argument passed to shareWeb.
     */
    int reqStatus;
    InvitedListBean invitedListBean;
    TextView right_icon1;
    /**
     * Whether the server allows toggling the 24-hour switch right now. It stays false until the
     * get_operation_status reply sets it.
     */
    boolean can_operate;
    /**
     * Switch state reported by the server. It chooses between the (开) and (关) label text.
     */
    boolean current_status;
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) titleBar.findViewById(R.id.back)).setText(R.string.lingjiang_jilu);
        // The label starts blank, and the get_operation_status reply fills in its text and colour.
        right_icon1 = (TextView) titleBar.findViewById(R.id.right_icon1);
        right_icon1.setText("");
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
    }

    @Override
    public void onTitleBarClick(int id) {
        super.onTitleBarClick(id);
        if (id == R.id.right_icon1) {
            if(can_operate){
                // Cleared before posting so that repeated taps send only one close_friends
                // request. While it is false, a tap only shows the toast saying friends can't
                // steal from each other and the setting can change after 24 hours.
                can_operate = false;
                Hashtable<String, String> hashtable = new Hashtable<>();
                // The account id is concatenated into a String because this table is typed String
                // to String, unlike the Object tables used by the GET requests.
                hashtable.put("account_id", ""+AppModel.getAppModel().getAccountId());
                RequestUtil.postJson(this, Constants.RequestId.close_friends, "close_friends", hashtable);
            }else{
                ToastUtil.show(this, "关闭后好友间不能互相偷取，24小时后可更改");
            }
        }
    }

    @Override
    public int getLayoutres() {
        return R.layout.act_all_friend;
    }

    @Override
    public void initView(View view) {
        try {
            // Any exception from registering is swallowed so that view binding and dialog creation
            // still run. onDestroy unregisters.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        bindViews();
        // Built with this activity as its second argument. onClick's iv_close and tv_receiving
        // cases dismiss this dialog.
        dialog = new FortuneDialog(this, this);
    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }
    /**
     * 绑定控件
     */
    private void bindViews() {
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvWeibo = (TextView) findViewById(R.id.tv_weibo);
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        shareLayouts = (RelativeLayout) findViewById(R.id.shareLayouts);
        tvWechat.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        shareLayouts.setOnClickListener(this);
        initRv();
    }

    private void initRv() {
        mDatas = new ArrayList<>();
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        invitedAdapter = new InvitedAdapter(mDatas, new InvitedAdapter.InvitedListener() {
            @Override
            public void getMoney(int mFriend_id) {
                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                hashtable.put("friend_id", mFriend_id);
                // The friend id is also stored on the application object, so it is still available
                // after this request's reply arrives and the walk screen opens.
                FortuneApplication.mFriend_id = mFriend_id;
                RequestUtil.get(AllFriendActivity.this, Constants.RequestId.get_friend_step_list, "get_friend_step_list", hashtable);//获取被邀请人步数列表
            }

            @Override
            public void goFriendData(int position) {

            }
        }, 1);
        mRecyclerView.setAdapter(invitedAdapter);
    }


    @Override
    public void doFirstRequest() {
        // The two requests are independent. Their replies can come back in either order, and each
        // is handled in its own case of onResponseSuccess.
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, Constants.RequestId.get_all_friends, "get_all_friends", hashtable);

        Hashtable<String, Object> statusParams = new Hashtable<>();
        statusParams.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, Constants.RequestId.get_operation_status, "get_operation_status", statusParams);
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    @SuppressLint("Range")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shareLayouts:
                // Tapping the overlay itself hides it again, while ll_more and ll_wechat show it.
                shareLayouts.setVisibility(View.GONE);
                break;
            case R.id.tv_wechat:
                // The invite URL is the share base address followed by this user's invite code.
                // The final argument is 0 here and 1 for the Weibo button.
                WxShareUtils.shareWeb(this, Constants.WX_APP_ID,
                        Constants.SHARE_INVITED_WEB_ADDRESS + FortuneApplication.mInvited_code,
                        "走财运健步", "每天走路领取节能环保佣金," +
                                "点击即可领取!", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 0);
                reqStatus = 0;
                break;
            case R.id.tv_weibo:
                WxShareUtils.shareWeb(this, Constants.WX_APP_ID,
                        Constants.SHARE_INVITED_WEB_ADDRESS + FortuneApplication.mInvited_code,
                        "走财运健步", "每天走路领取节能环保佣金," +
                                "点击即可领取!", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 1);
                reqStatus = 1;
                break;
            case R.id.ll_more:
            case R.id.ll_wechat:
                shareLayouts.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.tv_receiving:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Posts gain_bonus with bonus_type red_packet under the WITHDRAWAL code. A
                // successful reply toasts the amount and moves to CashOutActivity, and an error
                // 400 is shown as already claimed today.
                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                hashtable.put("bonus_type", "red_packet");
                RequestUtil.postJson(this, Constants.RequestId.WITHDRAWAL, "gain_bonus", GsonUtils.toJson(hashtable));
                break;


            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown runs, pairing with the registration in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private FortuneDialog dialog;



    @Override
    public void onResponseSuccess(int requestCode, byte[] response, @NonNull android.os.Bundle extras) {
        // Base handling runs first for every code, and then the switch acts on the codes this
        // screen sent.
        super.onResponseSuccess(requestCode, response, extras);
        switch (requestCode) {
            /**
             * 获取被邀请人 首页数据
             */
            case Constants.RequestId.get_friend_step_list:
                // Any exception in this case, including a parse failure, is swallowed, and no
                // screen opens.
                try {
                    String json = new String(response);
                    if (TextUtils.isEmpty(json)) {
                        return;
                    }
                    InvitedStepsResponseModelV2 responseModelV2 = GsonUtils.fromJson(json, InvitedStepsResponseModelV2.class);
                    if (responseModelV2 == null) {
                        return;
                    }
                    // An error_code of 1 only shows the server message. The walk screen still
                    // opens with the same model.
                    if (responseModelV2.error_code == 1) {
                        if (StringUtils.isNotNull(responseModelV2.message)) {
                            ToastUtil.show(this, responseModelV2.message);
                        }
                    }
                    FortuneApplication.walkModel = false;
                    Intent intent = new Intent();
                    intent.setClass(this, WalkFortuneActivityV2New.class);
                    intent.putExtra("model", responseModelV2);
                    startActivity(intent);
                    // Started immediately after the walk screen, with need_start_demo_list set to
                    // false.
                    Intent splashIntent = new Intent(this, SplashActivity.class);
                    splashIntent.putExtra("need_start_demo_list", false);
                    startActivity(splashIntent);
                } catch (Exception e) {

                }
                break;
            // A reply with request code 21 re-runs both first-screen requests, which reloads the
            // friend list and the switch status.
            case 21:
                doFirstRequest();
                break;
            case Constants.RequestId.get_all_friends:
                String json = new String(response);
                LogUtil.log(json);
                InvitedListBean listBean = GsonUtils.fromJson(json, InvitedListBean.class);
                // A missing body or data list shows the data-error toast and leaves the current
                // list unchanged.
                if (listBean == null || listBean.data == null) {
                    ToastUtil.show(this, "数据异常");
                    return;
                }
                invitedAdapter.setNewData(listBean.data);
                break;
            case Constants.RequestId.get_operation_status:
                String statusJson = new String(response);
                if (TextUtils.isEmpty(statusJson)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(statusJson);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) return;
                    // optBoolean returns false for a missing key, so a reply without can_operate
                    // leaves the switch locked.
                    can_operate = data.optBoolean("can_operate");
                    current_status = data.optBoolean("current_status");

                    // Label updates are posted to the view's message queue instead of being
                    // applied inline in the callback.
                    right_icon1.post(new Runnable() {
                        @Override
                        public void run() {
                            if(can_operate){
                                // The label is dark when toggling is allowed and grey when it is
                                // locked.
                                right_icon1.setTextColor(Color.parseColor("#222222"));
                            }else{
                                right_icon1.setTextColor(Color.parseColor("#c9c9c9"));
                            }
                            if(current_status){
                                right_icon1.setText("24小时开关(开)");
                            }else{
                                right_icon1.setText("24小时开关(关)");
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Constants.RequestId.close_friends:
                String closeJson = new String(response);
                if (TextUtils.isEmpty(closeJson)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(closeJson);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) return;
                    // The toast appears only when the reply carries a data object. can_operate
                    // stays false from the tap, so the switch remains locked until a later status
                    // reply.
                    ToastUtil.show(this, "关闭后好友间不能互相偷取，24小时后可更改");
                    current_status = data.optBoolean("current_status");
                    right_icon1.post(new Runnable() {
                        @Override
                        public void run() {
                            // current_status reads as in code 24; the switch is locked now.
                            if(current_status){
                                right_icon1.setText("24小时开关(开)");
                                // Grey in both branches, because toggling has just been used and
                                // is locked.
                                right_icon1.setTextColor(Color.parseColor("#c9c9c9"));
                            }else{
                                right_icon1.setText("24小时开关(关)");
                                right_icon1.setTextColor(Color.parseColor("#c9c9c9"));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Constants.RequestId.WITHDRAWAL:
                String bonusJson = new String(response);
                if (TextUtils.isEmpty(bonusJson)) return;
                try {
                    JSONObject jsonObject = new JSONObject(bonusJson);
                    JSONObject data = jsonObject.optJSONObject("data");
                    if (data == null) return;
                    String money = data.optString("money");
                    // An empty amount returns early, without the toast, without finishing and
                    // without navigating.
                    if (TextUtils.isEmpty(money)) return;
                    ToastUtil.show(this, "收到奖励 " + money + " 元");
                    // Closes this screen before opening the cash-out screen, so going back skips
                    // the friend list.
                    finish();
                    startActivity(new Intent(this, CashOutActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResponseError(int requestCode, int errorCode, String errorMessage, @NonNull android.os.Bundle extras) {
        switch (requestCode) {
            case Constants.RequestId.WITHDRAWAL:
                // A 400 on the bonus claim is shown as already claimed today. Every other code and
                // request falls through to the base error handling.
                if (errorCode == 400) {
                    ToastUtil.show(this, "你今天的佣金已经领取过了");
                } else {
                    super.onResponseError(requestCode, errorCode, errorMessage, extras);
                }
                break;
            default:
                super.onResponseError(requestCode, errorCode, errorMessage, extras);
                break;
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }
    @Override
    public String getTTAdId() {
        // Identifiers this screen reports to the base class, with "share" returned as its position
        // name.
        return "YOUR_TT_AD_ID";
    }

    @Override
    public String getPosId() {
        return "YOUR_SHARE_POS_ID";
    }

    @Override
    public String getPosName() {
        return "share";
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
