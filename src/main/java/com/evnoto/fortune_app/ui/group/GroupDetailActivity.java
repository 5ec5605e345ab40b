/*
 * Shows one group's details and member ranking, lets the user join the group, and opens related
 * screens. The group id from the launching intent drives two GET requests, one for the detail and
 * one for the members. Their replies arrive in onResponseSuccess, are parsed with Gson and are
 * cached in groupDetailModel and memberModel before the views are filled. The type field picks
 * whether the cached members are listed by steps or by brokerage, and the two tab handlers change
 * it and redraw the list. Joining posts a request after a confirmation dialog; a successful reply
 * reloads both requests and shows an interaction ad, and closing that ad opens the success dialog.
 */
package com.evnoto.fortune_app.ui.group;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.SplashActivity;
import com.evnoto.fortune_app.activity.WalkFortuneActivityV2New;
import com.evnoto.fortune_app.adapter.StepGroupAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.ImageLoadUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.StepGroupDataClean;
import com.evnoto.fortune_app.app.utils.StringUtils;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.GroupDetailModel;
import com.evnoto.fortune_app.model.GroupMemberModel;
import com.evnoto.fortune_app.model.InvitedStepsResponseModelV2;
import com.evnoto.fortune_app.model.StepGroupItem;
import com.evnoto.fortune_app.ui.customView.dialog.CroupDialog;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupDetailActivity extends BaseActivity {


    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_group_data)
    TextView tvGroupData;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.bt_join_group)
    TextView btJoinGroup;
    @BindView(R.id.rv_ranking_list)
    RecyclerView rvRankingList;
    @BindView(R.id.tv_step_ranking)
    TextView tvStepRanking;
    @BindView(R.id.ll_step_ranking)
    LinearLayout llStepRanking;

    @BindView(R.id.tv_brokerage)
    TextView tvBrokerage;
    @BindView(R.id.ll_brokerage)
    LinearLayout llBrokerage;
    @BindView(R.id.tv_state)
    TextView tvState;

    /**
     * Adapter for the ranking list; setRankingData replaces its data as a whole on each member
     * reply and on each tab switch.
     */
    StepGroupAdapter mRankingAdapter;
    /**
     * Last parsed member reply; it stays null until GET_GROUP_MEMBERS returns, and setRankingData
     * does nothing while it is null.
     */
    GroupMemberModel memberModel;
    /**
     * Last parsed group detail; joinGroup, goToQrCode and copy return early while it is still
     * null, so those actions have no effect before the detail reply arrives.
     */
    GroupDetailModel groupDetailModel;

    CroupDialog croupJoinDialog;
    CroupDialog croupJoinSuccessDialog;
    /**
     * Selected ranking tab: 1 lists members by steps and 2 by brokerage; setRankingData leaves the
     * list unchanged for any other value.
     */
    private int type = 1;

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initView(View view) {
        initAdapter();
        rvRankingList.setNestedScrollingEnabled(false);
    }

    private void initAdapter() {
        rvRankingList.setLayoutManager(new LinearLayoutManager(this));
        mRankingAdapter = new StepGroupAdapter(this, R.layout.item_step_group);
        rvRankingList.setAdapter(mRankingAdapter);

        // A click on a child view inside a row requests that member's step list. The friend id is
        // also kept in the static FortuneApplication.mFriend_id, which is shared across the
        // application, and the reply is handled in the get_friend_step_list branch of
        // onResponseSuccess.
        mRankingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            StepGroupItem item = (StepGroupItem) adapter.getData().get(position);
            Hashtable<String, Object> hashtable = new Hashtable<>();
            hashtable.put("account_id", AppModel.getAppModel().getAccountId());
            hashtable.put("friend_id", item.getUserID());
            FortuneApplication.mFriend_id = item.getUserID();
            RequestUtil.get(GroupDetailActivity.this, RequestId.get_friend_step_list, "get_friend_step_list", hashtable);
        });
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void onResponseError(int requestCode, int errorCode, String message, @NonNull Bundle dataBundle) {
        super.onResponseError(requestCode, errorCode, message, dataBundle);
        // After the base class has handled the error, its message is shown to the user.
        show(message);
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] body, @NonNull Bundle dataBundle) {
        super.onResponseSuccess(requestCode, body, dataBundle);
        // The body is decoded with the platform default charset, and every branch below works on
        // this same text.
        String response = new String(body);
        switch (requestCode) {
            case RequestId.GET_GROUP_DETAIL:
                // An empty body is dropped, which leaves the previous groupDetailModel and views
                // as they were.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                groupDetailModel = GsonUtils.fromJson(response, GroupDetailModel.class);

                setGroupView(groupDetailModel.getData());
                break;
            case RequestId.GET_GROUP_MEMBERS:
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                memberModel = GsonUtils.fromJson(response, GroupMemberModel.class);
                setGroupMemberView(memberModel.getData());
                break;
            // The join reply is read as raw JSON: its message is always shown, and only an
            // error_code of exactly 0 counts as success.
            case RequestId.JOIN_GROUP:

                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    show(json.optString("message"));
                    // has() is checked first because optInt returns 0 for a missing key, which
                    // would otherwise look like success.
                    if (json.has("error_code")) {
                        if (json.optInt("error_code") == 0) {
                            // On success both requests are sent again, so the member count and the
                            // join button reflect the new membership. Then an interaction ad is
                            // shown, and onInteractionAdDismiss opens the success dialog.
                            initData();


                            showInteractionAd();

                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


                break;

            case RequestId.get_friend_step_list:

                try {
                    String result = new String(body);
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    InvitedStepsResponseModelV2 invitedStepsResponseModel = GsonUtils.fromJson(result, InvitedStepsResponseModelV2.class);
                    if (null == invitedStepsResponseModel) {
                        return;
                    }
                    // An error_code of 1 only adds a toast; the navigation below still runs with
                    // the same model.
                    if (invitedStepsResponseModel.error_code == 1) {
                        if (StringUtils.isNotNull(invitedStepsResponseModel.message)) {
                            ToastUtil.show(this, invitedStepsResponseModel.message);
                        }
                    }

                    // The static walkModel flag is cleared and the walk screen is started with the
                    // parsed model. SplashActivity is then started with need_start_demo_list set
                    // to false, so one reply launches two activities in that order.
                    FortuneApplication.walkModel = false;
                    Intent intentWalkFortune = new Intent();
                    intentWalkFortune.setClass(GroupDetailActivity.this, WalkFortuneActivityV2New.class);
                    intentWalkFortune.putExtra("model", invitedStepsResponseModel);
                    startActivity(intentWalkFortune);
                    Intent intentMain = new Intent(GroupDetailActivity.this, SplashActivity.class);
                    intentMain.putExtra("need_start_demo_list", false);
                    startActivity(intentMain);

                } catch (Exception e) {

                }

        }
    }

    @Override
    public void doFirstRequest() {
        // The first load sends both the detail request and the member request.
        initData();
    }

    private void initData() {
        // A missing group_id extra yields -1, which is still sent to both requests.
        int id = getIntent().getIntExtra("group_id", -1);
        getGroupDetail(id);
        getGroupMember(id);
    }

    @SuppressLint("SetTextI18n")
    private void setGroupView(GroupDetailModel.DataBean data) {
        tvName.setText(data.getName());
        // Example: id 1024 and member_count 36 give the group_id string, then "1024 ", then the
        // member string, then "36", then the count unit character.
        tvGroupData.setText(getString(R.string.group_id) + data.getId() + " " + getString(R.string.member) + data.getMember_count() + "人");
        tvName.setText(data.getName());
        // Appending "" turns the bonus into a String, so setText shows it as text; if it were an
        // int, setText(int) would look it up as a string resource id.
        tvMoney.setText(data.getMember_total_bonus() + "");
        // The group's creator gets no join button; every other account sees it, and
        // setGroupMemberView then decides whether it is enabled.
        if (AppModel.getAppModel().getAccountId() == data.getCreator().getId()) {
            btJoinGroup.setVisibility(View.GONE);
        } else {
            btJoinGroup.setVisibility(View.VISIBLE);
        }
        ImageLoadUtil.setRoundedRectangleImage(GroupDetailActivity.this, data.getThumb(), 5, ivHead, R.mipmap.ic_head_group_default);
    }

    private void setGroupMemberView(GroupMemberModel.DataBean data) {

        // is_join_group is a single stored boolean read through SharedPreferencesHelper, and it
        // does not depend on this group's id.
        boolean isJoin = SharedPreferencesHelper.getInstance().getBooleanValue("is_join_group");
        // The button is greyed and made unclickable when the server says the user is in this group
        // or when the stored flag is set. If only the stored flag is set, the inner check puts
        // back the plain join label, so the button reads as join but stays disabled.
        if (data.isIn_group() || isJoin) {
            btJoinGroup.setClickable(false);
            btJoinGroup.setText(getString(R.string.join_group_already));
            btJoinGroup.setTextColor(Color.parseColor("#726D60"));
            btJoinGroup.setBackground(getResources().getDrawable(R.drawable.bg_e6_18));

            if (data.isIn_group()) {
                btJoinGroup.setText(getString(R.string.join_group_already));
            } else {
                btJoinGroup.setText(getString(R.string.join_group));
            }
        } else {
            btJoinGroup.setClickable(true);
            btJoinGroup.setText(getString(R.string.join_group));
            btJoinGroup.setTextColor(Color.parseColor("#FFFFFF"));
            btJoinGroup.setBackground(getResources().getDrawable(R.drawable.bg_deep_51_28_gradation_25));

        }

        // The ranking list is refilled on each member reply, using whichever tab is selected at
        // that moment.
        setRankingData();
    }

    private void setRankingData() {
        if (memberModel == null) {
            return;
        }
        switch (type) {
            case 1:

                // StepGroupDataClean turns the raw member list into StepGroupItem rows for the
                // chosen ordering, and that result replaces the adapter's data.
                mRankingAdapter.setNewData(StepGroupDataClean.cleanGroupMemberRankingData(memberModel.getData().getMembers()));
                break;
            case 2:

                mRankingAdapter.setNewData(StepGroupDataClean.cleanGroupMemberBrokerageData(memberModel.getData().getMembers()));
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }


    /**
     * All listed views share this handler through the generated binding; ll_share and iv_code both
     * open the QR code screen.
     */
    @OnClick({R.id.iv_code, R.id.tv_copy_code, R.id.bt_join_group,
            R.id.ll_step_ranking, R.id.ll_brokerage, R.id.tv_back, R.id.tv_share, R.id.tv_setting, R.id.ll_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_setting:
                goToSetting();
                break;
            case R.id.ll_share:
            case R.id.iv_code:
                goToQrCode();
                break;
            case R.id.tv_copy_code:
                copy();
                break;
            case R.id.bt_join_group:

                showJoinGroupDialog();
                break;
            case R.id.ll_step_ranking:
                switchRanking();
                break;
            case R.id.ll_brokerage:
                switchBrokerageBalance();
                break;
        }
    }

    @Override
    public void onInteractionAdDismiss() {
        super.onInteractionAdDismiss();
        createJoinSuccessDialog();
    }

    /**
     * The confirmation dialog is dismissed before joinGroup posts, and the request is sent only
     * when its button is pressed.
     */
    private void showJoinGroupDialog() {
        croupJoinDialog = CroupDialog.newInstance("", getString(R.string.join_group_hint), true);
        croupJoinDialog.show(getFragmentManager(), "group");
        croupJoinDialog.setOnBtnClickListener(new CroupDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                croupJoinDialog.dismiss();
                joinGroup();
            }
        });

    }


    /**
     * The success dialog has a single button, which only dismisses it.
     */
    private void createJoinSuccessDialog() {
        croupJoinSuccessDialog = CroupDialog.newInstance(getString(R.string.join_group_success));
        croupJoinSuccessDialog.show(getFragmentManager(), "group");
        croupJoinSuccessDialog.setOnBtnClickListener(new CroupDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) {
                croupJoinSuccessDialog.dismiss();
            }
        });

    }

    private void switchListType(int type) {


    }


    private void switchRanking() {
        // A tap on the tab that is already active returns early, so the list is not rebuilt.
        if (type == 1)
            return;
        switchListType(1);
        // type has to change before setRankingData runs, because setRankingData reads it to choose
        // the ordering.
        type = 1;
        switchRankingView();
        setRankingData();
    }

    private void switchRankingView() {
        // Highlights the steps tab and dims the brokerage tab; switchBrokerageView does the mirror
        // image.
        llStepRanking.setBackgroundResource(R.drawable.bg_white_left_top_3);
        tvStepRanking.setTextColor(getResources().getColor(R.color.word_56));

        llBrokerage.setBackgroundResource(R.drawable.bg_f7_right_top_3);
        tvBrokerage.setTextColor(getResources().getColor(R.color.word_b1));
    }

    private void switchBrokerageBalance() {
        if (type == 2)
            return;
        switchListType(2);
        type = 2;
        switchBrokerageView();
        setRankingData();
    }

    private void switchBrokerageView() {
        llBrokerage.setBackgroundResource(R.drawable.bg_white_left_top_3);
        tvBrokerage.setTextColor(getResources().getColor(R.color.word_56));

        llStepRanking.setBackgroundResource(R.drawable.bg_f7_right_top_3);
        tvStepRanking.setTextColor(getResources().getColor(R.color.word_b1));
    }

    /**
     * Sends GET get_group_detail with the account id and group id; the reply is handled in the
     * GET_GROUP_DETAIL branch.
     */
    private void getGroupDetail(int id) {

        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        hashtable.put("group_id", id);
        RequestUtil.get(this, RequestId.GET_GROUP_DETAIL, "get_group_detail", hashtable);

    }

    /**
     * Sends GET get_group_members with the same two parameters; the reply is handled in the
     * GET_GROUP_MEMBERS branch.
     */
    private void getGroupMember(int id) {

        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        hashtable.put("group_id", id);
        RequestUtil.get(this, RequestId.GET_GROUP_MEMBERS, "get_group_members", hashtable);

    }

    /**
     * Takes the group id from the parsed detail rather than from the intent extra, and posts it;
     * the reply is handled in the JOIN_GROUP branch.
     */
    private void joinGroup() {
        if (groupDetailModel == null) {
            return;
        }
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        hashtable.put("group_id", groupDetailModel.getData().getId());
        RequestUtil.postParams(this, RequestId.JOIN_GROUP, "join_group", hashtable);

    }

    private void goToQrCode() {
        if (groupDetailModel == null) {
            return;
        }
        // The whole detail data bean is passed as an extra, which putExtra accepts only because
        // the bean is Serializable or Parcelable.
        startActivity(new Intent(this, QRCodeActivity.class)
                .putExtra("group_detail", groupDetailModel.getData()));
    }

    private void goToSetting() {
        // Reads group_id from the intent again, so the settings screen can open even before the
        // detail reply arrives.
        int id = getIntent().getIntExtra("group_id", -1);
        startActivity(new Intent(this, SettingActivity.class)
                .putExtra("group_id", id));
    }

    private void copy() {
        if (groupDetailModel == null) {
            return;
        }
        // Puts the group id on the clipboard as plain text and then shows a confirmation toast.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", groupDetailModel.getData().getId()+"");
        cm.setPrimaryClip(mClipData);
        show("已复制群号");
    }

    @Override
    public String getPosId() {
        return null;
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_group_detail;
    }

    @Override
    public String getTTAdId() {
        return "YOUR_TT_AD_ID";
    }

    @Override
    public String getInteractionID() {
        return "YOUR_INTERACTION_AD_ID";
    }

    @Override
    public String getPosName() {
        return "group";
    }
}
