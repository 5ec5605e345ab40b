/*
 * Shows a friend's step bonus records for today in seven collapsible lists, one per 10,000-step
 * band, starting at up to 10,000 steps and ending at 60,001 to 70,000. The first draw uses the
 * model passed in the intent extra "model". Each onResume and each refresh tap sends
 * get_friend_step_list, and a successful reply is parsed into invitedStepsResponseModelV2.
 * setTodayStepCount then rebuilds all seven adapters and their click listeners, and opens the band
 * that holds today's count. Tapping an entry whose status is 3 opens ReceiveBonusActivity, and a
 * later WITHDRAWAL_* response marks the stored entry as status 1; a bound step-counting service
 * and ad load and click logging run alongside.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.BaseRecyclerAdapter;
import com.evnoto.fortune_app.adapter.StepAdListener;
import com.evnoto.fortune_app.adapter.StepV2AdapterByInvited;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.baseUi.BaseTextView;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.app.utils.ViewUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.InvitedStepsResponseModelV2;
import com.evnoto.fortune_app.ui.customView.NoScrolledRecycleView;
import com.today.step.lib.ISportStepInterface;
import com.today.step.lib.TodayStepService;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Screen state is kept in seven parallel sets, one per band: a header, a list view, an adapter, a
 * data list and an expanded flag. The names are offset: the second band is btvTen, rvTen,
 * stepTwoAdapter, two and twoExtend, and the seventh is btvSixty, rvSixty, stepSevenAdapter, seven
 * and sevenExtend. A change to one band must touch the matching member of every set, in
 * clickListener, setTodayStepCount, initListener and onResponseSuccess.
 */
public class WalkFortuneActivityV2New extends BaseActivity {

    /**
     * List for the first band, bound to rv_one_to_ten. setTodayStepCount gives it a layout manager
     * and a new adapter each time it runs.
     */
    private NoScrolledRecycleView rvOne;
    /**
     * List for the second band (rv_ten_to_twenty), paired with btvTen, stepTwoAdapter, the list
     * two and twoExtend.
     */
    private NoScrolledRecycleView rvTen;
    //steps_list_02
    private NoScrolledRecycleView rvTwenty;
    //steps_list_03
    private NoScrolledRecycleView rvThirty;
    //steps_list_04
    private NoScrolledRecycleView rvForty;
    //steps_list_05
    private NoScrolledRecycleView rvFifty;
    //steps_list_06
    private NoScrolledRecycleView rvSixty;
    //steps_list_07

    private BaseTextView btvOne;
    /**
     * Band headers. Tapping one toggles its list, and the right-hand drawable shows up while the
     * list is open and down while it is closed.
     */
    private BaseTextView btvTen;
    private BaseTextView btvTwenty;
    private BaseTextView btvThirty;
    private BaseTextView btvForty;
    private BaseTextView btvFifty;
    private BaseTextView btvSixty;

    /**
     * Adapters are assigned only in setTodayStepCount, so they stay null until a model with a
     * today_received_record arrives. Each later call replaces them with new instances.
     */
    private StepV2AdapterByInvited oneAdapter;
    private StepV2AdapterByInvited stepTwoAdapter;
    private StepV2AdapterByInvited stepThreeAdapter;
    private StepV2AdapterByInvited stepFourAdapter;
    private StepV2AdapterByInvited stepFiveAdapter;
    private StepV2AdapterByInvited stepSixAdapter;
    private StepV2AdapterByInvited stepSevenAdapter;

    /**
     * Entries from today_received_record, one list per band. The WITHDRAWAL_* cases in
     * onResponseSuccess change entry status in place, and each adapter was built on the same list
     * it shows.
     */
    private List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> one;
    private List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> two;
    private List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> three;
    private List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> four;
    private List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> five;
    private List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> six;
    private List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> seven;

    private TextView tvStepCount;
    private TextView tvMoney;


    /**
     * The last model that was drawn, taken either from the intent extra or from the last
     * get_friend_step_list reply that parsed without error.
     */
    public InvitedStepsResponseModelV2 invitedStepsResponseModelV2;

    private InvitedStepsResponseModelV2 uploadStepsResponseModelServer;

    /**
     * Expanded flags start false and change only in clickListener. The flag, not the view's
     * visibility, decides whether the next tap opens or closes a list, so each flag must agree
     * with its list's visibility. The flags outlive adapter rebuilds, so an open band stays open
     * after a refresh.
     */
    private boolean oneExtend;
    private boolean twoExtend;
    private boolean threeExtend;
    private boolean fourExtend;
    private boolean fiveExtend;
    private boolean sixExtend;
    private boolean sevenExtend;

    /**
     * One listener serves the two refresh views, the rules link and all seven band headers.
     * ViewUtil.setListener attaches it in initView.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @SuppressLint("Range")
        @Override
        public void onClick(View v) {
            // Reused by whichever header case runs, holding the up or down arrow for that header.
            Drawable drawable;
            switch (v.getId()) {
                // ll_refresh falls through to image_refresh, so both views run the same refresh.
                case R.id.ll_refresh:
                case R.id.image_refresh://刷新按钮
                    //立即刷新步数
                    try {
                        // getCurrentTimeSportStep is a remote call. If it throws RemoteException,
                        // the trace is printed and no toast is shown. Before the service has
                        // connected, only the request below is made.
                        if (null != iSportStepInterface) {
                            todayStepCount = iSportStepInterface.getCurrentTimeSportStep();
                            // setTodayStepCount reads the count again from
                            // invitedStepsResponseModelV2, so the service value read just above is
                            // replaced by the model's count before anything is drawn.
                            setTodayStepCount();
                            ToastUtil.show(getApplicationContext(), "数据已更新");
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    // The friend step list request goes out whether or not the service read
                    // succeeded. Its reply redraws the screen in the get_friend_step_list case of
                    // onResponseSuccess.
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("account_id", AppModel.getAppModel().getAccountId());
                    params.put("friend_id", FortuneApplication.mFriend_id);
                    RequestUtil.get(WalkFortuneActivityV2New.this, Constants.RequestId.get_friend_step_list, "get_friend_step_list", params);
                    break;
                case R.id.btv_oneThousandToTenThousand:
                    // Flip first, then draw from the new value. Starting from false, the first tap
                    // opens the list and shows the up arrow.
                    oneExtend = !oneExtend;
                    if (oneExtend) {
                        rvOne.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);
                        // setCompoundDrawables draws a drawable only within its bounds, so bounds
                        // are set to its minimum size before it is attached; without this the
                        // arrow would not show.
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        // The arrow goes in the right-hand slot only; the other three slots are
                        // cleared to null.
                        btvOne.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        rvOne.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvOne.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.btv_tenThousandToTwentyThousand:
                    // The second band toggles rvTen and btvTen. Each case from here to the seventh
                    // band follows the same open and close steps with its own flag, list and
                    // header.
                    twoExtend = !twoExtend;
                    if (twoExtend) {
                        rvTen.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvTen.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        rvTen.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvTen.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.btv_twentyThousandToThirtyThousand:
                    // Third band, from rv_twenty_to_thirty.
                    threeExtend = !threeExtend;
                    if (threeExtend) {
                        rvTwenty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvTwenty.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        rvTwenty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvTwenty.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.btv_thirtyThousandTofortyThousand:
                    // Fourth band, from rv_thirty_to_forty.
                    fourExtend = !fourExtend;
                    if (fourExtend) {
                        rvThirty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvThirty.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        rvThirty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvThirty.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.btv_fortyThousandToFiftyThousand:
                    // Fifth band, from rv_forty_to_fifty.
                    fiveExtend = !fiveExtend;
                    if (fiveExtend) {
                        rvForty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvForty.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        rvForty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvForty.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.btv_fiftyThousandToSixtyThousand:
                    // Sixth band, from rv_fifty_to_sixty.
                    sixExtend = !sixExtend;
                    if (sixExtend) {
                        rvFifty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvFifty.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        rvFifty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvFifty.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.btv_sixtyThousandToSeventyThousand:
                    // Seventh band, from rv_sixty_to_seventy. No band covers counts above 70,000.
                    sevenExtend = !sevenExtend;
                    if (sevenExtend) {
                        rvSixty.setVisibility(View.VISIBLE);
                        drawable = getResources().getDrawable(R.drawable.up);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvSixty.setCompoundDrawables(null, null, drawable, null);
                    } else {
                        rvSixty.setVisibility(View.GONE);
                        drawable = getResources().getDrawable(R.drawable.down);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        btvSixty.setCompoundDrawables(null, null, drawable, null);
                    }
                    break;
                case R.id.text_guize:
                    // The rules page opens on top of this screen, and this screen stays in the
                    // back stack.
                    startActivity(new Intent(v.getContext(), BonusRulesActivity.class));
                    break;
            }


        }
    };

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // The back view of titleBar doubles as the page title and gets this screen's label.
        TextView textView = (TextView) titleBar.findViewById(R.id.back);
        textView.setText("好友佣金");
    }

    @Override
    public void onTitleBarClick(int id) {
        super.onTitleBarClick(id);
    }

    /**
     * Today's step count. The refresh tap sets it from the service, and every setTodayStepCount
     * sets it from the model. It is passed to each adapter through setStepCount, decides which
     * band opens on its own, and goes to ReceiveBonusActivity as realSteps.
     */
    private int todayStepCount;


    @Override
    public int getLayoutres() {
        // Layout that holds every view bindViews looks up.
        return R.layout.zoucaiyun_v2;
    }

    /**
     * Left empty. The first data comes from the intent extra in initView and from the request sent
     * in onResume.
     */
    @Override
    public void doFirstRequest() {

    }

    /**
     * Adapter row position and list index of the last status-3 entry tapped in any of the seven
     * lists. The WITHDRAWAL_* case reads both against its own list. For example, a tap on row 5 at
     * list index 3 stores position 5 and contentPostion 3.
     */
    private int position;
    private int contentPostion;

    @Override
    public void initOnCreateState() {

    }

    /**
     * Fills the header, list and text fields. initView calls it before ViewUtil.setListener and
     * before setTodayStepCount, both of which read these fields.
     */
    private void bindViews() {
        btvOne = (BaseTextView) findViewById(R.id.btv_oneThousandToTenThousand);
        btvTen = (BaseTextView) findViewById(R.id.btv_tenThousandToTwentyThousand);
        btvTwenty = (BaseTextView) findViewById(R.id.btv_twentyThousandToThirtyThousand);
        btvThirty = (BaseTextView) findViewById(R.id.btv_thirtyThousandTofortyThousand);
        btvForty = (BaseTextView) findViewById(R.id.btv_fortyThousandToFiftyThousand);
        btvFifty = (BaseTextView) findViewById(R.id.btv_fiftyThousandToSixtyThousand);
        btvSixty = (BaseTextView) findViewById(R.id.btv_sixtyThousandToSeventyThousand);

        rvOne = (NoScrolledRecycleView) findViewById(R.id.rv_one_to_ten);
        rvTen = (NoScrolledRecycleView) findViewById(R.id.rv_ten_to_twenty);
        rvTwenty = (NoScrolledRecycleView) findViewById(R.id.rv_twenty_to_thirty);
        rvThirty = (NoScrolledRecycleView) findViewById(R.id.rv_thirty_to_forty);
        rvForty = (NoScrolledRecycleView) findViewById(R.id.rv_forty_to_fifty);
        rvFifty = (NoScrolledRecycleView) findViewById(R.id.rv_fifty_to_sixty);
        rvSixty = (NoScrolledRecycleView) findViewById(R.id.rv_sixty_to_seventy);

        tvStepCount = (TextView) findViewById(R.id.tv_stepCount);
        tvMoney = (TextView) findViewById(R.id.tv_money);
    }

    /**
     * One static unit id goes with every ad report, so only ad_unit_name tells the seven lists
     * apart.
     */
    private static String ADMOB_AD_UNIT_ID_BY_ADAPTER = "YOUR_ADMOB_AD_UNIT_ID";
    /**
     * Logs an ad load for the named list by posting to statistic_ad_visit_log with request id 32.
     * This activity's onResponseSuccess has no case for that id, so the reply changes nothing
     * here.
     */
    public void onWalkAdLoaded(String unitName) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("ad_unit_name", unitName);
        params.put("ad_unit_id", ADMOB_AD_UNIT_ID_BY_ADAPTER);
        params.put("event", "load");
        params.put("platform", "android");
        RequestUtil.postParams(this, 32, "statistic_ad_visit_log", params);
    }

    /**
     * Same report as onWalkAdLoaded, except that event is "click".
     */
    public void onWalkAdClicked(String unitName) {
        Hashtable<String, Object> params = new Hashtable<String, Object>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("ad_unit_name", unitName);
        params.put("ad_unit_id", ADMOB_AD_UNIT_ID_BY_ADAPTER);
        params.put("event", "click");
        params.put("platform", "android");
        RequestUtil.postParams(this, 32, "statistic_ad_visit_log", params);
    }
    @Override
    protected void onDestroy() {
        // Undoes the EventBus registration made in initView before the base class tears down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The order matters: the step service starts binding first, views are looked up next,
     * listeners are attached after that, and only then is the intent model drawn, because the last
     * two steps use the fields bindViews sets.
     */
    @Override
    public void initView(View view) {
        try {
            // Any exception from register is dropped, so the screen still builds if registration
            // fails.
            EventBus.getDefault().register(this);
        } catch (Exception e) {
            //忽略
        }
        stepInit();
        bindViews();
        // The rules link and the two refresh views are found through the passed root view. The
        // seven headers come from the fields that bindViews already set.
        ViewUtil.setListener(clickListener, view.findViewById(R.id.text_guize),
                view.findViewById(R.id.image_refresh),
                view.findViewById(R.id.ll_refresh),
                btvOne,
                btvTen,
                btvTwenty,
                btvThirty,
                btvForty,
                btvFifty,
                btvSixty);
        // If no "model" extra was passed, nothing is drawn here, and the screen stays empty until
        // the onResume request returns.
        invitedStepsResponseModelV2 = (InvitedStepsResponseModelV2) getIntent().getSerializableExtra("model");

        if (invitedStepsResponseModelV2 != null) {
            setTodayStepCount();
        }


    }

    /**
     * Redraws everything from invitedStepsResponseModelV2, which must be non-null, since it is
     * read without a check. The step and money totals are always updated. If today_received_record
     * is null, it returns before the adapters, so the lists keep whatever an earlier call built.
     */
    private void setTodayStepCount() {
        todayStepCount = invitedStepsResponseModelV2.getToday_step_count();

        // Money is shown with String.valueOf of the model's today_bonus_total, with no rounding or
        // formatting.
        tvMoney.setText(String.valueOf(invitedStepsResponseModelV2.getToday_bonus_total()));
        tvStepCount.setText(String.valueOf(todayStepCount));

        InvitedStepsResponseModelV2.TodayReceivedRecordEntity today_received_record = invitedStepsResponseModelV2.getToday_received_record();
        if (today_received_record == null) {
            return;
        }
        // A null list from the server becomes an empty list, so the adapter gets a non-null list;
        // the third and fourth are the exception noted below.
        one = today_received_record.getOne();
        if (one == null) {
            one = new ArrayList<>();
        }
        // A new layout manager is set on every call, because the adapter set after it is also new.
        rvOne.setLayoutManager(new LinearLayoutManager(this));
        // Ad load and click events from this list are logged under steps_list_01. Each later band
        // uses the next number, up to steps_list_07.
        oneAdapter = new StepV2AdapterByInvited(this, this, one, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_01");
            }

            @Override
            public void onAdClicked() {
                onWalkAdClicked("steps_list_01");
            }
        });
        // The step count is set on the adapter before it is attached, so its first bind already
        // has today's count.
        oneAdapter.setStepCount(todayStepCount);
        rvOne.setAdapter(oneAdapter);

        two = today_received_record.getTwo();
        if (two == null) {
            two = new ArrayList<>();
        }
        rvTen.setLayoutManager(new LinearLayoutManager(this));
        stepTwoAdapter = new StepV2AdapterByInvited(this, this, two, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_02");
            }

            @Override
            public void onAdClicked() {
                onWalkAdClicked("steps_list_02");
            }
        });
        stepTwoAdapter.setStepCount(todayStepCount);
        rvTen.setAdapter(stepTwoAdapter);

        // If this list is null it goes to the adapter as null, unlike the first, second, fifth,
        // sixth and seventh lists.
        three = today_received_record.getThree();
        // A missing third or fourth list stays null, which the adapter shows as no rows.
        rvTwenty.setLayoutManager(new LinearLayoutManager(this));
        stepThreeAdapter = new StepV2AdapterByInvited(this, this, three, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_03");
            }

            @Override
            public void onAdClicked() {
                onWalkAdClicked("steps_list_03");
            }
        });
        stepThreeAdapter.setStepCount(todayStepCount);
        rvTwenty.setAdapter(stepThreeAdapter);

        // Same treatment as the third list: a null value is passed on unchanged.
        four = today_received_record.getFour();
        rvThirty.setLayoutManager(new LinearLayoutManager(this));
        stepFourAdapter = new StepV2AdapterByInvited(this, this, four, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_04");
            }

            @Override
            public void onAdClicked() {
                onWalkAdClicked("steps_list_04");
            }
        });
        stepFourAdapter.setStepCount(todayStepCount);
        rvThirty.setAdapter(stepFourAdapter);

        five = today_received_record.getFive();
        if (five == null) {
            five = new ArrayList<>();
        }
        rvForty.setLayoutManager(new LinearLayoutManager(this));
        stepFiveAdapter = new StepV2AdapterByInvited(this, this, five, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_05");
            }

            @Override
            public void onAdClicked() {
                onWalkAdClicked("steps_list_05");
            }
        });
        stepFiveAdapter.setStepCount(todayStepCount);
        rvForty.setAdapter(stepFiveAdapter);

        six = today_received_record.getSix();
        if (six == null) {
            six = new ArrayList<>();
        }
        rvFifty.setLayoutManager(new LinearLayoutManager(this));
        stepSixAdapter = new StepV2AdapterByInvited(this, this, six, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_06");
            }

            @Override
            public void onAdClicked() {
                onWalkAdClicked("steps_list_06");
            }
        });
        stepSixAdapter.setStepCount(todayStepCount);
        rvFifty.setAdapter(stepSixAdapter);

        seven = today_received_record.getSeven();
        if (seven == null) {
            seven = new ArrayList<>();
        }
        rvSixty.setLayoutManager(new LinearLayoutManager(this));
        stepSevenAdapter = new StepV2AdapterByInvited(this, this, seven, new StepAdListener() {
            @Override
            public void onAdLoaded() {
                onWalkAdLoaded("steps_list_07");
            }

            @Override
            public void onAdClicked() {
                onWalkAdClicked("steps_list_07");
            }
        });
        stepSevenAdapter.setStepCount(todayStepCount);
        rvSixty.setAdapter(stepSevenAdapter);

        // This must run after all seven adapters exist, because it sets a listener on each of
        // them. Each redraw attaches new listeners to the new adapters.
        initListener();
        //根据不同的步数显示不同的步数
        if (todayStepCount <= 10000) {
            // performClick toggles the band, so it is clicked only while the list is hidden.
            // Otherwise a redraw would close a band the user had left open.
            if (rvOne.getVisibility() != View.VISIBLE) {
                btvOne.performClick();
            }
        } else if (todayStepCount > 10000 && todayStepCount <= 20000) {
            if (rvTen.getVisibility() != View.VISIBLE) {
                btvTen.performClick();
            }
        } else if (todayStepCount > 20000 && todayStepCount <= 30000) {
            if (rvTwenty.getVisibility() != View.VISIBLE) {
                btvTwenty.performClick();
            }
        } else if (todayStepCount > 30000 && todayStepCount <= 40000) {
            if (rvThirty.getVisibility() != View.VISIBLE) {
                btvThirty.performClick();
            }
        } else if (todayStepCount > 40000 && todayStepCount <= 50000) {
            if (rvForty.getVisibility() != View.VISIBLE) {
                btvForty.performClick();
            }
        } else if (todayStepCount > 50000 && todayStepCount <= 60000) {
            if (rvFifty.getVisibility() != View.VISIBLE) {
                btvFifty.performClick();
            }
        } else if (todayStepCount > 60000 && todayStepCount <= 70000) {
            if (rvSixty.getVisibility() != View.VISIBLE) {
                btvSixty.performClick();
            }
        }
    }

    /**
     * Sets one handler per band. Each handler reacts only to a tap on the tv_status view of a
     * holdType 1 row whose entry has status 3, and ignores every other tap.
     */
    private void initListener() {

        oneAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int holdType, int itemPositon, int contentPosition, Object data) {
                if (holdType == 1) {
                    if (view.getId() == R.id.tv_status) {
                        // data is cast without a check, so this relies on the adapter passing the
                        // entry for that row.
                        InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity e = (InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity) data;
                        if (e.getData().getStatus() == 3) {
                            // Saved before the new screen opens, so the later WITHDRAWAL_*
                            // response can find this entry again.
                            position = itemPositon;
                            contentPostion = contentPosition;
                            // Passes the entry's min_step as the step threshold and its money as
                            // the bonus amount.
                            startReceivingBonusActivity(e.getData().getMin_step(), e.getData().getMoney());
                        }
                    }
                }
            }
        });
        stepTwoAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int holdType, int itemPositon, int contentPosition, Object data) {
                if (holdType == 1) {
                    if (view.getId() == R.id.tv_status) {
                        InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity e = (InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity) data;
                        if (e.getData().getStatus() == 3) {
                            position = itemPositon;
                            contentPostion = contentPosition;
                            startReceivingBonusActivity(e.getData().getMin_step(), e.getData().getMoney());
                        }
                    }
                }
            }
        });
        stepThreeAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int holdType, int itemPositon, int contentPosition, Object data) {
                if (holdType == 1) {
                    if (view.getId() == R.id.tv_status) {
                        InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity e = (InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity) data;
                        if (e.getData().getStatus() == 3) {

                            position = itemPositon;
                            contentPostion = contentPosition;
                            startReceivingBonusActivity(e.getData().getMin_step(), e.getData().getMoney());
                        }
                    }
                }
            }
        });
        stepFourAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int holdType, int itemPositon, int contentPosition, Object data) {
                if (holdType == 1) {
                    if (view.getId() == R.id.tv_status) {
                        InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity e = (InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity) data;
                        if (e.getData().getStatus() == 3) {
                            position = itemPositon;
                            contentPostion = contentPosition;
                            startReceivingBonusActivity(e.getData().getMin_step(), e.getData().getMoney());
                        }
                    }
                }
            }
        });
        stepFiveAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int holdType, int itemPositon, int contentPosition, Object data) {
                if (holdType == 1) {
                    if (view.getId() == R.id.tv_status) {
                        InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity e = (InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity) data;
                        if (e.getData().getStatus() == 3) {

                            position = itemPositon;
                            contentPostion = contentPosition;
                            startReceivingBonusActivity(e.getData().getMin_step(), e.getData().getMoney());
                        }
                    }
                }
            }
        });
        stepSixAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int holdType, int itemPositon, int contentPosition, Object data) {
                if (holdType == 1) {
                    if (view.getId() == R.id.tv_status) {
                        InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity e = (InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity) data;
                        if (e.getData().getStatus() == 3) {

                            position = itemPositon;
                            contentPostion = contentPosition;
                            startReceivingBonusActivity(e.getData().getMin_step(), e.getData().getMoney());
                        }
                    }
                }
            }
        });
        stepSevenAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @SuppressLint("Range")
            @Override
            public void onItemClick(View view, int holdType, int itemPositon, int contentPosition, Object data) {
                if (holdType == 1) {
                    if (view.getId() == R.id.tv_status) {
                        InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity e = (InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity) data;
                        if (e.getData().getStatus() == 3) {

                            position = itemPositon;
                            contentPostion = contentPosition;
                            startReceivingBonusActivity(e.getData().getMin_step(), e.getData().getMoney());
                        }
                    }
                }
            }
        });
    }

    /**
     * Hands the tapped entry to ReceiveBonusActivity. The amount goes through the static
     * FortuneApplication.cur_bonus_money rather than the intent, and the threshold and today's
     * count go as the extras steps and realSteps.
     */
    private void startReceivingBonusActivity(int steps, double cur_bonus_money) {
        // Set before startActivity, so the value is already in place when the new screen reads it.
        FortuneApplication.cur_bonus_money = cur_bonus_money;

        Intent intent = new Intent(this, ReceiveBonusActivity.class);
        intent.putExtra("steps", steps);
        intent.putExtra("realSteps", todayStepCount);
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] result, @NonNull Bundle b) {
        super.onResponseSuccess(requestCode, result, b);
        // Handles two kinds of reply: the friend step list, which redraws everything, and the
        // seven WITHDRAWAL_* codes, each of which updates one entry in its own band.
        switch (requestCode) {
            case Constants.RequestId.get_friend_step_list:
                try {
                    // Decodes the body with the platform default charset, and an empty body ends
                    // the handler with nothing changed.
                    String message = new String(result);
                    if (TextUtils.isEmpty(message)) return;
                    // Any exception from parsing or redrawing is dropped by the catch below, and
                    // the screen keeps what it last showed.
                    invitedStepsResponseModelV2 = GsonUtils.fromJson(message, InvitedStepsResponseModelV2.class);
                    setTodayStepCount();
                } catch (Exception e) {

                }
                break;
            case Constants.RequestId.WITHDRAWAL_ONE://领取奖励
                // Marks the stored entry as status 1 in place, in the same list the adapter shows,
                // so the redrawn row picks up the change.
                one.get(contentPostion).getData().setStatus(1);
                // The gap between adapter row and list index goes to setAdCount. For example, row
                // 5 with index 3 gives 2.
                oneAdapter.setAdCount(position - contentPostion);
                // Only the tapped row is rebound, not the whole list.
                oneAdapter.notifyItemChanged(position);
                ToastUtil.show(this, "领取成功");
                break;
            case Constants.RequestId.WITHDRAWAL_TWO:
                // Second band. Each case from here to WITHDRAWAL_SEVEN repeats the same three
                // steps against its own list and adapter.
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
    public void onResponseError(int requestCode, int error, String errMsg, @NonNull Bundle b) {
        // Errors get only the base class handling, and the screen keeps its current data.
        super.onResponseError(requestCode, error, errMsg, b);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("friend_id", FortuneApplication.mFriend_id);
        // Runs each time the screen comes to the front, including the first time, so returning
        // from ReceiveBonusActivity or BonusRulesActivity reloads the friend's list.
        RequestUtil.get(this, Constants.RequestId.get_friend_step_list, "get_friend_step_list", params);
    }


    @Override
    public String getPosName() {
        // Name this screen reports through BaseActivity.
        return "steps_list";
    }

    @Override
    public String getPosId() {
        // Id this screen reports through BaseActivity.
        return "YOUR_AD_POS_ID";
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    // -----计步service-----
    private void stepInit() {
        // 启动并绑定计步服务
        Intent intent = new Intent(this, TodayStepService.class);
        // The service is started before binding, so it keeps running after this activity unbinds.
        startService(intent);
        // BIND_AUTO_CREATE creates the service if it is not running. Until onServiceConnected
        // runs, iSportStepInterface stays null and a refresh tap skips the step read.
        bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // asInterface wraps the binder so that getCurrentTimeSportStep can be called on
                // it. A disconnect leaves this field unchanged.
                iSportStepInterface = ISportStepInterface.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
    }
}
