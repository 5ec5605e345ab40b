/*
 * Shows the group tab: groups the account created, groups it joined, and a group ranking for one
 * area, plus buttons that open related screens. initView builds one StepGroupAdapter per
 * RecyclerView. doFirstRequest reads the saved location into areaId and fires three GET requests,
 * and onResponseSuccess routes each reply by its request id into the matching adapter. Tapping a
 * row in any list opens GroupDetailActivity with that row's group id, and picking a city through
 * LocationActivity posts the new area to the server. The ButterKnife fields are valid only between
 * onCreateView and onDestroyView.
 */
package com.evnoto.fortune_app.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.LocationActivity;
import com.evnoto.fortune_app.adapter.StepAdListener;
import com.evnoto.fortune_app.adapter.StepGroupAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseFragment;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.app.utils.StepGroupDataClean;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.CreateGroupModel;
import com.evnoto.fortune_app.model.JoinGroupModel;
import com.evnoto.fortune_app.model.StepGroupItem;
import com.evnoto.fortune_app.model.bean.StepRankingModel;
import com.zaaach.citypicker.model.City;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class StepGroupFragment extends BaseFragment {

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_join_group_hint)
    TextView tvJoinGroupHint;
    @BindView(R.id.rv_join_group)
    RecyclerView rvJoinGroup;
    @BindView(R.id.tv_create_group)
    TextView tvCreateGroup;
    @BindView(R.id.rv_create_group)
    RecyclerView rvCreateGroup;
    @BindView(R.id.rv_ranking_list)
    RecyclerView rvRankingList;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which
     * clears the bound view fields.
     */
    Unbinder unbinder;
    /**
     * These are the adapters for the joined, ranking and created lists; each is created in
     * initAdapter and later filled by setNewData from onResponseSuccess.
     */
    StepGroupAdapter mJoinGroupAdapter;
    StepGroupAdapter mStepGroupRankingAdapter;
    StepGroupAdapter mCreateAdapter;
    /**
     * Holds the id of the first saved nearest-address city; -1 means no city was found, and
     * requests then fall back to Constants.WHOLE_NATION_AREA_ID.
     */
    private int areaId = -1;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Hides the title bar that the base initTitleBar set up, for this screen only.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initView(View view) {
        initAdapter();
        // Turns off nested scrolling for the ranking list, so it does not run its own
        // nested-scroll handling inside the enclosing layout.
        rvRankingList.setNestedScrollingEnabled(false);
    }

    private void initAdapter() {
        rvJoinGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        mJoinGroupAdapter = new StepGroupAdapter(getContext(), R.layout.item_step_group);
        rvJoinGroup.setAdapter(mJoinGroupAdapter);
        // Row clicks cast the adapter item to StepGroupItem, so this adapter's data must hold only
        // StepGroupItem objects, as set from the StepGroupDataClean results.
        mJoinGroupAdapter.setOnItemClickListener((adapter, view, position) -> goToGroupDetail((StepGroupItem) adapter.getData().get(position)));

        rvCreateGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        mCreateAdapter = new StepGroupAdapter(getContext(), R.layout.item_step_group);
        rvCreateGroup.setAdapter(mCreateAdapter);
        mCreateAdapter.setOnItemClickListener((adapter, view, position) -> goToGroupDetail((StepGroupItem) adapter.getData().get(position)));

        rvRankingList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Only the ranking adapter gets an ad listener; its load and click callbacks report under
        // the unit name steps_ranking, and a click first sets FortuneApplication.canDouble to
        // true.
        mStepGroupRankingAdapter = new StepGroupAdapter(getContext(), new StepAdListener() {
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
        mStepGroupRankingAdapter.setOnItemClickListener((adapter, view, position) -> goToGroupDetail((StepGroupItem) adapter.getData().get(position)));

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

    /**
     * Reports an ad load event: the table holds the current account id, the given unit name, the
     * fixed ad unit id, event load and platform android, and is posted to statistic_ad_visit_log
     * with request id 32 through the host activity.
     */
    public void onWalkAdLoaded(String ad_unit_name) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("ad_unit_name", ad_unit_name);
        params.put("ad_unit_id", "YOUR_AD_UNIT_ID");
        params.put("event", "load");
        params.put("platform", "android");
        RequestUtil.postParams(getAttachActivity(), 32, "statistic_ad_visit_log", params);
    }

    /**
     * Sends the same report as onWalkAdLoaded, differing only in the event value click.
     */
    public void onWalkAdClicked(String ad_unit_name) {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("ad_unit_name", ad_unit_name);
        params.put("ad_unit_id", "YOUR_AD_UNIT_ID");
        params.put("event", "click");
        params.put("platform", "android");
        RequestUtil.postParams(getAttachActivity(), 32, "statistic_ad_visit_log", params);
    }

    private void goToGroupDetail(StepGroupItem item) {
        // Passes the row's group id to GroupDetailActivity under the extra key group_id.
        startActivity(new Intent(getActivity(), GroupDetailActivity.class).putExtra("group_id", item.getGroupID()));
    }

    @Override
    public void doFirstRequest() {
        // initLocation must run first because it sets areaId, which decides the area_id sent with
        // the rank request below.
        initLocation();
        Hashtable<String, Object> param = new Hashtable<>();
        param.put("account_id", AppModel.getAppModel().getAccountId());
        // The created and joined requests are made while the shared param table holds only
        // account_id; area_id is put into the same table only after these two calls.
        RequestUtil.get(this, RequestId.GET_CREATED_GROUPS, "get_created_groups", param);
        RequestUtil.get(this, RequestId.GET_JOINED_GROUPS, "get_joined_groups", param);
        // Example: a saved city with id 42 sends area_id 42, while with no saved city areaId stays
        // -1 and the nationwide id is sent.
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
        // The bytes become a string with the platform default charset; an empty body makes each
        // case return early, leaving its list as it was.
        String data = new String(result);
        switch (task_id) {
            case RequestId.GET_CREATED_GROUPS:
                if (TextUtils.isEmpty(data)) return;
                CreateGroupModel createGroupModel = GsonUtils.fromJson(data, CreateGroupModel.class);
                // With no created groups the adapter shows the empty_create_group layout, which
                // itself opens CreateGroupActivity when tapped.
                if (createGroupModel.getData().size() == 0) {
                    View view = LayoutInflater.from(rvCreateGroup.getContext()).inflate(R.layout.empty_create_group, rvCreateGroup, false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getContext(), CreateGroupActivity.class));
                        }
                    });
                    mCreateAdapter.setEmptyView(view);
                } else {
                    // At most 10 created groups are shown, so 7 items pass whole and 15 are cut to
                    // the first 10 by subList before cleaning; the saved avatar, or an empty
                    // string if none, goes to the cleaner too.
                    if (createGroupModel.getData().size() < 10) {
                        mCreateAdapter.setNewData(StepGroupDataClean.cleanCreateGroupData(createGroupModel.getData(), getAttachActivity().sharedPreferences.getString("avatar", "")));
                    } else {
                        mCreateAdapter.setNewData(StepGroupDataClean.cleanCreateGroupData(createGroupModel.getData().subList(0, 10), getAttachActivity().sharedPreferences.getString("avatar", "")));
                    }
                }
                break;
            case RequestId.GET_JOINED_GROUPS:
                if (TextUtils.isEmpty(data)) return;
                JoinGroupModel joinGroupModel = GsonUtils.fromJson(data, JoinGroupModel.class);
                if (joinGroupModel.getData().size() == 0) {
                    mJoinGroupAdapter.setEmptyView(R.layout.empty_join_group, rvJoinGroup);
                    // Stores is_join_group as false here and true in the other branch, reflecting
                    // whether the reply held any joined groups.
                    SharedPreferencesHelper.getInstance().putBooleanValue("is_join_group", false);
                } else {
                    SharedPreferencesHelper.getInstance().putBooleanValue("is_join_group", true);
                    mJoinGroupAdapter.setNewData(StepGroupDataClean.cleanjoinGroupData(joinGroupModel.getData()));
                }

                break;
            case RequestId.GET_GROUP_RANK:
                if (TextUtils.isEmpty(data)) return;
                StepRankingModel stepRankingModel = GsonUtils.fromJson(data, StepRankingModel.class);

                // An empty ranking clears the list with a fresh empty ArrayList rather than an
                // empty view; otherwise at most 20 entries are kept, so 25 ranked groups become
                // the first 20.
                if (stepRankingModel.getData().size() == 0) {
                    mStepGroupRankingAdapter.setNewData(new ArrayList<>());
                } else {
                    if (stepRankingModel.getData().size() < 20) {
                        mStepGroupRankingAdapter.setNewData(StepGroupDataClean.cleanRankingGroupData(stepRankingModel.getData()));
                    } else {
                        mStepGroupRankingAdapter.setNewData(StepGroupDataClean.cleanRankingGroupData(stepRankingModel.getData().subList(0, 20)));
                    }
                }
                break;
        }
    }

    private void initLocation() {
        // Takes the first city of the list stored under nearest_address; if the list is empty,
        // areaId keeps its current value and the label shows the nationwide string.
        List<City> city_list = SharedPreferencesHelper.getInstance().init(getContext()).getCityList("nearest_address");
        if (city_list.size() > 0) {
            areaId = city_list.get(0).getId();
            tvLocation.setText(city_list.get(0).getName());
        } else {
            tvLocation.setText(getString(R.string.nationwide));
        }
    }

    @Override
    public int getLayoutres() {
        return R.layout.fragment_step_group;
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
    public void handleMessage(@NonNull Message message) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must follow super.onCreateView, which returns the inflated view that ButterKnife
        // searches for the @BindView ids.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields; a second unbind throws IllegalStateException from the binding
        // class, so this must run once per onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.tv_more, R.id.ll_location, R.id.iv_search, R.id.tv_search, R.id.tv_ranking_more, R.id.tv_create_group, R.id.iv_scan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_more:
                startActivity(new Intent(getContext(), MineGroupActivity.class));
                break;
            case R.id.ll_location:
                // Opens the city picker for a result under REQUEST_FOR_UPDATE_ADDRESS, handled in
                // onActivityResult; requireNonNull throws if the fragment has no context.
                startActivityForResult(new Intent(Objects.requireNonNull(getContext()), LocationActivity.class), Constants.REQUEST_FOR_UPDATE_ADDRESS);
                break;
            case R.id.iv_search:
            case R.id.tv_search:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
            case R.id.tv_ranking_more:
                startActivity(new Intent(getContext(), StepRankingActivity.class));
                break;
            case R.id.tv_create_group:
                startActivity(new Intent(getContext(), CreateGroupActivity.class));
                break;
            case R.id.iv_scan:
                startActivity(new Intent(getContext(), ScanActivity.class));
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the location request is handled; the chosen City arrives
        // as the serializable extra city and may be null, in which case nothing changes.
        if (requestCode == Constants.REQUEST_FOR_UPDATE_ADDRESS && resultCode == Activity.RESULT_OK) {
            City city = (City) data.getSerializableExtra("city");
            if (city != null) {
                tvLocation.setText(city.getName());
                Hashtable<String, Object> param = new Hashtable<>();
                param.put("account_id", AppModel.getAppModel().getAccountId());
                param.put("area_id", city.getId());
                // Sends the account id and the new area id to refresh_location after the label has
                // been updated locally.
                RequestUtil.postParams(this, RequestId.refresh_location, "refresh_location", param);
            }
        }
    }

}
