/*
 * Shows the user's invitation code, lets them share an invite link or copy the code, and lists the
 * friends they have invited. doFirstRequest sends two GET requests: the invite list (tag 20) and
 * the bonus amounts. Both answers arrive in onResponseSuccess, keyed by tag, which fills the
 * adapter or the rule text. The adapter's callbacks either claim a friend's bonus, whose success
 * reruns doFirstRequest to refresh the screen, or fetch that friend's step list, which opens the
 * walk screen. A receive button handled in onClick claims a red packet and, on success, moves to
 * the cash-out screen.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.app.utils.WxShareUtils;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.InvitedStepsResponseModelV2;
import com.evnoto.fortune_app.model.bean.InvitedListBean;
import com.evnoto.fortune_app.ui.customView.FortuneDialog;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class InvitedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initTitleBar but not read anywhere else in this class; the share calls pass the
     * app id to WxShareUtils instead.
     */
    private IWXAPI api;
    /**
     * Built with this activity as its second argument, so its close and receive buttons are
     * expected to reach onClick as R.id.iv_close and R.id.tv_receiving, which bindViews does not
     * wire.
     */
    private FortuneDialog dialog;
    LinearLayout ll_more;
    LinearLayout ll_wechat;
    RecyclerView mRecyclerView;
    List<InvitedListBean.DataBean> mDatas;
    InvitedAdapter invitedAdapter;
    InvitedListBean invitedListBean;
    /**
     * Records which share case ran last: 0 for tv_wechat and 1 for tv_weibo.
     */
    int reqStatus;
    TextView tv_code;
    TextView tv_copy;
    RelativeLayout shareLayouts;
    TextView tv_invited;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView)titleBar.findViewById(R.id.back)).setText(R.string.fenxiang_de_jiangjin);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
    }

    @Override
    public void initView(View rootView) {
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        bindViews();
        // Fills the rule text with empty amounts first; the get_invited_bonus response later
        // replaces them with values such as "5元".
        tv_invited.setText(getString(R.string.guize_invited, "", ""));
        dialog = new FortuneDialog(this, this);
    }

    private void bindViews() {
        tvWechat = findViewById(R.id.tv_wechat);
        tvWeibo = findViewById(R.id.tv_weibo);
        tv_invited = findViewById(R.id.tv_invited);
        tv_code = findViewById(R.id.tv_code);
        tv_copy = findViewById(R.id.tv_copy);
        ll_wechat = findViewById(R.id.ll_wechat);
        ll_more = findViewById(R.id.ll_more);
        shareLayouts = findViewById(R.id.shareLayouts);
        tvWechat.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        shareLayouts.setOnClickListener(this);
        // initRv must run before any response arrives, since onResponseSuccess writes into
        // invitedAdapter without a null check.
        initRv();
        // The same application-wide code is appended to the share URL in onClick, so the displayed
        // and shared codes match.
        tv_code.setText(FortuneApplication.mInvited_code);
    }

    private void initRv() {
        mDatas = new ArrayList();
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        invitedAdapter = new InvitedAdapter(mDatas, new InvitedAdapter.InvitedListener() {
            @Override
            public void getMoney(int friend_id) {//加好友的的账户id
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("friend_id", friend_id);
                RequestUtil.postJson(InvitedActivity.this,
                        Constants.RequestId.gain_invited_bonus, "gain_invited_bonus", GsonUtils.toJson(params));
            }

            @Override
            public void goFriendData(int friend_id) {
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("friend_id", friend_id);
                RequestUtil.get(InvitedActivity.this, Constants.RequestId.get_friend_step_list, "get_friend_step_list", params);
            }
        }, 0);
        mRecyclerView.setAdapter(invitedAdapter);
    }

    @Override
    public void doFirstRequest() {
        // One params table with only account_id is reused for both requests.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        // The literal tag 20 is matched by case 20 in onResponseSuccess; both must change
        // together.
        RequestUtil.get(this, 20, "get_invited_list", params);
        RequestUtil.get(this, Constants.RequestId.get_invited_bonus, "get_invited_bonus", params);
    }

    @Override
    public void initOnCreateState() {
    }

    @Override
    public int getLayoutres() {
        return R.layout.act_invited;
    }

    @Override
    public String getPosId() {
        return "YOUR_AD_POS_ID";
    }

    @Override
    public String getPosName() {
        return "share";
    }

    private TextView tvWechat;
    private TextView tvWeibo;

    @SuppressLint("Range")
    @Override
    public void onClick(View v) {
        String title, description;
        Bitmap thumb;
        switch (v.getId()) {
            case R.id.tv_wechat:
                title = "走财运健步";
                description = "每天走路领取节能环保佣金,点击即可领取!";
                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                // Both share cases send the same title, text, thumbnail and code-suffixed URL to
                // WxShareUtils and differ only in the final argument, 0 here and 1 below.
                WxShareUtils.shareWeb(InvitedActivity.this, Constants.WX_APP_ID, Constants.SHARE_INVITED_WEB_ADDRESS + FortuneApplication.mInvited_code, title, description, thumb, 0);
                reqStatus = 0;
                break;
            case R.id.tv_weibo:
                title = "走财运健步";
                description = "每天走路领取节能环保佣金,点击即可领取!";
                thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                WxShareUtils.shareWeb(InvitedActivity.this, Constants.WX_APP_ID, Constants.SHARE_INVITED_WEB_ADDRESS + FortuneApplication.mInvited_code, title, description, thumb, 1);
                reqStatus = 1;
                break;
            case R.id.tv_copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies the code as shown on screen, trimmed, rather than re-reading
                // FortuneApplication.mInvited_code.
                ClipData mClipData = ClipData.newPlainText("Label", tv_code.getText().toString().trim());
                cm.setPrimaryClip(mClipData);
                ToastUtil.show(this, "已复制邀请码");
                break;
            case R.id.ll_wechat:
                // Only reveals the share panel; the actual share happens when tv_wechat or
                // tv_weibo is then tapped.
                shareLayouts.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.tv_receiving:
                // The dialog is dismissed before the claim is posted, so it closes whether or not
                // the claim succeeds.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("bonus_type", "red_packet");
                // Sent under the WITHDRAWAL tag, so onResponseSuccess and onResponseError route
                // its outcome to the WITHDRAWAL cases.
                RequestUtil.postJson(this, Constants.RequestId.WITHDRAWAL, "gain_bonus", GsonUtils.toJson(params));
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResponseSuccess(int tag, byte[] httpResponseData, @NonNull Bundle bundle) {
        super.onResponseSuccess(tag, httpResponseData, bundle);
        String responseData = null;
        switch (tag) {
            case 20:
                // Decoded with the platform default charset, unlike the bonus case below, which
                // forces UTF-8.
                responseData = new String(httpResponseData);
                LogUtil.log(responseData);
                InvitedListBean bean = GsonUtils.fromJson(responseData, InvitedListBean.class);
                // A body that fails to parse, or has no data array, shows an error toast and
                // leaves the current list untouched.
                if (bean == null || bean.data == null) {
                    ToastUtil.show(this, "数据异常");
                    return;
                }
                invitedAdapter.setNewData(bean.data);
                break;
            case Constants.RequestId.gain_invited_bonus://领取

                // The claim response body is not read; reissuing both first requests refreshes the
                // list and the amounts.
                doFirstRequest();
                break;
            case Constants.RequestId.get_friend_step_list:
                try {
                    responseData = new String(httpResponseData);
                    // An empty body or an unparsable model returns quietly, so the user stays on
                    // this screen.
                    if (TextUtils.isEmpty(responseData)) {
                        return;
                    }
                    InvitedStepsResponseModelV2 responseModel = GsonUtils.fromJson(responseData, InvitedStepsResponseModelV2.class);
                    if (responseModel == null) {
                        return;
                    }
                    // Cleared before the walk screen starts so that it sees the flag as false.
                    FortuneApplication.walkModel = false;
                    Intent resultIntent = new Intent();
                    resultIntent.setClass(this, WalkFortuneActivityV2New.class);
                    // Passes the parsed model as an extra, so InvitedStepsResponseModelV2 must
                    // stay Serializable or Parcelable for this call to compile.
                    resultIntent.putExtra("model", responseModel);
                    startActivity(resultIntent);
                    // SplashActivity is started after the walk screen with need_start_demo_list
                    // false, and this activity then finishes.
                    Intent intent = new Intent(this, SplashActivity.class);
                    intent.putExtra("need_start_demo_list", false);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {

                }
                break;
            case Constants.RequestId.get_invited_bonus:
                try {
                    responseData = new String(httpResponseData, StandardCharsets.UTF_8);
                    JSONObject jsonObject = new JSONObject(responseData);
                    JSONObject jObject = jsonObject.optJSONObject("data");
                    if (jObject == null) {
                        return;
                    }
                    // optString returns an empty string for a missing key, so an absent amount
                    // shows as just "元".
                    String notice_invited_bonus = jObject.optString("invited_bonus");
                    String notice_member_bonus = jObject.optString("member_bonus");
                    tv_invited.setText(getString(R.string.guize_invited, notice_invited_bonus + "元", notice_member_bonus + "元"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case Constants.RequestId.WITHDRAWAL:
                responseData = new String(httpResponseData);
                // The red-packet reply must contain data.money; if the body, data or money is
                // empty, it returns without a toast.
                if (TextUtils.isEmpty(responseData)) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(responseData);
                    JSONObject data = json.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    String money = data.optString("money");
                    if (TextUtils.isEmpty(money)) {
                        return;
                    }
                    ToastUtil.show(this, "收到奖励 " + money + " 元");
                    // finish only schedules closing, so the following startActivity still launches
                    // CashOutActivity from this context.
                    finish();
                    startActivity(new Intent(this, CashOutActivity.class));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseError(int tag,int errorCode, String responseData,@NonNull Bundle bundle) {
        switch (tag) {
            case Constants.RequestId.WITHDRAWAL:
                // For the red-packet claim, code 400 is read as already claimed today and gets its
                // own toast instead of the base handling; other codes and tags go to BaseActivity.
                if (errorCode == 400) {
                    ToastUtil.show(this, "你今天的佣金已经领取过了");
                    return;
                }
                super.onResponseError(tag,errorCode, responseData,bundle);
                break;
            default:
                super.onResponseError(tag,errorCode, responseData,bundle);
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
