/*
 * Shows the signed-in account's step groups in two lists: the groups it created and the groups it
 * joined. doFirstRequest sends one GET per list with the same account id. onResponseSuccess tells
 * the replies apart by request code, parses them with Gson, and either fills the matching adapter
 * or gives it an empty view. The adapters are built in initView, so they must exist before any
 * reply arrives. Tapping a row opens GroupDetailActivity with that row's group id, and the create
 * button or the empty created-list view opens CreateGroupActivity.
 */
package com.evnoto.fortune_app.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.StepGroupAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.StepGroupDataClean;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.constant.key.ProfileKey;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.CreateGroupModel;
import com.evnoto.fortune_app.model.JoinGroupModel;
import com.evnoto.fortune_app.model.StepGroupItem;

import java.util.Hashtable;

public class MineGroupActivity extends BaseActivity implements ProfileKey, View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate; both lists use the same row layout, item_step_group.
     */
    @BindView(R.id.rv_join_group)
    RecyclerView rvJoinGroup;
    @BindView(R.id.rv_create_group)
    RecyclerView rvCreateGroup;

    /**
     * Adapter for the joined groups. It is written in initAdapter and read by onResponseSuccess,
     * so it is null until initView has run.
     */
    StepGroupAdapter mJoinGroupAdapter;
    StepGroupAdapter mCreateAdapter;

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }


    @Override
    public int getLayoutres() {
        return R.layout.activity_mine_group;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The title bar's back text view doubles as the screen title and is set to
        // R.string.mine_group.
        TextView backTv = titleBar.findViewById(R.id.back);
        backTv.setText(R.string.mine_group);
    }

    @Override
    public void initView(View view) {
        initAdapter();
        // Only the created list loses nested scrolling; the joined list keeps the RecyclerView
        // default.
        rvCreateGroup.setNestedScrollingEnabled(false);

    }

    private void initAdapter() {
        rvJoinGroup.setLayoutManager(new LinearLayoutManager(this));
        mJoinGroupAdapter = new StepGroupAdapter(this, R.layout.item_step_group);
        rvJoinGroup.setAdapter(mJoinGroupAdapter);
        // The clicked row is read back from the adapter's data by position and cast to
        // StepGroupItem, so the adapter must hold only that type.
        mJoinGroupAdapter.setOnItemClickListener((adapter, view, position) -> goToGroupDetail((StepGroupItem) adapter.getData().get(position)));

        rvCreateGroup.setLayoutManager(new LinearLayoutManager(this));
        mCreateAdapter = new StepGroupAdapter(this, R.layout.item_step_group);
        rvCreateGroup.setAdapter(mCreateAdapter);
        mCreateAdapter.setOnItemClickListener((adapter, view, position) -> goToGroupDetail((StepGroupItem) adapter.getData().get(position)));
    }

    private void goToGroupDetail(StepGroupItem item) {
        // The id travels under the extra key group_id, the same key ScanActivity uses when it
        // opens this detail screen.
        startActivity(new Intent(MineGroupActivity.this, GroupDetailActivity.class).putExtra("group_id", item.getGroupID()));
    }

    @Override
    public void doFirstRequest() {
        Hashtable<String, Object> params = new Hashtable<>();
        // One parameter table serves both requests, since each needs only the account id.
        params.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, RequestId.GET_CREATED_GROUPS, "get_created_groups", params);
        RequestUtil.get(this, RequestId.GET_JOINED_GROUPS, "get_joined_groups", params);
    }


    @Override
    public void onResponseSuccess(int requestCode, byte[] body, @NonNull Bundle headers) {
        super.onResponseSuccess(requestCode, body, headers);
        // The body is decoded with the platform default charset, which is UTF-8 on Android.
        String json = new String(body);
        switch (requestCode) {
            case RequestId.GET_CREATED_GROUPS:
                // An empty body returns early and leaves the list as it was, without setting an
                // empty view.
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                CreateGroupModel cModel = GsonUtils.fromJson(json, CreateGroupModel.class);
                if (cModel.getData().size() == 0) {
                    // With no created groups, an empty view is inflated using the list's layout
                    // params but not attached, because the adapter places it. Tapping it leads to
                    // group creation.
                    View view = LayoutInflater.from(rvCreateGroup.getContext())
                            .inflate(R.layout.empty_create_group, rvCreateGroup, false);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(MineGroupActivity.this, CreateGroupActivity.class));
                        }
                    });
                    mCreateAdapter.setEmptyView(view);
                } else {
                    // Rows are built from the server data plus the avatar saved under the key
                    // avatar, or an empty string when none is stored.
                    mCreateAdapter.setNewData(StepGroupDataClean.cleanCreateGroupData(cModel.getData(),sharedPreferences.getString("avatar","")));
                }

                break;
            case RequestId.GET_JOINED_GROUPS:
                if (TextUtils.isEmpty(json)) {
                    return;
                }
                JoinGroupModel jModel = GsonUtils.fromJson(json, JoinGroupModel.class);
                if (jModel.getData().size() == 0) {
                    // The joined list's empty view has no click handler, unlike the created
                    // list's.
                    mJoinGroupAdapter.setEmptyView(R.layout.empty_join_group, rvJoinGroup);
                } else {
                    mJoinGroupAdapter.setNewData(StepGroupDataClean.cleanjoinGroupData(jModel.getData()));
                }
                break;
        }
    }

    @Override
    public void onResponseError(int requestCode, int error, String errorMsg, @NonNull Bundle headers) {
        super.onResponseError(requestCode, error, errorMsg, headers);
    }

    @Override
    public void onClick(View view) {

    }

    private void setLoadMoreListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and hooks the @OnClick method to iv_search and
        // bt_create_group.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.iv_search, R.id.bt_create_group})
    public void onViewClicked(View view) {
        // Only bt_create_group starts a screen; the iv_search case breaks without acting.
        switch (view.getId()) {
            case R.id.iv_search:

                break;
            case R.id.bt_create_group:
                startActivity(new Intent(MineGroupActivity.this, CreateGroupActivity.class));
                break;
        }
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
        return "943999270";
    }



    @Override
    public void handleMessage(@NonNull Message msg) {

    }
}
