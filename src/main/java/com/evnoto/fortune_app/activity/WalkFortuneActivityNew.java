/*
 * Shows today's step count and bonus total above seven collapsible step tiers. Each tier is a
 * header that toggles a list of reward entries built from an UploadStepsResponseModelV2. The model
 * first comes from the launching intent. Tapping refresh reads the current count from the
 * step-counting service, posts it to step_count/sync, and the parsed reply rebuilds every tier
 * through setTodayStepCount. Tapping a claimable entry stores its row and data index in shared
 * fields and opens ReceiveBonusActivity; a later WITHDRAWAL response for that tier uses those
 * fields to mark the entry. Ad load and click events from each tier's adapter are posted as
 * visit-log requests tagged with the tier's unit name.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.BaseRecyclerAdapter;
import com.evnoto.fortune_app.adapter.StepAdListener;
import com.evnoto.fortune_app.adapter.StepV2Adapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.baseUi.BaseTextView;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.app.utils.ViewUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;
import com.evnoto.fortune_app.ui.customView.NoScrolledRecycleView;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WalkFortuneActivityNew extends BaseActivity {
    /**
     * Latest model. setTodayStepCount dereferences it with no null check, so it must be set first:
     * initView returns early when the intent extra is missing, and the sync handler returns before
     * redrawing when parsing yields null.
     */
    private UploadStepsResponseModelV2 uploadStepsResponseModel;
    /**
     * Entry lists for the seven tiers, in header order. The first tier uses one and the last uses
     * seven. Each list is reassigned from the model on every setTodayStepCount call, and it is
     * indexed by contentPostion when a WITHDRAWAL response for that tier arrives.
     */
    private List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> one;
    private List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> two;
    private List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> three;
    private List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> four;
    private List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> five;
    private List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> six;
    private List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> seven;
    /**
     * Lists for the seven tiers, paired in order with lists one to seven and with headers btvOne
     * to btvSixty. The header clicks switch them between VISIBLE and GONE.
     */
    private NoScrolledRecycleView rvOne;
    private NoScrolledRecycleView rvTen;
    private NoScrolledRecycleView rvTwenty;
    private NoScrolledRecycleView rvThirty;
    private NoScrolledRecycleView rvForty;
    private NoScrolledRecycleView rvFifty;
    private NoScrolledRecycleView rvSixty;

    /**
     * Tier headers. Each one is clickable and shows an up or down arrow drawable on its right
     * side.
     */
    private BaseTextView btvOne, btvTen, btvTwenty, btvThirty, btvForty, btvFifty, btvSixty;
    /**
     * All seven adapters are replaced by new objects on every setTodayStepCount call. Item
     * listeners must therefore be attached after that method builds them.
     */
    private StepV2Adapter oneAdapter;
    private StepV2Adapter stepTwoAdapter;
    private StepV2Adapter stepThreeAdapter;
    private StepV2Adapter stepFourAdapter;
    private StepV2Adapter stepFiveAdapter;
    private StepV2Adapter stepSixAdapter;
    private StepV2Adapter stepSevenAdapter;
    private TextView tvStepCount;
    /**
     * Set only in initView from the intent model. A later step sync updates the step text but
     * leaves this text as it was.
     */
    private TextView tvMoney;
    /**
     * Step count shown on screen, handed to every adapter and sent as realSteps. It is seeded from
     * the model, and setTodayStepCount replaces it with mStepSum when mStepSum is positive and
     * differs.
     */
    private int todayStepCount;
    /**
     * Adapter row of the last tapped claimable entry. One position and contentPostion pair serves
     * all seven tiers, so a tap in any tier overwrites the values left by a previous tap.
     */
    private int position;
    private int contentPostion;
    /**
     * Sent as ad_unit_id with every ad load and click event, whichever tier reports it.
     */
    private static String ADMOB_AD_UNIT_ID_BY_ADAPTER ="YOUR_ADMOB_AD_UNIT_ID";

    /**
     * Builds a visit-log record for an ad load and posts it with request code 32 to
     * statistic_ad_visit_log. The name is the tier's unit name, for example steps_list_03. The
     * account id is read from AppModel each time the method is called.
     */
    public void onWalkAdLoaded(String name) {
        Hashtable<String, Object> mMap = new Hashtable<>();
        mMap.put("account_id", AppModel.getAppModel().getAccountId());
        mMap.put("ad_unit_name", name);
        mMap.put("ad_unit_id", ADMOB_AD_UNIT_ID_BY_ADAPTER);
        mMap.put("event", "load");
        mMap.put("platform", "android");
        RequestUtil.postParams(this, 32, "statistic_ad_visit_log", mMap);
    }


    /**
     * Same record as onWalkAdLoaded, but with event set to click. Every tier's ad listener sets
     * FortuneApplication.canDouble to true before calling this.
     */
    public void onWalkAdClicked(String name) {
        Hashtable<String, Object> mMap = new Hashtable<>();
        mMap.put("account_id", AppModel.getAppModel().getAccountId());
        mMap.put("ad_unit_name", name);
        mMap.put("ad_unit_id", ADMOB_AD_UNIT_ID_BY_ADAPTER);
        mMap.put("event", "click");
        mMap.put("platform", "android");
        RequestUtil.postParams(this, 32, "statistic_ad_visit_log", mMap);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initView. It runs before the base teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutres() {
        // The layout must contain every id looked up in bindViews and passed to setListener, or
        // those lookups return null.
        return R.layout.zoucaiyun;
    }

    @Override
    public void initTitleBar() {
        // The base setup must create titleBar first, because both views below are looked up inside
        // it.
        super.initTitleBar();
        TextView back = (TextView) titleBar.findViewById(R.id.back);
        back.setText(R.string.zoucaiyun);
        // The right_icon1 view is restyled as a centred button with white text and no padding;
        // onTitleBarClick handles its taps.
        TextView betRecord = (TextView) titleBar.findViewById(R.id.right_icon1);
        betRecord.setText(R.string.lingjiang_jilu);
        betRecord.setGravity(Gravity.CENTER);
        betRecord.setTextColor(Color.parseColor("#FFFFFF"));
        betRecord.setBackgroundResource(R.drawable.inviteb_small_btn);
        betRecord.setPadding(0, 0, 0, 0);
    }

    @Override
    public void onTitleBarClick(int id) {
        // The base handler runs first for every id. Only right_icon1 adds behaviour here: it opens
        // AllFriendActivity.
        super.onTitleBarClick(id);
        if (id == R.id.right_icon1) {
            startActivity(new Intent(this, AllFriendActivity.class));
        }
    }

    /**
     * Must run before ViewUtil.setListener in initView, because the header fields passed there
     * stay null until they are looked up here.
     */
    private void bindViews() {
        btvOne = (BaseTextView) findViewById(R.id.btv_oneThousandToTenThousand);
        btvTen = (BaseTextView) findViewById(R.id.btv_tenThousandToTwentyThousand);
        btvTwenty = (BaseTextView) findViewById(R.id.btv_twentyThousandToThirtyThousand);
        btvThirty = (BaseTextView) findViewById(R.id.btv_thirtyThousandTofortyThousand);
        btvForty = (BaseTextView) findViewById(R.id.btv_fortyThousandToFiftyThousand);
        btvFifty = (BaseTextView) findViewById(R.id.btv_fiftyThousandToSixtyThousand);
        btvSixty = (BaseTextView) findViewById(R.id.btv_sixtyThousandToSeventyThousand);

        rvOne = (NoScrolledRecycleView)findViewById(R.id.rv_one_to_ten);
        rvTen = (NoScrolledRecycleView)findViewById(R.id.rv_ten_to_twenty);
        rvTwenty = (NoScrolledRecycleView)findViewById(R.id.rv_twenty_to_thirty);
        rvThirty = (NoScrolledRecycleView)findViewById(R.id.rv_thirty_to_forty);
        rvForty = (NoScrolledRecycleView)findViewById(R.id.rv_forty_to_fifty);
        rvFifty = (NoScrolledRecycleView)findViewById(R.id.rv_fifty_to_sixty);
        rvSixty = (NoScrolledRecycleView)findViewById(R.id.rv_sixty_to_seventy);

        tvStepCount = (TextView) findViewById(R.id.tv_stepCount);
        tvMoney = (TextView) findViewById(R.id.tv_money);

    }

    /**
     * Open state of each tier, in header order. Each flag starts false and flips on every header
     * click, so the first click opens a tier. setTodayStepCount opens a tier through performClick,
     * which goes through this same toggle.
     */
    private boolean oneExtend;
    private boolean twoExtend;
    private boolean threeExtend;
    private boolean fourExtend;
    private boolean fiveExtend;
    private boolean sixExtend;
    private boolean sevenExtend;

    /**
     * Shared by the seven headers, both refresh views and the rules link. On a header click the
     * tier's flag decides the new state, not the list's current visibility. The list is then shown
     * or hidden and the header's arrow is swapped to match.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        // Reused holder for the arrow. Every header click loads a fresh drawable into it before
        // attaching it to the header.
        private Drawable drawable;

        @SuppressLint("Range")
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btv_oneThousandToTenThousand:
                    // Flip first, so a true flag means the list is now being opened.
                    oneExtend = !oneExtend;
                    if (oneExtend) {
                        rvOne.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);

                        // setCompoundDrawables draws with the drawable's own bounds, which start
                        // empty, so without setBounds the arrow would have no size. Setting them
                        // to the minimum width and height draws it at its natural size.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvOne.setCompoundDrawables(null, null, drawable, null);


                    } else {
                        // GONE rather than INVISIBLE, so the closed list takes no space in the
                        // layout.
                        rvOne.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvOne.setCompoundDrawables(null, null, drawable, null);

                    }

                    break;
                // This case and each one after it repeats the first tier's toggle with its own
                // flag, list and header.
                case R.id.btv_tenThousandToTwentyThousand:
                    twoExtend = !twoExtend;
                    if (twoExtend) {
                        rvTen.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvTen.setCompoundDrawables(null, null, drawable, null);


                    } else {
                        rvTen.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvTen.setCompoundDrawables(null, null, drawable, null);

                    }
                    break;
                case R.id.btv_twentyThousandToThirtyThousand:
                    threeExtend = !threeExtend;
                    if (threeExtend) {
                        rvTwenty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvTwenty.setCompoundDrawables(null, null, drawable, null);


                    } else {
                        rvTwenty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvTwenty.setCompoundDrawables(null, null, drawable, null);

                    }
                    break;
                case R.id.btv_thirtyThousandTofortyThousand:
                    fourExtend = !fourExtend;
                    if (fourExtend) {
                        rvThirty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvThirty.setCompoundDrawables(null, null, drawable, null);


                    } else {
                        rvThirty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvThirty.setCompoundDrawables(null, null, drawable, null);

                    }
                    break;
                case R.id.btv_fortyThousandToFiftyThousand:
                    fiveExtend = !fiveExtend;
                    if (fiveExtend) {
                        rvForty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvForty.setCompoundDrawables(null, null, drawable, null);


                    } else {
                        rvForty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvForty.setCompoundDrawables(null, null, drawable, null);

                    }
                    break;
                case R.id.btv_fiftyThousandToSixtyThousand:
                    sixExtend = !sixExtend;
                    if (sixExtend) {
                        rvFifty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvFifty.setCompoundDrawables(null, null, drawable, null);


                    } else {
                        rvFifty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvFifty.setCompoundDrawables(null, null, drawable, null);

                    }
                    break;
                case R.id.btv_sixtyThousandToSeventyThousand:
                    sevenExtend = !sevenExtend;
                    if (sevenExtend) {
                        rvSixty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvSixty.setCompoundDrawables(null, null, drawable, null);


                    } else {
                        rvSixty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);

                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        //第一步一定要写
                        btvSixty.setCompoundDrawables(null, null, drawable, null);

                    }
                    break;
                // Both refresh views share this case. The count is read from the bound service and
                // kept in mStepSum, so the next setTodayStepCount prefers it; it is then posted.
                // The screen changes only when the sync reply arrives. On a RemoteException the
                // trace is printed and nothing is sent.
                case R.id.image_refresh:
                case R.id.ll_refresh:
                    try {
                        mStepSum = iSportStepInterface.getCurrentTimeSportStep();
                        uploadSteps(mStepSum);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.text_guize: {
                    // Opens the rules screen. No state on this screen changes.
                    Intent intent = new Intent(v.getContext(), BonusRulesActivity.class);
                    startActivity(intent);
                }
                break;
            }
        }
    };

    @Override
    public void initView(View view) {
        // Registration is attempted on every initView, and any exception it throws is ignored, so
        // setup continues either way.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
        // The service connection completes asynchronously, so mStepSum may not yet hold the
        // service count when setTodayStepCount runs below. The model's own count is then what
        // appears.
        stepInit();
        bindViews();
        // Header clicks are wired before the model is checked. Without a model the headers still
        // toggle, but their lists have no adapters.
        ViewUtil.setListener(clickListener, view.findViewById(R.id.text_guize), view.findViewById(R.id.image_refresh), view.findViewById(R.id.ll_refresh),
                btvOne, btvTen, btvTwenty, btvThirty, btvForty, btvFifty, btvSixty);
        // getSerializableExtra returns null when the extra is absent, and the early return then
        // skips the money text and every tier.
        uploadStepsResponseModel = (UploadStepsResponseModelV2) getIntent().getSerializableExtra("model");
        if (uploadStepsResponseModel == null) {
            return;
        }
        todayStepCount = uploadStepsResponseModel.getToday_step_count();
        // The bonus total is shown as String.valueOf gives it; no rounding or currency format is
        // applied.
        tvMoney.setText(String.valueOf(uploadStepsResponseModel.getToday_bonus_total()));
        setTodayStepCount();
    }

    /**
     * Attaches one listener to each of the seven current adapters, all with the same behaviour. It
     * must be called after the adapters are created; setTodayStepCount calls it at its end for
     * that reason.
     */
    private void initListener() {
        oneAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int viewType, int positionTemp, int contentPositionTemp, Object object) {
                // Only viewType 1 rows react, and within them only a tap on the tv_status view;
                // every other tap is ignored.
                if (viewType == 1) {
                    switch (view.getId()) {
                        case R.id.tv_status:
                            //领取奖励
                            UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity tempEntity = (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity) object;
                            // Status 3 is the only value that starts a claim. A WITHDRAWAL reply
                            // for this tier later sets the entry at contentPostion to 1.
                            if (tempEntity.getData().getStatus() == 3) {
                                position = positionTemp;
                                contentPostion = contentPositionTemp;
                                // The entry's min_step becomes the steps extra and its money
                                // becomes the bonus amount for the next screen.
                                startReceivingBonusActivity(tempEntity.getData().getMin_step(),tempEntity.getData().getMoney());
                            }
                            break;
                    }
                }

            }
        });
        // Second tier, handled exactly like the first.
        stepTwoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int viewType, int positionTemp, int contentPositionTemp, Object object) {
                if (viewType == 1) {
                    switch (view.getId()) {
                        case R.id.tv_status:
                            //领取奖励
                            UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity tempEntity = (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity) object;
                            if (tempEntity.getData().getStatus() == 3) {
                                position = positionTemp;
                                contentPostion = contentPositionTemp;
                                startReceivingBonusActivity(tempEntity.getData().getMin_step(),tempEntity.getData().getMoney());

                            }
                            break;
                    }
                }

            }
        });
        stepThreeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int viewType, int positionTemp, int contentPositionTemp, Object object) {
                if (viewType == 1) {
                    switch (view.getId()) {
                        case R.id.tv_status:
                            //领取奖励
                            UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity tempEntity = (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity) object;
                            if (tempEntity.getData().getStatus() == 3) {
                                // Store the adapter row and the data index before leaving this
                                // screen, as every tier does. They are read when a claim response
                                // with a code from 1912 to 1918 arrives.
                                position = positionTemp;
                                contentPostion = contentPositionTemp;
                                startReceivingBonusActivity(tempEntity.getData().getMin_step(),tempEntity.getData().getMoney());

                            }
                            break;
                    }
                }

            }
        });
        // The fourth tier and each one after it repeat the same claim handling with its own
        // adapter.
        stepFourAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int viewType, int positionTemp, int contentPositionTemp, Object object) {
                if (viewType == 1) {
                    switch (view.getId()) {
                        case R.id.tv_status:
                            //领取奖励
                            UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity tempEntity = (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity) object;
                            if (tempEntity.getData().getStatus() == 3) {
                                position = positionTemp;
                                contentPostion = contentPositionTemp;
                                startReceivingBonusActivity(tempEntity.getData().getMin_step(),tempEntity.getData().getMoney());

                            }
                            break;
                    }
                }

            }
        });
        stepFiveAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int viewType, int positionTemp, int contentPositionTemp, Object object) {
                if (viewType == 1) {
                    switch (view.getId()) {
                        case R.id.tv_status:
                            //领取奖励
                            UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity tempEntity = (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity) object;
                            if (tempEntity.getData().getStatus() == 3) {
                                position = positionTemp;
                                contentPostion = contentPositionTemp;
                                startReceivingBonusActivity(tempEntity.getData().getMin_step(),tempEntity.getData().getMoney());

                            }
                            break;
                    }
                }

            }
        });
        stepSixAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int viewType, int positionTemp, int contentPositionTemp, Object object) {
                if (viewType == 1) {
                    switch (view.getId()) {
                        case R.id.tv_status:
                            //领取奖励
                            UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity tempEntity = (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity) object;
                            if (tempEntity.getData().getStatus() == 3) {
                                position = positionTemp;
                                contentPostion = contentPositionTemp;
                                startReceivingBonusActivity(tempEntity.getData().getMin_step(),tempEntity.getData().getMoney());

                            }
                            break;
                    }
                }

            }
        });
        stepSevenAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int viewType, int positionTemp, int contentPositionTemp, Object object) {
                if (viewType == 1) {
                    switch (view.getId()) {
                        case R.id.tv_status:
                            //领取奖励
                            UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity tempEntity = (UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity) object;
                            if (tempEntity.getData().getStatus() == 3) {
                                position = positionTemp;
                                contentPostion = contentPositionTemp;
                                startReceivingBonusActivity(tempEntity.getData().getMin_step(),tempEntity.getData().getMoney());

                            }
                            break;
                    }
                }

            }
        });
    }

    /**
     * Hands the claim to ReceiveBonusActivity. The amount goes through the static
     * FortuneApplication.cur_bonus_money, and walkModel is set true; both are written before
     * startActivity so the next screen finds them set. For example, a 5000-step entry tapped with
     * 6234 steps shown sends steps 5000 and realSteps 6234.
     */
    private void startReceivingBonusActivity(int minStep,double cur_bonus_money) {
        FortuneApplication.cur_bonus_money = cur_bonus_money;
        FortuneApplication.walkModel = true;
        Intent intent = new Intent(this, ReceiveBonusActivity.class);
        //    根据所选项来传参
        intent.putExtra("steps", minStep);
        intent.putExtra("realSteps", todayStepCount);
        startActivity(intent);
    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] data, @NonNull Bundle bundle) {
        // The base handler runs first. Request codes without a case below have no further effect
        // in this method.
        super.onResponseSuccess(requestCode, data, bundle);

        switch (requestCode) {
            //同步步数
            case Constants.RequestId.UPLOAD_STEPS:
                try {
                    // The raw bytes are decoded with the platform default charset before parsing.
                    String result = new String(data);
                    // An empty body, or one that parses to null, leaves the current model and
                    // tiers untouched. Any exception, including one thrown while redrawing, is
                    // swallowed, so no toast appears.
                    if (TextUtils.isEmpty(result)) return;
                    uploadStepsResponseModel = GsonUtils.fromJson(result, UploadStepsResponseModelV2.class);
                    if (uploadStepsResponseModel == null) return;
                    // Rebuilds every tier adapter from the new model and may open the tier that
                    // matches the reply's step count.
                    setTodayStepCount();
                    ToastUtil.show(getApplicationContext(), "数据已更新");

                } catch (Exception e) {

                }
                break;
            case Constants.RequestId.WITHDRAWAL_ONE:
                // contentPostion indexes the data list and position indexes the adapter row. Their
                // difference is the number of extra rows before the entry and is passed as the ad
                // count. For example, row 5 holding entry 3 gives an ad count of 2. Both values
                // are set by the item listener of the tier that was tapped.
                one.get(contentPostion).getData().setStatus(1);
                // The adapter is given the offset between row and data index before it is told
                // that this single row changed.
                oneAdapter.setAdCount(position - contentPostion);
                oneAdapter.notifyItemChanged(position);
                ToastUtil.show(this,"领取成功");
                break;
            // The second tier and each one after it repeat the first tier's update with their own
            // list and adapter.
            case Constants.RequestId.WITHDRAWAL_TWO:
                // Relies on contentPostion being a valid index into two. That holds when the last
                // claim tap was in this tier.
                two.get(contentPostion).getData().setStatus(1);
                stepTwoAdapter.setAdCount(position - contentPostion);
                stepTwoAdapter.notifyItemChanged(position);
                ToastUtil.show(this, "领取成功");
                break;
            case Constants.RequestId.WITHDRAWAL_THREE:
                three.get(contentPostion).getData().setStatus(1);
                stepThreeAdapter.setAdCount(position - contentPostion);
                stepThreeAdapter.notifyItemChanged(position);
                ToastUtil.show(this, "领取成功");

                break;
            case Constants.RequestId.WITHDRAWAL_FOUR:
                four.get(contentPostion).getData().setStatus(1);
                stepFourAdapter.setAdCount(position - contentPostion);
                stepFourAdapter.notifyItemChanged(position);
                ToastUtil.show(this, "领取成功");

                break;
            case Constants.RequestId.WITHDRAWAL_FIVE:
                five.get(contentPostion).getData().setStatus(1);
                stepFiveAdapter.setAdCount(position - contentPostion);
                stepFiveAdapter.notifyItemChanged(position);
                ToastUtil.show(this, "领取成功");

                break;
            case Constants.RequestId.WITHDRAWAL_SIX:
                six.get(contentPostion).getData().setStatus(1);
                stepSixAdapter.setAdCount(position - contentPostion);
                stepSixAdapter.notifyItemChanged(position);
                ToastUtil.show(this, "领取成功");

                break;
            case Constants.RequestId.WITHDRAWAL_SEVEN:
                seven.get(contentPostion).getData().setStatus(1);
                stepSevenAdapter.setAdCount(position - contentPostion);
                stepSevenAdapter.notifyItemChanged(position);
                ToastUtil.show(this, "领取成功");

                break;

        }

    }

    @Override
    public void onResponseError(int requestCode, int rsp, String error, @NonNull Bundle bundle) {
        // Errors get only the base handling. A failed sync or claim leaves the tiers and the
        // stored positions as they were.
        super.onResponseError(requestCode, rsp, error, bundle);
    }

    /**
     * The parameter shadows the field of the same name. Refresh passes the service count here, not
     * the displayed one, and the reply arrives in onResponseSuccess under UPLOAD_STEPS.
     */
    private void uploadSteps(int todayStepCount) {
        Hashtable hashtable = new Hashtable();
        hashtable.put("device_step_count", todayStepCount);
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.postJson(this, Constants.RequestId.UPLOAD_STEPS, "step_count/sync", hashtable);
    }


    /**
     * Redraws from uploadStepsResponseModel, which must not be null. The displayed count prefers a
     * positive mStepSum: with a model count of 8000 and a service count of 8500 it shows 8500,
     * while a service count of 0 keeps 8000. It then publishes the bonus total, builds a new
     * adapter for each tier and attaches the item listeners.
     */
    private void setTodayStepCount() {
        if (mStepSum > 0 && mStepSum != todayStepCount) {
            todayStepCount = mStepSum;
        }
        tvStepCount.setText(String.valueOf(todayStepCount));
        // Published to the application-wide static before the null check below, so it updates even
        // when the received-record section is absent.
        FortuneApplication.today_bonus_total = uploadStepsResponseModel.getToday_bonus_total();
        UploadStepsResponseModelV2.TodayReceivedRecordEntity today_received_record = uploadStepsResponseModel.getToday_received_record();
        // Without a received-record section, the method stops after the count and bonus. Any
        // adapters and listeners from an earlier call stay in place.
        if (today_received_record == null) return;
        one = today_received_record.getOne();
        // A missing list becomes a new empty one, so this tier's adapter gets a list instead of
        // null.
        if (one == null) one = new ArrayList<>();
        rvOne.setLayoutManager(new LinearLayoutManager(this));
        // The ad listener tags events with steps_list_01. On a click it sets
        // FortuneApplication.canDouble before logging.
        oneAdapter = new StepV2Adapter(this, this, one, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_01");
            }
            @Override
            public void onAdClicked() {
                FortuneApplication.canDouble = true;
                onWalkAdClicked("steps_list_01");
            }
        });
        // The adapter receives the displayed count, which may be the service count rather than the
        // model's.
        oneAdapter.setStepCount(todayStepCount);
        rvOne.setAdapter(oneAdapter);
        two = today_received_record.getTwo();
        if (two == null) two = new ArrayList<>();
        rvTen.setLayoutManager(new LinearLayoutManager(this));
        // Same setup as the first tier, with its own list and the unit name steps_list_02.
        stepTwoAdapter = new StepV2Adapter(this, this, two, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_02");
            }
            @Override
            public void onAdClicked() {
                FortuneApplication.canDouble = true;
                onWalkAdClicked("steps_list_02");
            }
        });
        stepTwoAdapter.setStepCount(todayStepCount);
        rvTen.setAdapter(stepTwoAdapter);
        three = today_received_record.getThree();
        // A missing third or fourth list stays null, which the adapter shows as no rows.
        rvTwenty.setLayoutManager(new LinearLayoutManager(this));
        stepThreeAdapter = new StepV2Adapter(this, this, three, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_03");
            }
            @Override
            public void onAdClicked() {
                FortuneApplication.canDouble = true;
                onWalkAdClicked("steps_list_03");
            }
        });
        stepThreeAdapter.setStepCount(todayStepCount);
        rvTwenty.setAdapter(stepThreeAdapter);
        // The fourth tier's list is passed exactly as the model returns it.
        four = today_received_record.getFour();
        rvThirty.setLayoutManager(new LinearLayoutManager(this));
        stepFourAdapter = new StepV2Adapter(this, this, four, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_04");
            }
            @Override
            public void onAdClicked() {
                FortuneApplication.canDouble = true;
                onWalkAdClicked("steps_list_04");
            }
        });
        stepFourAdapter.setStepCount(todayStepCount);
        rvThirty.setAdapter(stepFourAdapter);
        five = today_received_record.getFive();
        if (five == null) five = new ArrayList<>();
        rvForty.setLayoutManager(new LinearLayoutManager(this));
        // Fifth, sixth and seventh tiers follow the same steps as the first, using unit names
        // steps_list_05 to steps_list_07.
        stepFiveAdapter = new StepV2Adapter(this, this, five, new StepAdListener() {
            @Override
            public void onAdLoaded() {

                onWalkAdLoaded("steps_list_05");
            }
            @Override
            public void onAdClicked() {
                FortuneApplication.canDouble = true;
                onWalkAdClicked("steps_list_05");
            }
        });
        stepFiveAdapter.setStepCount(todayStepCount);
        rvForty.setAdapter(stepFiveAdapter);
        six = today_received_record.getSix();
        if (six == null) six = new ArrayList<>();
        rvFifty.setLayoutManager(new LinearLayoutManager(this));
        stepSixAdapter = new StepV2Adapter(this, this, six, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_06");
            }
            @Override
            public void onAdClicked() {
                FortuneApplication.canDouble = true;
                onWalkAdClicked("steps_list_06");
            }
        });
        stepSixAdapter.setStepCount(todayStepCount);
        rvFifty.setAdapter(stepSixAdapter);
        seven = today_received_record.getSeven();
        if (seven == null) seven = new ArrayList<>();
        rvSixty.setLayoutManager(new LinearLayoutManager(this));
        stepSevenAdapter = new StepV2Adapter(this, this, seven, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_07");
            }
            @Override
            public void onAdClicked() {
                FortuneApplication.canDouble = true;
                onWalkAdClicked("steps_list_07");
            }
        });
        stepSevenAdapter.setStepCount(todayStepCount);
        rvSixty.setAdapter(stepSevenAdapter);

        // Called here because the adapters above are new objects on every call; listeners set on
        // the previous ones would no longer apply.
        initListener();

        // 展开当前步数所在的区间
        int today_step_count = uploadStepsResponseModel.getToday_step_count();
        // The tier to open follows the model's own count, not the displayed one. With a model
        // count of 9990 and a service count of 10200, the screen shows 10200 but the first tier
        // opens. A count of 15000 opens rvTen, zero or below opens the first tier, and anything
        // above 70000 opens none.
        if(today_step_count <=10000){
            // This guard keeps the tier open when setTodayStepCount runs again after a
            // refresh, because a second click would close it. The other tiers do the same.
            if(rvOne.getVisibility() != View.VISIBLE){
                btvOne.performClick();
            }
        }else if(today_step_count>10000 && today_step_count <=20000){
            if(rvTen.getVisibility() != View.VISIBLE) btvTen.performClick();
        }else if(today_step_count>20000 && today_step_count <=30000){
            if(rvTwenty.getVisibility() != View.VISIBLE) btvTwenty.performClick();
        }else if(today_step_count>30000 && today_step_count <=40000){
            if(rvThirty.getVisibility() != View.VISIBLE) btvThirty.performClick();
        }else if(today_step_count>40000 && today_step_count <=50000){
            if(rvForty.getVisibility() != View.VISIBLE) btvForty.performClick();
        }else if(today_step_count>50000 && today_step_count <=60000){
            if(rvFifty.getVisibility() != View.VISIBLE) btvFifty.performClick();
        }else if(today_step_count>60000 && today_step_count <=70000){
            if(rvSixty.getVisibility() != View.VISIBLE) btvSixty.performClick();
        }

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public String getPosId() {
        return "YOUR_POS_ID";
    }

    @Override
    public String getPosName() {
        return "steps_list";
    }

    @Override
    public String getTTAdId() {
        return "YOUR_TT_AD_ID";
    }

    // -----计步service-----
    private void stepInit() {
        // 启动并绑定计步服务
        Intent intent = new Intent(this, TodayStepService.class);
        // Started as well as bound. A started service keeps running after the binding ends, and
        // BIND_AUTO_CREATE creates it if the start has not yet done so.
        startService(intent);
        // On connection the binder is wrapped as ISportStepInterface and stored in
        // iSportStepInterface for the refresh click. The first count read goes into mStepSum.
        bindService(intent, new ServiceConnection() {
            /**
             * name:已经与我们建立连接的服务端
             * */
            @SuppressLint("Range")
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // 当与服务端建立连接时，会调用该方法
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
                try {
                    // Reads the count once at connect time. A RemoteException leaves mStepSum
                    // unchanged and only prints the trace.
                    mStepSum = iSportStepInterface.getCurrentTimeSportStep();

                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            /**
             * name:已经与我们断开连接的服务端
             * */
            @Override
            public void onServiceDisconnected(ComponentName name) {
                // 当与服务端断开链接时，会调用该方法
            }
        }, Context.BIND_AUTO_CREATE
        );
    }

}
