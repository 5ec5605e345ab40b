/*
 * Daily check-in screen that loads the account's sign-in records, marks each signed day on a
 * single-month calendar and switches the check-in button between its signed and unsigned looks. A
 * tap on the button first tries an interaction ad, and the sign-in request is sent either straight
 * away when no ad is shown or once the ad is dismissed. The sign-in reply opens a bonus dialog and
 * re-fetches the records, so the calendar, the day count and the button all refresh through the
 * same initData path as the first load. Both requests send the account id from AppModel.
 */
package com.evnoto.fortune_app.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.DateTimeUtils;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.SingRecordModel;
import com.evnoto.fortune_app.ui.customView.dialog.ConfirmTitleBonusDialog;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

/**
 * 签到
 */
public class CheckInActivity extends BaseActivity implements View.OnClickListener, CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {
    private final static String TAG = "CheckInActivity";

    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.tv_year_month)
    TextView mTvYearMonth;
    @BindView(R.id.tv_week)
    TextView mTvWeek;
    @BindView(R.id.tv_check_in_record)
    TextView mTvCheckInRecord;
    @BindView(R.id.tv_check_in)
    TextView mTvCheckIn;

    @Override
    public int getLayoutres() {
        return R.layout.activity_check_in;
    }

    /**
     * Kept in a field so the dialog's own button listener can reach the instance and dismiss it.
     */
    ConfirmTitleBonusDialog confirmTitleBonusDialog;


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) titleBar.findViewById(R.id.back)).setText(R.string.check_in);
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    public void doFirstRequest() {

    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void initView(View view) {
        // Swiping is turned off in both views and only the current mode is kept, so the calendar
        // stays on the month being shown and the marks built in initData stay in view.
        mCalendarView.setWeekViewScrollable(false);
        mCalendarView.setMonthViewScrollable(false);
        mCalendarView.setOnYearChangeListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnlyCurrentMode();

        // The records request goes out before the labels are filled in, and its reply reaches
        // initData through onResponseSuccess.
        getCheckInRecord();

        mTvYearMonth.setText(DateTimeUtils.getInstance().getNowTime("yyyy年MM月"));
        mTvWeek.setText(DateTimeUtils.formatWeek(DateTimeUtils.getInstance().getNowTime()));
    }

    /**
     * Year and month come from the reply's top-level fields; only the day is taken from each
     * record, so every record is marked in that one month.
     */
    private void initData(SingRecordModel singRecordModel) {
        int year = Integer.parseInt(singRecordModel.getData().getYear());
        int month = Integer.parseInt(singRecordModel.getData().getMonth());

        Map<String, Calendar> map = new HashMap<>();
        String today = DateTimeUtils.getInstance().getNowTime("yyyy-MM-dd");
        boolean isSigned = false;

        // A record equal to today's date, formatted as yyyy-MM-dd, is what decides whether the
        // button is disabled.
        for (String string : singRecordModel.getData().getSign_records()) {
            if (today.equals(string)) {
                isSigned = true;
            }
            // Each record is split on '-', and its third part gives the day; for example a third
            // part of "07" parses to day 7.
            String dateParts[] = string.split("-");
            // The map is keyed by the Calendar's string form, so records that give equal keys
            // replace one another and setCheckInRecord gets the number of distinct keys, not the
            // raw record count. Every mark uses the same color and empty scheme text.
            map.put(getSchemeCalendar(year, month, Integer.parseInt(dateParts[2]), 0xFF40db25, "").toString(),
                    getSchemeCalendar(year, month, Integer.parseInt(dateParts[2]), 0xFF40db25, "")
            );
        }
        setCheckInRecord(map.size());
        setCheckInView(isSigned);
        mCalendarView.setSchemeDate(map);
    }

    public void onCalendarOutOfRange(Calendar calendar) {
    }

    public void onCalendarSelect(Calendar calendar, boolean isClick) {
    }

    public void onYearChange(int year) {
    }

    /**
     * The reply is handled in onResponseSuccess under GET_SIGN_RECORDS.
     */
    private void getCheckInRecord() {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.get(this, Constants.RequestId.GET_SIGN_RECORDS, "get_sign_records", hashtable);
    }

    /**
     * The reply is handled in onJsonSuccess under SIGN_IN.
     */
    private void signIn() {
        Hashtable<String, Object> hashtable = new Hashtable<>();
        hashtable.put("account_id", AppModel.getAppModel().getAccountId());
        RequestUtil.postParams(this, Constants.RequestId.SIGN_IN, "sign_in", hashtable);
    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] result, @NonNull Bundle bundle) {
        super.onResponseSuccess(requestCode, result, bundle);
        if (requestCode == Constants.RequestId.GET_SIGN_RECORDS) {
            String string = new String(result);
            // An empty body leaves the calendar, the count and the button as they were.
            if (TextUtils.isEmpty(string))
                return;
            initData(GsonUtils.fromJson(string, SingRecordModel.class));
        }
    }

    @Override
    public void onJsonSuccess(@NonNull JSONObject jsonObject, int requestCode, @NonNull Bundle extras) {
        super.onJsonSuccess(jsonObject, requestCode, extras);
        // The bonus shown comes from the data object's sign_bonus field; the records are then
        // fetched again so the new sign-in shows up on the calendar and the button.
        if (requestCode == Constants.RequestId.SIGN_IN) {
            showCheckBonusDialog(jsonObject.optJSONObject("data").optString("sign_bonus"));
            getCheckInRecord();
        }
    }

    @Override
    public void onResponseError(int requestCode, int resultCode, String result, @NonNull Bundle bundle) {
        super.onResponseError(requestCode, resultCode, result, bundle);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }

    /**
     * Set by showAd before the ad or sign-in starts, so any later tap on this screen does nothing
     * further.
     */
    boolean show = false;

    /**
     * The first tap shows the ad or signs in; while show is true, taps are ignored.
     */
    @OnClick(R.id.tv_check_in)
    public void onViewClicked() {
        if (!show) {
            showAd();
        }
    }

    /**
     * 设置签到记录
     *
     * @param size
     */
    private void setCheckInRecord(int size) {
        // The count is passed as the format argument of the day string.
        mTvCheckInRecord.setText(getString(R.string.day, size));
    }

    /**
     * 设置签到按钮状态
     *
     * @param status
     */
    private void setCheckInView(boolean status) {     //今日是否已签到
        if (status) {      //不可点击
            // Disabling clicks here works alongside the show flag: a day that is already signed
            // cannot start the ad and sign-in path at all.
            mTvCheckIn.setClickable(false);
            mTvCheckIn.setTextColor(getResources().getColor(R.color.word_4f));
            mTvCheckIn.setBackgroundResource(R.drawable.bg_grey_18);
            mTvCheckIn.setText(getString(R.string.check_in_already));
        } else {           //可点击
            mTvCheckIn.setClickable(true);
            mTvCheckIn.setTextColor(getResources().getColor(R.color.white));
            mTvCheckIn.setBackgroundResource(R.drawable.bg_deep_blue_gradation);
            mTvCheckIn.setText(getString(R.string.check_in));
        }
    }

    /**
     * If showInteractionAd reports that no ad was shown, sign-in goes straight out; otherwise
     * signIn waits for onInteractionAdDismiss.
     */
    private void showAd() {
        show = true;
        if (!showInteractionAd()) {
            signIn();
        }
    }

    @Override
    public String getTTAdId() {
        return "YOUR_TT_AD_ID";
    }

    @Override
    public String getInteractionID() {
        return "YOUR_INTERACTION_AD_ID";
    }

    /**
     * Closing the ad is what sends the sign-in request on the ad path.
     */
    @Override
    public void onInteractionAdDismiss() {
        super.onInteractionAdDismiss();
        signIn();
    }

    @Override
    public String getPosId() {
        return "";
    }

    @Override
    public String getPosName() {
        return "";
    }

    private void showCheckBonusDialog(String bonus) {
        // The bonus text is the server's value with a currency suffix appended; the dialog's only
        // button just closes it.
        confirmTitleBonusDialog = ConfirmTitleBonusDialog.newInstance(getString(R.string.get_sign_bonus), bonus + " 元 ");
        confirmTitleBonusDialog.show(getFragmentManager(), "bonus");
        confirmTitleBonusDialog.setOnBtnClickListener(new ConfirmTitleBonusDialog.OnBtnClickListener() {
            @Override
            public void onBtnClick(View view) throws Exception {
                confirmTitleBonusDialog.dismiss();
            }
        });
    }
}
