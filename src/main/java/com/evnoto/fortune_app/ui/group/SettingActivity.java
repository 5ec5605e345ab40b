/*
 * Shows and toggles one group setting, the steal key, for the group whose id arrives in the
 * group_id extra. doFirstRequest loads the current value with get_group_settings. Tapping the row
 * posts update_group_setting with the opposite value. Both responses store the returned value in
 * current_status and render it as 开 or 关. current_status is the only state shared by the two
 * requests, so a tap before the first response toggles from the int default of 0.
 */
package com.evnoto.fortune_app.ui.group;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.model.AppModel;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.ll_switch)
    LinearLayout llSwitch;
    @BindView(R.id.tv_switch)
    TextView tvSwitch;
    int groupID;
    int current_status;//当前群是否允许抢红包 1：允许 status=0：不允许

    @Override
    public int getLayoutres() {
        return R.layout.activity_setting;
    }

    @Override
    public void initOnCreateState() {
        // Becomes -1 when the intent has no group_id, and -1 is still sent in both requests.
        groupID = getIntent().getIntExtra("group_id", -1);
    }

    @Override
    public void initView(View view) {
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) titleBar.findViewById(R.id.back)).setText(R.string.steal_bonus_switch);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void doFirstRequest() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("group_id", groupID);
        RequestUtil.get(this, RequestId.GET_GROUP_SETTINGS, "get_group_settings", params);
    }

    @Override
    public void onResponseSuccess(int tag, byte[] content, @NonNull Bundle headers) {
        super.onResponseSuccess(tag, content, headers);
        String data = new String(content);
        // An empty body returns before either case, leaving current_status and the label
        // unchanged.
        if (TextUtils.isEmpty(data)) return;
        JSONObject json;
        switch (tag) {
            case RequestId.GET_GROUP_SETTINGS:
                try {
                    json = new JSONObject(data);
                    JSONObject dataJson = json.optJSONObject("data");
                    // A response whose data field is missing or not an object counts as 1 and
                    // shows 开.
                    if (dataJson == null) {
                        current_status = 1;
                    } else {
                        // getInt throws JSONException if value is absent or not numeric. The catch
                        // then skips setSwitch, so the old label stays.
                        current_status = dataJson.getInt("value");
                    }
                    setSwitch();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case RequestId.UPDATE_GROUP_SETTING:
                try {
                    json = new JSONObject(data);
                    // Unlike the load path, a missing data object throws here, so neither the
                    // success message nor a label change happens.
                    current_status = json.getJSONObject("data").getInt("value");
                    show("设置成功");
                    setSwitch();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void setSwitch() {
        // Posting through llSwitch runs the label update on the UI thread, whichever thread
        // delivered the response.
        llSwitch.post(new Runnable() {
            @Override
            public void run() {
                // Any value other than 1, for example 0 or 2, shows 关.
                if (current_status == 1) {
                    tvSwitch.setText("开");
                } else {
                    tvSwitch.setText("关");
                }
            }
        });
    }


    @Override
    public void onResponseError(int tag, int errCode, String msgError, @NonNull Bundle headers) {
        super.onResponseError(tag, errCode, msgError, headers);
    }

    @Override
    public String getPosId() {
        return null;
    }

    @Override
    public String getPosName() {
        return "group";
    }

    @Override
    public String getTTAdId() {
        return "YOUR_TT_AD_ID";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_switch)
    public void onViewClicked() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("group_id", groupID);
        params.put("key","steal");
        // Status 1 sends 0, and any other status sends 1. The label changes only when the response
        // returns the stored value.
        params.put("value", current_status == 1 ? 0 : 1);
        RequestUtil.postJson(this, RequestId.UPDATE_GROUP_SETTING, "update_group_setting", params);
    }
}
