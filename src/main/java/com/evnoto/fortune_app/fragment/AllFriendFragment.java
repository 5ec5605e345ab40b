/*
 * Shows the user's friend list with a claim action per friend, a title-bar switch for mutual
 * stealing between friends, a share overlay and an invitation bonus line. doFirstRequest fires
 * three GET requests (friend list, switch status, invited bonus), and every reply, including those
 * for the claim, switch and bonus actions, comes back through onResponseSuccess or
 * onResponseError, which branch on the request id. The switch state lives in can_operate and
 * current_status: the status reply sets both, a title-bar tap reads and clears can_operate, and
 * the close_friends reply updates current_status. Tapping a friend's claim stores the friend id in
 * FortuneApplication and, on reply, opens WalkFortuneActivityV2New followed by SplashActivity.
 */
package com.evnoto.fortune_app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.InvitedActivity;
import com.evnoto.fortune_app.activity.SplashActivity;
import com.evnoto.fortune_app.activity.WalkFortuneActivityV2New;
import com.evnoto.fortune_app.adapter.InvitedAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseFragment;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.LogUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.app.utils.WxShareUtils;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.Constants.RequestId;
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
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AllFriendFragment extends BaseFragment implements View.OnClickListener {

    private IWXAPI api;
    RecyclerView mRecyclerView;
    InvitedAdapter invitedAdapter;
    InvitedListBean invitedListBean;
    List<InvitedListBean.DataBean> mDatas;
    /**
     * Title-bar text used as the switch label; its text and colour are set only from the status
     * and close_friends replies.
     */
    TextView rightIcon;
    LinearLayout ll_more;

    private FortuneDialog dialog;
    RelativeLayout shareLayouts;
    private TextView tvWechat;
    private TextView tvWeibo;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) titleBar.findViewById(R.id.title)).setText(R.string.lingjiang_jilu);

        rightIcon = titleBar.findViewById(R.id.right_icon1);
        // Blanked so no switch label shows before the get_operation_status reply fills it in.
        rightIcon.setText("");

        titleBar.findViewById(R.id.back).setVisibility(View.GONE);

        api = WXAPIFactory.createWXAPI(getContext(), Constants.WX_APP_ID);
    }


    @Override
    public void onTitleBarClick(int resId) {
        super.onTitleBarClick(resId);
        switch (resId) {
            case R.id.right_icon1:
                // can_operate is cleared before the request is posted, so a second tap before any
                // new status reply shows the toast instead of posting close_friends again; the
                // close_friends reply does not set it back, only a later get_operation_status
                // reply can.
                if (can_operate) {
                    can_operate = false;
                    Hashtable params = new Hashtable();
                    params.put("account_id", AppModel.getAppModel().getAccountId());
                    // Here the raw Hashtable is passed to postJson, whereas the claim in onClick
                    // passes a Gson string, so two different postJson overloads are in use.
                    RequestUtil.postJson(this, RequestId.close_friends, "close_friends", params);
                } else {
                    ToastUtil.show(getContext(), "关闭后好友间不能互相偷取，24小时后可更改");
                }
                break;
        }
    }


    /**
     * Starts false, so taps made before the status reply arrives only show the toast.
     */
    boolean can_operate;
    boolean current_status; //好友间互相偷取的开关状态
    @Override
    public int getLayoutres() {
        return R.layout.fragment_all_friend;
    }

    @Override
    public void initView(View rootView) {
        bindViews(rootView);
        // The dialog is given this fragment as its second argument; the iv_close and tv_receiving
        // cases in onClick check that it is showing before dismissing it.
        dialog = new FortuneDialog(getContext(), this);
    }

    private void bindViews(View rootView) {
        tvWechat = rootView.findViewById(R.id.tv_wechat);
        tvWeibo = rootView.findViewById(R.id.tv_weibo);
        ll_more = rootView.findViewById(R.id.ll_more);
        shareLayouts = rootView.findViewById(R.id.shareLayouts);
        tvWechat.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
        ll_more.setOnClickListener(this);
        shareLayouts.setOnClickListener(this);
        // Only a listener is attached here; no field keeps this view.
        rootView.findViewById(R.id.ll_invited).setOnClickListener(this);
        initRv(rootView);
    }

    private void initRv(View rootView) {
        // Starts empty and is handed to the adapter; the friend list later arrives through
        // setNewData in the get_all_friends reply.
        mDatas = new ArrayList<>();


        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        invitedAdapter = new InvitedAdapter(mDatas, new InvitedAdapter.InvitedListener() {
            @Override
            public void getMoney(int friendId) {
                Hashtable<String, Object> params = new Hashtable<>();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("friend_id", friendId);

                // Kept in a static field so the friend id is still reachable app-wide when the
                // step-list reply launches the walk activity.
                FortuneApplication.mFriend_id = friendId;

                RequestUtil.get(AllFriendFragment.this, RequestId.get_friend_step_list, "get_friend_step_list", params);



            }

            @Override
            public void goFriendData(int friendId) {

            }
        }, 1);
        mRecyclerView.setAdapter(invitedAdapter);
    }


    @Override
    public void doFirstRequest() {


        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, RequestId.get_all_friends, "get_all_friends", params);

        //请求开关状态
        Hashtable<String, Object> param_status = new Hashtable<>();
        param_status.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, RequestId.get_operation_status, "get_operation_status", param_status);

        Hashtable<String, Object> bonusParams = new Hashtable<>();
        bonusParams.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, RequestId.get_invited_bonus, "get_invited_bonus", bonusParams);

    }

    int reqStatus;//被点击时状态 0 为微信 1为微博

    @Override
    @SuppressLint("Range")
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the overlay itself hides it.
            case R.id.shareLayouts:
                shareLayouts.setVisibility(View.GONE);
                break;
            case R.id.tv_wechat:
                // The share link is the base address plus the static invite code; the final
                // argument, 0 here and 1 for tv_weibo, is the only difference between the two
                // share calls, and reqStatus records the same value.
                WxShareUtils.shareWeb(getContext(),
                        Constants.WX_APP_ID,
                        Constants.SHARE_INVITED_WEB_ADDRESS + FortuneApplication.mInvited_code,
                        "走财运健步", "每天走路领取节能环保佣金,点击即可领取!", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 0);
                reqStatus = 0;
                break;
            case R.id.tv_weibo:
                WxShareUtils.shareWeb(getContext(), Constants.WX_APP_ID,
                        Constants.SHARE_INVITED_WEB_ADDRESS + FortuneApplication.mInvited_code,
                        "走财运健步", "每天走路领取节能环保佣金,点击即可领取!",
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), 1);
                reqStatus = 1;
                break;
            // Both ids fall through to show the share overlay.
            case R.id.ll_more:
            case R.id.ll_wechat:
                shareLayouts.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_close:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            // The dialog is dismissed first, then the claim is posted; its reply returns under
            // RequestId.WITHDRAWAL, where a 400 error is turned into an already-claimed toast.
            case R.id.tv_receiving:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                Hashtable params = new Hashtable();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("bonus_type", "red_packet");
                RequestUtil.postJson(AllFriendFragment.this, RequestId.WITHDRAWAL, "gain_bonus", GsonUtils.toJson(params));



                break;
            case R.id.ll_invited:
                startActivity(new Intent(getAttachActivity(), InvitedActivity.class));
                break;
        }
    }

    @Override
    public void onResponseSuccess(int reqCode, byte[] response, @NonNull Bundle responseInfo) {
        // The base class handles the reply first, then this switch acts on the request id.
        super.onResponseSuccess(reqCode, response, responseInfo);
        switch (reqCode) {
            case 21:
                // Code 21 reloads the friend list, switch status and bonus.
                doFirstRequest();
                break;
            case RequestId.get_invited_bonus:
                try {
                    // This case decodes the bytes explicitly as UTF-8, while the other cases use
                    // new String(response) with the platform default charset.
                    JSONObject object = new JSONObject(new String(response, StandardCharsets.UTF_8));
                    JSONObject data = object.optJSONObject("data");
                    // return rather than break is enough, since nothing follows the switch.
                    if (data == null)
                        return;
                    // optString gives an empty string when the key is missing, so
                    // showInvitationFriend then receives an empty amount.
                    String invited_bonus = data.optString("invited_bonus");
                    showInvitationFriend(invited_bonus);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case RequestId.get_friend_step_list:
                try {
                    String responseJson = new String(response);
                    if (TextUtils.isEmpty(responseJson))
                        return;
                    InvitedStepsResponseModelV2 model = GsonUtils.fromJson(responseJson, InvitedStepsResponseModelV2.class);
                    if (model == null) {
                        return;
                    }
                    // An error_code of 1 with a message only shows a toast; the activity is still
                    // launched with the same model.
                    if (model.error_code == 1 && StringUtils.isNotNull(model.message)) {
                        ToastUtil.show(getAttachActivity(), model.message);
                    }
                    // This static flag is cleared before the walk activity starts.
                    FortuneApplication.walkModel = false;
                    Intent intent = new Intent();
                    intent.setClass(getAttachActivity(), WalkFortuneActivityV2New.class);
                    // Passing the model as an extra requires InvitedStepsResponseModelV2 to be
                    // Serializable or Parcelable for this putExtra overload.
                    intent.putExtra("model", model);
                    startActivity(intent);
                    // SplashActivity is started right after the walk activity, with
                    // need_start_demo_list set to false, so it is launched second.
                    Intent splashIntent = new Intent(getAttachActivity(), SplashActivity.class);
                    splashIntent.putExtra("need_start_demo_list", false);
                    startActivity(splashIntent);

                } catch (Exception e) {
                }
                break;
            case RequestId.get_all_friends:
                // Unlike the other cases this one has no try block; a null result or missing data
                // list shows a data-error toast instead.
                String json = new String(response);
                LogUtil.log(json);
                InvitedListBean listBean = GsonUtils.fromJson(json, InvitedListBean.class);
                if (listBean == null || listBean.data == null) {
                    ToastUtil.show(getAttachActivity(), "数据异常");
                    return;
                }
                // setNewData puts the whole reply list into the adapter in one call.
                invitedAdapter.setNewData(listBean.data);
                break;
            case RequestId.get_operation_status://现在的状态
                String str = new String(response);
                if (TextUtils.isEmpty(str))
                    return;
                try {
                    JSONObject object = new JSONObject(str);
                    JSONObject data = object.optJSONObject("data");
                    if (data == null)
                        return;
                    // optBoolean returns false for a missing key, so an incomplete reply leaves
                    // the switch locked and shown as off.
                    can_operate = data.optBoolean("can_operate");
                    current_status = data.optBoolean("current_status");
                    // View.post queues the label update on the UI thread, so it works whichever
                    // thread delivers the reply.
                    rightIcon.post(new Runnable() {
                        @Override
                        public void run() {

                            // Dark text means the switch can be used; grey means it is locked.
                            if (can_operate) {
                                rightIcon.setTextColor(Color.parseColor("#222222"));
                            } else {
                                rightIcon.setTextColor(Color.parseColor("#c9c9c9"));
                            }
                            if (current_status) {
                                rightIcon.setText("24小时开关(开)");
                            } else {
                                rightIcon.setText("24小时开关(关)");
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case RequestId.close_friends://修改状态
                // str was declared in the previous case; the switch body is one scope, so it can
                // be assigned again here.
                str = new String(response);
                if (TextUtils.isEmpty(str))
                    return;
                try {
                    JSONObject object = new JSONObject(str);
                    JSONObject data = object.optJSONObject("data");
                    if (data == null)
                        return;
                    // This toast appears on every close_friends reply that carries a data object,
                    // whatever the new status is.
                    ToastUtil.show(getAttachActivity(), "关闭后好友间不能互相偷取，24小时后可更改");
                    current_status = data.optBoolean("current_status");
                    rightIcon.post(new Runnable() {
                        @Override
                        public void run() {

                            // Both branches use grey, since can_operate was cleared when the tap
                            // sent this request.
                            if (current_status) {
                                rightIcon.setText("24小时开关(开)");
                                rightIcon.setTextColor(Color.parseColor("#c9c9c9"));
                            } else {
                                rightIcon.setText("24小时开关(关)");
                                rightIcon.setTextColor(Color.parseColor("#c9c9c9"));
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case RequestId.WITHDRAWAL:
                str = new String(response);
                if (TextUtils.isEmpty(str))
                    return;
                try {
                    JSONObject object = new JSONObject(str);
                    JSONObject data = object.optJSONObject("data");
                    if (data == null)
                        return;

                    // An empty or missing amount returns before any toast is shown.
                    String money = data.optString("money");

                    if (TextUtils.isEmpty(money))
                        return;
                    ToastUtil.show(getAttachActivity(), "收到奖励 " + money + " 元");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResponseError(int reqCode, int errCode, String errMsg, @NonNull Bundle responseInfo) {
        // Only a WITHDRAWAL failure with code 400 gets its own toast; every other failure goes to
        // the base handler.
        switch (reqCode) {
            case RequestId.WITHDRAWAL:
                if (errCode == 400) {
                    ToastUtil.show(getContext(), "你今天的佣金已经领取过了");
                } else {
                    super.onResponseError(reqCode, errCode, errMsg, responseInfo);
                }

                break;
            default:
                super.onResponseError(reqCode, errCode, errMsg, responseInfo);
                break;
        }

    }


    /**
     * Package-private, so AllFriendFragment_ViewBinding in the same package can assign it
     * directly.
     */
    @BindView(R.id.tv_invitation_friend)
    TextView tvInvitationFriend;

    /**
     * The colour and size spans both start at index 6 and cover money.length() characters, so the
     * money must begin at index 6 of the formatted string; for money "3.5" the spans cover indices
     * 6 to 9, and the appended 元 stays outside them.
     */
    private void showInvitationFriend(String money){
        SpannableString spannableString = new SpannableString(getString(R.string.invitation_friend_get_money, money + "元"));
        spannableString.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.word_F78B2F)),6 ,6 + money.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(1.1f),6 ,6 + money.length() , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvInvitationFriend.setText(spannableString);
    }

    @Override
    public String getPosId() {
        // These three overrides feed constant strings to the supertype's hooks.
        return "YOUR_GDT_POS_ID";
    }

    @Override
    public String getPosName() {
        return "share";
    }

    @Override
    public String getTTAdId() {
        return "YOUR_TT_AD_ID";
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void onBoundsChange(@NonNull Rect oldBounds, @NonNull Rect newBounds) {

    }

    @Override
    public void shouldShowDialog(boolean show, @NonNull Map<Integer, Boolean> dialogMap, @NonNull Integer type) {

    }


}
