/*
 * Shows the group step ranking for one area on its own screen. onCreate binds the views with
 * ButterKnife and initView creates the ranking adapter. doFirstRequest reads the saved nearest
 * city into areaId and requests get_group_rank for that area or for the whole nation.
 * onResponseSuccess loads every returned entry, cleaned by StepGroupDataClean, into the list; a
 * tapped row opens GroupDetailActivity, and request errors are shown as their message.
 */
package com.evnoto.fortune_app.ui.group;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.StepAdListener;
import com.evnoto.fortune_app.adapter.StepGroupAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.StepGroupDataClean;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.StepGroupItem;
import com.evnoto.fortune_app.model.bean.StepRankingModel;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class StepRankingActivity extends BaseActivity {

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.rv_ranking_list)
    RecyclerView rvRankingList;
    StepGroupAdapter mStepGroupRankingAdapter;
    /**
     * Stays -1 until initLocation finds a saved city; while it is -1 the rank request uses
     * Constants.WHOLE_NATION_AREA_ID.
     */
    private int areaId = -1;

    @Override
    public void onResponseError(int task_id, int error_code, String error_msg, @NonNull Bundle paras) {
        super.onResponseError(task_id, error_code, error_msg, paras);
        // The server's error text is passed to show unchanged.
        show(error_msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds tvLocation and rvRankingList against this activity's window through
        // StepRankingActivity_ViewBinding; the returned Unbinder is not kept.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title text goes into the back view of the title bar that the base class provides.
        TextView title = titleBar.findViewById(R.id.back);
        title.setText(R.string.step_ranking_list);
    }

    @Override
    public void initView(View view) {
        initAdapter();
        rvRankingList.setNestedScrollingEnabled(false);
    }

    private void initAdapter() {
        rvRankingList.setLayoutManager(new LinearLayoutManager(this));
        // Ad callbacks from the adapter are reported under the unit name steps_ranking; a click
        // first sets FortuneApplication.canDouble to true.
        mStepGroupRankingAdapter = new StepGroupAdapter(this, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_ranking");
            }

            @Override
            public void onAdClicked() {
                FortuneApplication.canDouble = true;
                onWalkAdClicked("steps_ranking");
            }
        });
        rvRankingList.setAdapter(mStepGroupRankingAdapter);
        // Row items are cast to StepGroupItem, matching the list that cleanRankingGroupData
        // supplies.
        mStepGroupRankingAdapter.setOnItemClickListener((adapter, view, position) -> goToGroupDetail((StepGroupItem) adapter.getData().get(position)));


    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_step_ranking;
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
    public void initOnCreateState() {

    }

    @Override
    public void onBoundsChange(@NonNull Rect preRect, @NonNull Rect curRect) {

    }

    @Override
    public void shouldShowDialog(boolean showDialog, @NonNull Map<Integer, Boolean> requestingMap, @NonNull Integer tag) {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    /**
     * Posts a load event for the ad unit to statistic_ad_visit_log with request id 32;
     * onWalkAdClicked differs only in sending click.
     */
    public void onWalkAdLoaded(String ad_unit_name) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("ad_unit_name", ad_unit_name);
        params.put("ad_unit_id", "YOUR_AD_UNIT_ID");
        params.put("event", "load");
        params.put("platform", "android");
        RequestUtil.postParams(this, 32, "statistic_ad_visit_log", params);
    }

    public void onWalkAdClicked(String ad_unit_name) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("ad_unit_name", ad_unit_name);
        params.put("ad_unit_id", "YOUR_AD_UNIT_ID");
        params.put("event", "click");
        params.put("platform", "android");
        RequestUtil.postParams(this, 32, "statistic_ad_visit_log", params);
    }

    private void goToGroupDetail(StepGroupItem item) {
        startActivity(new Intent(this, GroupDetailActivity.class).putExtra("group_id", item.getGroupID()));
    }

    @Override
    public void doFirstRequest() {
        // initLocation must run before the area choice below: a saved city with id 7 sends area_id
        // 7, and no saved city sends the nationwide id.
        initLocation();
        Hashtable<String, Object> param = new Hashtable<>();
        param.put("account_id", AppModel.getAppModel().getAccountId());
        if (areaId != -1) {
            param.put("area_id", areaId);
        } else {
            param.put("area_id", Constants.WHOLE_NATION_AREA_ID);
        }
        RequestUtil.get(this, RequestId.GET_GROUP_RANK, "get_group_rank", param);
    }

    @Override
    public void onResponseSuccess(int task_id, byte[] result, @NonNull Bundle paras) {
        super.onResponseSuccess(task_id, result, paras);
        String data = new String(result);
        if (task_id == RequestId.GET_GROUP_RANK) {
            // An empty body returns early and keeps the current list.
            if (TextUtils.isEmpty(data)) return;
            StepRankingModel stepRankingModel = GsonUtils.fromJson(data, StepRankingModel.class);

            // No cap applies here: all ranking entries are cleaned and shown, and an empty reply
            // gives an empty list.
            if (stepRankingModel.getData().size() == 0) {
                mStepGroupRankingAdapter.setNewData(new ArrayList<>());
            } else {
                mStepGroupRankingAdapter.setNewData(StepGroupDataClean.cleanRankingGroupData(stepRankingModel.getData()));
            }
        }
    }

    private void initLocation() {
        // Only the first saved nearest_address city is used; an empty list leaves areaId
        // unchanged, and the label is not set in this method.
        List<City> city_list = SharedPreferencesHelper.getInstance().init(this).getCityList("nearest_address");
        if (city_list.size() > 0) {
            areaId = city_list.get(0).getId();
        }
    }
}
