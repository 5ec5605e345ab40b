/*
 * An Android city-picker screen that loads an area list from the server, shows it as an indexed,
 * searchable list, and returns the chosen city as the activity result. initView sends the
 * area_list request, and onResponseSuccess parses it and then runs initData and initViews on the
 * UI thread to build the main list, its section decoration and the side index bar. Typing in the
 * search box goes through MyHandler, which waits 600 ms before search sends a search_area request;
 * that response replaces the list contents, and clearing the box restores the full list. Picking a
 * city in either adapter calls dismiss, which can record it in a stored recent list and then
 * finishes the screen. mRecyclerView, mAdapter and mEmptyView are only set after the area_list
 * response has been handled.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.SharedPreferencesHelper;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.CityModel;
import com.evnoto.fortune_app.model.SearchCityModel;
import com.zaaach.citypicker.adapter.CityListAdapter;
import com.zaaach.citypicker.adapter.GridListAdapter;
import com.zaaach.citypicker.adapter.InnerListener;
import com.zaaach.citypicker.adapter.decoration.DividerItemDecoration;
import com.zaaach.citypicker.adapter.decoration.GridItemDecoration;
import com.zaaach.citypicker.adapter.decoration.SectionItemDecoration;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;
import com.zaaach.citypicker.util.ScreenUtil;
import com.zaaach.citypicker.view.SideIndexBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class LocationActivity extends BaseActivity implements TextWatcher,View.OnClickListener, SideIndexBar.OnIndexTouchedChangedListener, InnerListener {
    /**
     * Identifies the delayed search message; handleMessage reacts only to this value.
     */
    private static final int MSG_SEARCH_CITY = 1002;

    /**
     * Holds every parsed city plus the two header entries that initData puts at the front. The
     * same instance is given to the section decoration and the adapter, and afterTextChanged puts
     * it back when the search box is emptied.
     */
    private List<City> mAllCities = new ArrayList<>();
    private List<City> mResults = new ArrayList<>();
    /**
     * Recently picked cities, newest first, read from and written to the "nearest_address"
     * preference. Its first entry becomes mCurrentCity.
     */
    private List<City> mNearestCities = new ArrayList<>();
    /**
     * Cities shown in the grid. An empty list means the grid is hidden, so switchCityArea uses its
     * size as the toggle state.
     */
    private List<City> mCurrentCities = new ArrayList<>();
    private SideIndexBar mIndexBar;
    private TextView mOverlayTextView;
    private RecyclerView mRecyclerView;
    private CityListAdapter mAdapter;
    private EditText mSearchBox;
    private ImageView mClearAllBtn;
    private LinearLayoutManager mLayoutManager;
    private LocatedCity mLocatedCity;
    private TextView mTvArea;
    private TextView mTvSwitch;
    private ImageView mIvSwitch;
    private View mEmptyView;
    /**
     * Passed to the CityListAdapter constructor, so initData must set it before initViews runs.
     */
    private int locateState;
    private boolean enableAnim = false;
    private int mAnimStyle = R.style.DefaultCityPickerAnimation;
    private List<City> mHotCities;
    private RecyclerView  mRvCurrent;
    private GridListAdapter mCurrentAdapter;
    private int height;
    private int width;



    @Override
    public int getLayoutres() {
        return R.layout.activity_location;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

    }

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        measure();
    }

    @Override
    public void locate() {

    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void initView(View v) {
        // Sends the area list request with no parameters. Its response arrives in
        // onResponseSuccess, which builds the main list, so until then only the grid and search
        // widgets exist.
        RequestUtil.get(this,Constants.RequestId.area_list,"area_list",new Hashtable<String, Object>());
        // The check below handles a null or empty result, in which case mCurrentCity stays as the
        // empty City created at its field.
        mNearestCities = SharedPreferencesHelper.getInstance().init(this).getCityList("nearest_address");

        mCurrentAdapter = new GridListAdapter(this);
        mCurrentAdapter.setInnerListener(this);
        mRvCurrent = (RecyclerView) findViewById(R.id.rv_current);
        mRvCurrent.setAdapter(mCurrentAdapter);
        mRvCurrent.setHasFixedSize(true);
        // Three columns, matching the column count given to GridItemDecoration below.
        mRvCurrent.setLayoutManager(new GridLayoutManager(this, 3, RecyclerView.VERTICAL, false));
        int spaceDp = getResources().getDimensionPixelSize(R.dimen.cp_grid_item_space);
        mRvCurrent.addItemDecoration(new GridItemDecoration(3, spaceDp));

        if (mNearestCities !=null&&mNearestCities.size()>0){
            // The most recent pick defines the region that the switch button expands into the
            // grid.
            mCurrentCity = mNearestCities.get(0);
            if (mCurrentCity!=null&&mCurrentCity.getName()!=null){
                mTvArea = (TextView) findViewById(R.id.tv_area);
                mTvArea.setText(mCurrentCity.getName());
            }
        }

        mSearchBox = (EditText) findViewById(R.id.cp_search_box);
        mClearAllBtn = (ImageView) findViewById(R.id.cp_clear_all);

        mClearAllBtn.setOnClickListener(this);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_switch).setOnClickListener(this);
        findViewById(R.id.iv_switch).setOnClickListener(this);

    }

    @Override
    public String getPosId() {
        return null;
    }

    @Override
    public String getPosName() {
        return null;
    }

    /**
     * Holds the activity only through a weak reference, so a pending delayed search does not keep
     * a finished activity reachable.
     */
    MyHandler mHandler = new MyHandler(this);

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_SEARCH_CITY:

                // Reads the box text when the message is delivered rather than when it was queued,
                // so the search uses the latest text.
                search(mSearchBox.getText().toString());

                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] response, @NonNull Bundle paramsBundle) {
        super.onResponseSuccess(requestCode, response, paramsBundle);
        switch (requestCode) {
            case Constants.RequestId.area_list:

                String json;
                try {
                    // Decodes the bytes with the platform default charset.
                    json =new String(response);
                    if (TextUtils.isEmpty(json)){
                        return;
                    }
                    CityModel cityModel = GsonUtils.fromJson(json, CityModel.class);

                    // Flattens each value list of the map into mAllCities, in the map's iteration
                    // order.
                    for (List<City> cs : cityModel.getData().getList().values()){
                        mAllCities.addAll(cs);
                    }
                    mHotCities = cityModel.getData().getHot();

                    // initData must run before initViews because it sets locateState and inserts
                    // the header entries before the adapter and section decoration are built from
                    // mAllCities.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            initViews();
                        }
                    });

                }catch (Exception e){

                }



                break;
            case Constants.RequestId.search_area:
                try {

                    json =new String(response);
                    if (TextUtils.isEmpty(json)){
                        return;
                    }
                    SearchCityModel searchCityModel = GsonUtils.fromJson(json, SearchCityModel.class);
                    // The new list also goes to the section decoration, so the headers are drawn
                    // from the same data as the rows.
                    mResults = searchCityModel.getData();
                    ((SectionItemDecoration) mRecyclerView.getItemDecorationAt(0)).setData(mResults);
                    // When nothing matches, only the empty view is shown, and the adapter keeps
                    // whatever rows it had before.
                    if (mResults == null || mResults.isEmpty()) {
                        mEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mAdapter.updateData(mResults);
                    }


                }catch (Exception e){

                }

                break;
        }

    }

    @Override
    public void onResponseError(int requestCode, int errorNo, String errorMsg, @NonNull Bundle paramsBundle) {
        super.onResponseError(requestCode, errorNo, errorMsg, paramsBundle);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    private void initViews() {

        mRecyclerView = (RecyclerView) findViewById(R.id.cp_city_recyclerview);
        mRecyclerView = (RecyclerView) findViewById(R.id.cp_city_recyclerview);
        mRvCurrent = (RecyclerView) findViewById(R.id.rv_current);

        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Kept at index 0 on purpose: the search paths cast getItemDecorationAt(0) to
        // SectionItemDecoration, so adding another decoration before it would break those casts.
        mRecyclerView.addItemDecoration(new SectionItemDecoration(this, mAllCities), 0);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this), 1);

        // The adapter receives the same mAllCities, mHotCities and mNearestCities instances,
        // together with the locateState set by initData.
        mAdapter = new CityListAdapter(this, mAllCities,  mHotCities, mNearestCities, locateState);

        mAdapter.autoLocate(true);
        mAdapter.setInnerListener(this);
        mAdapter.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The location item is refreshed only once scrolling stops.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    mAdapter.refreshLocationItem();
                }
            }
        });


        mEmptyView = findViewById(R.id.cp_empty_view);
        mOverlayTextView = (TextView) findViewById(R.id.cp_overlay);
        mIndexBar = (SideIndexBar) findViewById(R.id.cp_side_index_bar);
        // Passes the navigation bar height to the index bar so it can account for that bar on
        // screen.
        mIndexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(this));
        mIndexBar.setOverlayTextView(mOverlayTextView)
                .setOnIndexChangedListener(this);
        mSearchBox = (EditText) findViewById(R.id.cp_search_box);
        // The watcher is attached only here, because afterTextChanged needs mRecyclerView,
        // mAdapter and mEmptyView, which exist only after this method.
        mSearchBox.addTextChangedListener(this);

    }

    private void initData() {


        enableAnim = false;

        // A null hot list is replaced with an empty one before it is handed to the adapter.
        if (mHotCities == null || mHotCities.isEmpty()){
            mHotCities = new ArrayList<>();
        }

        // Without a located city, a placeholder showing the locating text is used and locateState
        // becomes LOCATING. Otherwise it is SUCCESS.
        if (mLocatedCity == null) {
            mLocatedCity = new LocatedCity(101, " ", " ", 123, 0, getString(R.string.cp_locating),0);
            locateState = LocateState.LOCATING;
        } else {

            locateState = LocateState.SUCCESS;
        }


        // Two header entries are placed at positions 0 and 1, ahead of the parsed cities, so they
        // come first in the list.
        mAllCities.add(0,new City(101,"\u6210\u90fd","\u6210\u90fd",123,0,"\u6700\u8fd1",1));
        mAllCities.add(1,new City(101,"\u6210\u90fd","\u6210\u90fd",123,0,"\u70ed\u95e8\u57ce\u5e02",1));

    }

    /**
     * Requires initViews to have run, since mAdapter is null before the area_list response.
     */
    public void locationChanged(LocatedCity location, int state) {
        mAdapter.updateLocateState(location, state);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cp_clear_all:
                mSearchBox.setText("");
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_switch:
            case R.id.tv_switch:
                switchCityArea();
                break;
        }
    }

    @Override
    public void onIndexChanged(String index, int position) {
        mAdapter.scrollToSection(index);
    }

    @Override
    public void dismiss(int reason, City data) {
        // When the intent sets is_just_select_area, the pick is returned without touching the
        // recent list.
        if (!getIntent().getBooleanExtra("is_just_select_area",false)){
        // Removes an earlier entry with the same id, so picking a city again moves it to the front
        // instead of duplicating it. The break right after the removal stops the loop before it
        // goes on over the changed list.
        for (City c:mNearestCities
                ) {
            if (c.getId() == data.getId()){
                mNearestCities.remove(c);
                break;
            }
        }

        mNearestCities.add(0,data);
            // Caps the history at nine entries. For example, with nine stored and a new city, the
            // add makes ten and index 9, the oldest, is dropped.
            if (mNearestCities.size() > 9) {
                mNearestCities.remove(9);
            }
            SharedPreferencesHelper.getInstance().init(this).setDataList("nearest_address",mNearestCities);
        }
        // The caller receives the chosen City under the "city" extra.
        Intent intent = new Intent();
        intent.putExtra("city",data);
        setResult(RESULT_OK,intent);
        finish();
    }

    private City mCurrentCity = new City();

    private void switchCityArea() {
        // Acts as a toggle: the first tap fills and shows the grid, and the next tap empties and
        // hides it.
        if (mCurrentCities.size()==0){
            showCurrentCityAreaLogic();
            mRvCurrent.setVisibility(View.VISIBLE);
        }else {
            mCurrentCities = new ArrayList<>();
            mCurrentAdapter.setData(mCurrentCities);
            mRvCurrent.setVisibility(View.GONE);
        }

    }

    private void showCurrentCityAreaLogic(){
        // mCurrentCity is null when the first stored recent entry is null, and then the grid stays
        // empty.
        if (mCurrentCity==null||mAllCities==null) return;
        for (City c : mAllCities
                ) {
            // For level 2 the grid collects the city itself and its direct children, for example
            // id 5 plus every entry whose parent_id is 5. For other levels it collects the
            // siblings that share its parent, plus the parent itself.
            if (mCurrentCity.getLevel()==2){
                if (c.getParent_id()==mCurrentCity.getId() || c.getId()==mCurrentCity.getId()){
                    mCurrentCities.add(c);
                }
            }else {
                if (c.getParent_id()==mCurrentCity.getParent_id() || c.getId()==mCurrentCity.getParent_id()){
                    mCurrentCities.add(c);
                }
            }

        }
        mCurrentAdapter.setData(mCurrentCities);
    }



    /**
     * 搜索
     * @param key
     */
    private void search(String key){

        // The raw box text is sent as the name parameter; the response is handled under
        // search_area in onResponseSuccess.
        Hashtable<String,Object> hashTable = new Hashtable<>();
        hashTable.put("name",key);
        RequestUtil.get(this,Constants.RequestId.search_area,"search_area",hashTable);
    }






    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // An empty box skips any request and puts the full list back into both the decoration and
        // the adapter.
        if (TextUtils.isEmpty(keyword)) {
            mEmptyView.setVisibility(View.GONE);
            mResults = mAllCities;
            ((SectionItemDecoration) mRecyclerView.getItemDecorationAt(0)).setData(mResults);
            mAdapter.updateData(mResults);
        } else {
            // Debounces typing: each edit cancels the pending search and schedules a new one 600
            // ms later. For example, typing two letters quickly sends a single request containing
            // both letters.
            if (mHandler.hasMessages(MSG_SEARCH_CITY)) {
                mHandler.removeMessages(MSG_SEARCH_CITY);
            }
            mHandler.sendEmptyMessageDelayed(MSG_SEARCH_CITY, 600);
        }
        // Both branches jump back to the top so new results start at the first row.
        mRecyclerView.scrollToPosition(0);
    }

    private static class MyHandler extends Handler {
        WeakReference<LocationActivity> mActivityReference;

        MyHandler(LocationActivity activity) {
            mActivityReference = new WeakReference<LocationActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            final LocationActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }


    private void measure() {
        // On KITKAT and later, getRealMetrics reports the full display including system bars.
        // Earlier versions fall back to the resource metrics.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            height = dm.heightPixels;
            width = dm.widthPixels;
        }else {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            height = dm.heightPixels;
            width = dm.widthPixels;
        }
    }
}
