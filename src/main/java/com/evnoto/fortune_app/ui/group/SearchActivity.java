/*
 * A group search screen. Pressing Enter in the text field sends a get_groups request with the
 * account id and the typed keywords. onResponseSuccess either fills the StepGroupAdapter list or
 * clears it and shows an empty layout. Tapping a result opens GroupDetailActivity for that group
 * and closes this screen. The close icon empties both the field and the list.
 */
package com.evnoto.fortune_app.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.StepGroupItem;
import com.evnoto.fortune_app.model.StepSearchModel;

import java.util.ArrayList;
import java.util.Hashtable;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv_search)
    RecyclerView rvSearch;
    /**
     * Holds the displayed results; every response or clear replaces its whole list through
     * setNewData.
     */
    StepGroupAdapter mSearchAdapter;

    @Override
    public int getLayoutres() {
        return R.layout.activity_search;
    }

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public void initView(View view) {
        initAdapter();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real Enter key event reaches the switch. Editor actions delivered without
                // a KeyEvent (event null) return false and keep their default handling.
                if (event == null || KeyEvent.KEYCODE_ENTER != event.getKeyCode()) {
                    return false;
                }
                // The search runs only on key-up, so one press sends one request. The case falls
                // through into default, so both key-down and key-up return true and the key is
                // consumed.
                switch (event.getAction()) {
                    case KeyEvent.ACTION_UP:
                        search(etSearch.getText().toString());
                    default:
                        return true;
                }
            }
        });
    }

    private void initAdapter() {
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new StepGroupAdapter(this, R.layout.item_step_group);
        rvSearch.setAdapter(mSearchAdapter);
        // The item is read from the adapter's own data at the clicked position. finish then takes
        // the search screen off the back stack, so going back from the detail screen skips it.
        mSearchAdapter.setOnItemClickListener((adapter, view, position) -> {
            goToGroupDetail((StepGroupItem) adapter.getData().get(position));
            finish();
        });
    }

    private void goToGroupDetail(StepGroupItem item){
        // The group id travels under the extra key group_id.
        startActivity(new Intent(SearchActivity.this, GroupDetailActivity.class).putExtra("group_id",item.getGroupID()));
    }

    private void search(String keywords) {
        // Hashtable throws NullPointerException on a null value, so the account id must not be
        // null. Keywords come from toString and are never null, but an empty field still sends an
        // empty keywords value.
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("keywords",keywords);
        RequestUtil.get(this, RequestId.GET_GROUPS, "get_groups", params);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void onResponseSuccess(int tag, byte[] content, @NonNull Bundle headers) {
        super.onResponseSuccess(tag, content, headers);
        // Decodes the bytes with the platform default charset.
        String data = new String(content);
        if (tag == RequestId.GET_GROUPS) {
            // An empty body returns early and leaves the current list on screen.
            if (TextUtils.isEmpty(data)) return;
            StepSearchModel mStepSearchModel = GsonUtils.fromJson(data, StepSearchModel.class);
            // Zero groups clears the previous results and shows the empty_search layout.
            // Otherwise the results go through cleanSearchGroupData before display.
            if (mStepSearchModel.getData().size() == 0) {
                mSearchAdapter.setNewData(new ArrayList<>());
                mSearchAdapter.setEmptyView(R.layout.empty_search, rvSearch);
            } else {
                mSearchAdapter.setNewData(StepGroupDataClean.cleanSearchGroupData(mStepSearchModel.getData()));
            }
        }
    }

    @Override
    public void onResponseError(int tag, int errCode, String msgError, @NonNull Bundle headers) {
        super.onResponseError(tag, errCode, msgError, headers);
    }

    @Override
    public void doFirstRequest() {

    }

    /**
     * Returns null, so this screen gives BaseActivity no position id.
     */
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
        // Fields marked with BindView stay null until this bind call returns after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) titleBar.findViewById(R.id.back)).setText(R.string.search);
    }

    @OnClick({R.id.iv_search, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the search icon does nothing here; a search starts only from the Enter key.
            case R.id.iv_search:
                break;
            case R.id.iv_close:
                // This does not cancel a request already sent. A response that arrives later fills
                // the list again.
                etSearch.setText("");
                mSearchAdapter.setNewData(new ArrayList<>());
                break;
        }
    }
}
