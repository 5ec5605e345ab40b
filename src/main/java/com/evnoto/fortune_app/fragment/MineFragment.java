/*
 * Drives the personal-center tab, which shows the profile, status hints and menu rows and handles
 * logout. initView wires the menu rows, loads the avatar, registers with EventBus, shows the
 * one-time invitation dialog and fills the nickname from cache. doFirstRequest and onResume send
 * requests whose request codes route each reply to a branch of onJsonSuccess or onResponseSuccess;
 * those branches cache profile fields in the default SharedPreferences and toggle hint views.
 * Logout runs through a TwoAnswerDialog whose buttons call back into this fragment's own onClick.
 * initView must run before onResume and the response callbacks, because they use the views and
 * fields it sets.
 */
package com.evnoto.fortune_app.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.LoginActivity;
import com.evnoto.fortune_app.activity.WebActivity;
import com.evnoto.fortune_app.app.baseUi.BaseFragment;
import com.evnoto.fortune_app.app.utils.ImageLoadUtil;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.ViewUtil;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.constant.key.ProfileKey;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.EventMessage;
import com.evnoto.fortune_app.ui.customView.TwoAnswerDialog;
import com.evnoto.fortune_app.ui.customView.dialog.ConfirmDialog;
import com.evnoto.fortune_app.ui.customView.dialog.ConfirmTitleBonusDialog;
import com.evnoto.fortune_app.ui.group.MineGroupActivity;
import com.evnoto.fortune_app.ui.mine.ALiPayBingActivity;
import com.evnoto.fortune_app.ui.mine.BankCardActivity;
import com.evnoto.fortune_app.ui.mine.MessageActivity;
import com.evnoto.fortune_app.ui.mine.PersonActivityV2;
import com.evnoto.fortune_app.ui.mine.RealNameActivity;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class itself is the click listener for the logout dialog's cancel and confirm buttons, while
 * mineClickListener below handles the menu rows.
 */
public class MineFragment extends BaseFragment implements ProfileKey, View.OnClickListener {
    /**
     * Logout confirmation, built in initView with this fragment as its listener, shown by the
     * logout row and dismissed in onClick.
     */
    private TwoAnswerDialog dialog;
    /**
     * Invitation-code dialog, created at most once per account in initView.
     */
    ConfirmDialog confirmDialog;
    /**
     * Bonus result dialog, replaced with a new instance each time showCheckBonusDialog runs.
     */
    ConfirmTitleBonusDialog confirmTitleBonusDialog;

    /**
     * Nickname label, refreshed by setNickName from the default SharedPreferences.
     */
    TextView name;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The base class's title bar is hidden here, so this screen shows no shared title bar.
        titleBar.setVisibility(View.GONE);
    }

    /**
     * Each navigating case only sets the intent's target class, and the single startActivity at
     * the end launches it; cases that act on their own leave the component null.
     */
    private View.OnClickListener mineClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.fram_geren://个人资料
                    intent.setClass(v.getContext(), PersonActivityV2.class);
                    break;
                case R.id.fl_real_name://实名认证
                    intent.setClass(v.getContext(), RealNameActivity.class);
                    break;
                case R.id.tv_binding_ali_pay:
                    intent.setClass(v.getContext(), ALiPayBingActivity.class);
                    break;
                case R.id.ll_binding_bank_card:
                    intent.setClass(v.getContext(), BankCardActivity.class);
                    break;
                case R.id.text_yijian://意见反馈
                    // KEY_HZ is false for feedback and true for business cooperation, with the
                    // same WebActivity loading a different URL.
                    intent.setClass(v.getContext(), WebActivity.class)
                            .putExtra("url", getString(R.string.yijian_url))
                            .putExtra("KEY_HZ", false);
                    break;
                case R.id.tv_mine_group:
                    intent.setClass(v.getContext(), MineGroupActivity.class);
                    break;
                case R.id.fram_yewu://业务合作
                    intent.setClass(v.getContext(), WebActivity.class)
                            .putExtra("url", getString(R.string.hezuo_url))
                            .putExtra("KEY_HZ", true);
                    break;
                case R.id.rl_right_function:// 消息
                    intent.setClass(v.getContext(), MessageActivity.class);
                    // Opening messages hides the red dot and stores false, so the next onResume
                    // keeps it hidden.
                    ivRedHint.setVisibility(View.GONE);
                    SharedPreferencesHelper.getInstance().putBooleanValue("message_hint", false);
                    break;
                case R.id.text_xieyi://用户协议
                    intent.setClass(v.getContext(), WebActivity.class).putExtra("url", getString(R.string.xieyi_url));
                    break;
                case R.id.tv_first_cache_out_hint:
                    // Starts its own activity with a title extra and leaves the shared intent
                    // empty, so the check at the end does not launch a second screen.
                    startActivity(new Intent(getContext(), WebActivity.class)
                            .putExtra("url", getString(R.string.first_cash_out_hint))
                            .putExtra("title", getString(R.string.tixianguize)));
                    break;
                case R.id.text_tuichu://退出登录
                    // The dialog is null until initView has run, and a dialog that is already
                    // showing is not shown again on repeated taps.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    }
                    break;
                default:
                    break;
            }
            // The component is null when no case called setClass, as with logout and unmatched
            // ids, so nothing is started.
            if (intent.getComponent() != null) {
                startActivity(intent);
            }

        }
    };
    /**
     * Red dot on the message entry, driven by the sticky event below and by the stored
     * "message_hint" flag.
     */
    private ImageView ivRedHint;

    /**
     * Because the subscription is sticky, an event posted before register() in initView is still
     * delivered on registration; state 1 shows the dot, and no state hides it here.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshStepsBean(EventMessage eventMessage) {
        if (eventMessage.getState() == 1) {
            ivRedHint.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // One map with the account id serves both requests; code 3 replies reach case 3 and
        // VERIFY_BANKCARD replies reach the bank-card branches.
        Hashtable<String, Object> dataMap = new Hashtable<>();
        dataMap.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, 3, "is_realname_check", dataMap);
        RequestUtil.get(this, RequestId.VERIFY_BANKCARD, "verify_bankcard", dataMap);
        // The stored flag has the last word on every resume: if it is false, the dot is hidden
        // even if a sticky event showed it earlier.
        if (SharedPreferencesHelper.getInstance().getBooleanValue("message_hint")){
            ivRedHint.setVisibility(View.VISIBLE);
        }else {
            ivRedHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }

    @Override
    public int getLayoutres() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void initView(View root) {
        // Passing this makes the dialog's tv_cancel and tv_confirm clicks arrive in this
        // fragment's onClick.
        dialog = new TwoAnswerDialog(getContext(), this);
        ViewUtil.setListener(
                mineClickListener,
                root.findViewById(R.id.fram_geren),//个人资料
                root.findViewById(R.id.tv_mine_group),
                root.findViewById(R.id.fl_real_name),//实名认证
                root.findViewById(R.id.ll_binding_bank_card),
                root.findViewById(R.id.tv_binding_ali_pay),
                root.findViewById(R.id.text_yijian),//意见反馈
                root.findViewById(R.id.fram_yewu),//业务合作
                root.findViewById(R.id.rl_right_function),//消息
                root.findViewById(R.id.text_haoping),//欢迎好评
                root.findViewById(R.id.text_xieyi),//用户协议
                root.findViewById(R.id.tv_first_cache_out_hint),
                root.findViewById(R.id.text_tuichu)//退出登录
        );
        // The avatar URL comes from the attached activity's own preferences, and the default head
        // image stands in while loading or when nothing is stored.
        ImageLoadUtil.setImageCircle(getContext(), getAttachActivity().sharedPreferences.getString("avatar", ""), R.mipmap.ic_head_default, (ImageView)
                root.findViewById(R.id.image_icon));
        name = root.findViewById(R.id.text_name);
        ivRedHint = root.findViewById(R.id.iv_red_hint);
        // This registration is paired with unregister in onDestroyView, and EventBus throws if the
        // same subscriber registers twice, so the two must stay balanced.
        EventBus.getDefault().register(this);
        // The key combines "Invitation" with the account id, so each account gets its own
        // once-only flag, and the dialog also needs FortuneApplication.isGotoMine to be true.
        boolean invitationShown = SharedPreferencesHelper.getInstance().init(getContext()).getBooleanValue("Invitation" + AppModel.getAppModel().getAccountId());
        if (!invitationShown && FortuneApplication.isGotoMine) {
            confirmDialog = ConfirmDialog.newInstance("");
            confirmDialog.show(getActivity().getFragmentManager(), "ok");
            confirmDialog.setOnBtnClickListener(new ConfirmDialog.OnBtnClickListener() {
                @Override
                public void onBtnClick(View view) throws Exception {
                    Hashtable<String, Object> params = new Hashtable<String, Object>();
                    params.put("account_id", AppModel.getAppModel().getAccountId());
                    // The code entered is read from the clicked view's tag, and the reply comes
                    // back under RequestId.use_invited_code.
                    params.put("invited_code", view.getTag().toString().trim());
                    RequestUtil.postParams(MineFragment.this, RequestId.use_invited_code, "use_invited_code", params);
                }
            });
            // The flag is stored right after showing, before any code is sent, so closing the
            // dialog without submitting still counts as shown.
            SharedPreferencesHelper.getInstance().init(getActivity()).putBooleanValue("Invitation" + AppModel.getAppModel().getAccountId(), true);
        }
        // Shows the cached nickname at once; case 1 of onJsonSuccess calls this again after fresh
        // profile data is stored.
        setNickName();
    }

    @Override
    public void doFirstRequest() {
        Hashtable<String, Object> dataMap = new Hashtable<>();
        dataMap.put("account_id", AppModel.getAppModel().getAccountId());
        //1用来：获取用户名，总步数，性别等信息
        RequestUtil.get(this, 1, "account/profile", dataMap);
    }

    @Override
    public void shouldShowDialog(boolean showDialog, @NonNull Map<Integer, Boolean> dialogKeys, @NonNull Integer callType) {

    }

    /**
     * Asks for the member bonus after an invitation code is used; the reply is handled by the
     * GAIN_MEMBER_BONUS case, which opens the bonus dialog.
     */
    private void getMemberBonus() {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.postParams(MineFragment.this, RequestId.GAIN_MEMBER_BONUS, "gain_member_bonus", params);
    }

    @Override
    public void onJsonSuccess(@NonNull final JSONObject response, int requestCode, @NonNull Bundle savedValues) {
        super.onJsonSuccess(response, requestCode, savedValues);
        JSONObject data = response.optJSONObject("data");
        // A reply without a "data" object is dropped for every request code, including the
        // invitation reply.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1:
                long stepCounts = data.optLong("step_counts");
                int stepDays = data.optInt("step_days");
                ((TextView) getActivity().findViewById(R.id.text_decription)).setText(getString(R.string.leijijianbu, String.valueOf(stepCounts), String.valueOf(stepDays)));
                JSONObject profile = data.optJSONObject("profile");
                if (profile == null) {
                    return;
                }
                Iterator<String> iterator = profile.keys();
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // An Editor applies clear() before any puts when it is applied, so every key in
                // the default preferences is wiped and only the profile fields written below
                // remain.
                edit.clear();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Keys with null values are skipped, so after the clear they are simply absent
                    // and later reads get their defaults.
                    if (profile.isNull(key)) {
                        continue;
                    }

                    // Only "id" (long), "gender" (int) and the listed string keys are stored; any
                    // other key in profile is dropped.
                    switch (key) {
                        case "id":
                            edit.putLong(key, profile.optLong(key));
                            break;
                        case "gender":
                            edit.putInt(key, profile.optInt(key));
                            break;
                        case "nickname":
                        case "avatar":
                        case "phone":
                        case "age":
                        case "realname":
                        case "id_card":
                        case "province":
                        case "city":
                        case "country":
                        case "gender_label":
                        case "in_blacklist":
                        case "subscribe_time":
                        case "remark":
                        case "created_at":
                        case "updated_at":
                        case "deleted_at":
                        case "bank_no":
                        case "bank_name":
                        case "alipay_account":
                            edit.putString(key, profile.optString(key));
                            break;
                        default:
                            break;
                    }
                }
                // apply() updates the in-memory values at once and writes to disk in the
                // background, so setNickName right after already reads the new nickname.
                edit.apply();
                setNickName();
                break;
            case 3:
                ((FrameLayout) getActivity().findViewById(R.id.fl_real_name)).getChildAt(1).setVisibility(!Boolean.valueOf(data.optString("is_realname")) ? View.VISIBLE : View.GONE);
                break;
            case RequestId.use_invited_code:
                // Shows the server message, then asks for the bonus at once.
                show(response.optString("message"));
                getMemberBonus();
                break;
            case RequestId.VERIFY_BANKCARD:
                ((FrameLayout) getActivity().findViewById(R.id.ll_binding_bank_card)).getChildAt(1).setVisibility(data.has("code") && data.optInt("code") == 400 ? View.VISIBLE : View.GONE);
                break;

            case RequestId.GAIN_MEMBER_BONUS:
                // Reads the same "data" object already checked for null above, and passes its
                // "bonus" string to the dialog.
                showCheckBonusDialog(response.optJSONObject("data").optString("bonus"));
                break;
        }
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] response, @NonNull Bundle savedValues) {
        super.onResponseSuccess(requestCode, response, savedValues);
        try {
            // The raw bytes are decoded with the platform default charset, and the bank-card check
            // here reads "code" at the top level instead of inside "data".
            JSONObject jsonObject = new JSONObject(new String(response));
            switch (requestCode) {
                case RequestId.use_invited_code:
                    getMemberBonus();
                    break;
                case RequestId.VERIFY_BANKCARD:
                    ((FrameLayout) getActivity().findViewById(R.id.ll_binding_bank_card)).getChildAt(1).setVisibility(jsonObject.has("code") && jsonObject.optInt("code") == 400 ? View.VISIBLE : View.GONE);
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is only logged, so the hint views stay as they were.
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseError(int requestCode, int errorCode, String errorMessage, @NonNull Bundle savedValues) {
        super.onResponseError(requestCode, errorCode, errorMessage, savedValues);
    }

    @Override
    public void onDestroyView() {
        // Ends the EventBus registration made in initView, so no event reaches the fragment after
        // its views are gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onBoundsChange(@NonNull Rect bounds, @NonNull Rect mapped) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel://取消
                // Cancel only closes the dialog, and nothing else changes.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.tv_confirm://确定
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // 清除缓存退出
                JPushInterface.deleteAlias(getContext(), AppModel.getAppModel().getAccountId());//推送
                // Removes the session token and identity keys from the helper's store, which is
                // separate from the default preferences cleared next.
                SharedPreferencesHelper.getInstance().remove("apiToken");
                SharedPreferencesHelper.getInstance().remove("nickname");
                SharedPreferencesHelper.getInstance().remove("avatar");
                SharedPreferencesHelper.getInstance().remove("account_id");
                SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // Wipes the profile cache that case 1 of onJsonSuccess wrote to the default
                // preferences.
                edit.clear();
                edit.remove("nickname");
                edit.apply();
                AppModel.getAppModel().clear();
                //jump
                startActivity(new Intent(getActivity(), LoginActivity.class));
                // Finishing the host activity keeps Back from returning to the logged-out screen.
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    private void setNickName() {
        // Reads the default preferences filled by case 1, and shows an empty name when no nickname
        // is stored.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAttachActivity());
        name.setText(sharedPreferences.getString("nickname", ""));
    }

    @Override
    public String getPosId() {
        return "YOUR_POS_ID";
    }

    @Override
    public String getPosName() {
        return "personal_center";
    }

    @Override
    public String getTTAdId() {
        return "YOUR_TT_AD_ID";
    }

    private void showCheckBonusDialog(String bonus) {
        // The amount text gets a currency suffix, so a bonus of "5" is shown as "5 元 ".
        confirmTitleBonusDialog = ConfirmTitleBonusDialog.newInstance(getString(R.string.get_member_bonus), bonus + " 元 ");
        confirmTitleBonusDialog.show(getActivity().getFragmentManager(), "bonus");
        // The listener is set after show(), and its button only closes the dialog.
        confirmTitleBonusDialog.setOnBtnClickListener(new ConfirmTitleBonusDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) throws Exception {
                confirmTitleBonusDialog.dismiss();
            }
        });
    }
}
