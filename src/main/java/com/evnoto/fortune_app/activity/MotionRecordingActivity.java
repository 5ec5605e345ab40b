/*
 * Shows a user's step history as a pager of weeks. doFirstRequest asks for the account's step
 * range. onResponseSuccess turns the "steps" map inside the response's data object into day and
 * step pairs, cuts them into pages of up to seven days and passes them to
 * MotionRecordingPagerAdapter, which draws each page as a horizontal bar chart. The header shows
 * the avatar, plus the total steps and day span of the first week after loading and of the
 * selected week after each page change. ButterKnife fills the view fields in onCreate.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.BarChartAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.key.ProfileKey;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.StepRangeModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public class MotionRecordingActivity extends BaseActivity implements ProfileKey, View.OnClickListener {

    @BindView(R.id.image_icon) ImageView imageIcon;
    @BindView(R.id.tv_step)    TextView  tvStep;
    @BindView(R.id.tv_recording_time)
    TextView tvRecordingTime;
    @BindView(R.id.vp_motion_banner)
    ViewPager mVpMotionBanner;
    /**
     * Created once in initView; later data goes through its setData.
     */
    MotionRecordingPagerAdapter motionRecordingPagerAdapter;

    @Override
    public String getPosName() {
        return "home_ads";
    }

    @Override
    public String getTTAdId() {
        return "938959798";
    }

    @Override
    public String getPosId() {
        return "";
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_motion_recording;
    }

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        ((TextView) titleBar.findViewById(R.id.back)).setText(R.string.motion_recording);
    }

    @Override
    public void initView(View view) {
        // Loads the avatar URL stored under "avatar", cropped to a circle. An empty string is
        // passed when none is stored.
        getManager().load(sharedPreferences.getString("avatar", ""))
                .transform(new CircleCrop())
                .into((ImageView) view.findViewById(R.id.image_icon));
        motionRecordingPagerAdapter= new MotionRecordingPagerAdapter();
        mVpMotionBanner.setAdapter(motionRecordingPagerAdapter);
        mVpMotionBanner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages come from the same list, so position is in range. An empty week returns early
                // because setTitle reads its first element.
                List<StepRangeModel.StepsDays> weekDays= motionRecordingPagerAdapter.getStepDays().get(position);
                if(weekDays.isEmpty()||weekDays.size()==0) return;
                setTitle(weekDays);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void doFirstRequest() {
        Hashtable<String, Object> params = new Hashtable<>();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        // The answer comes back through onResponseSuccess, matched by the STEP_RANGE request id.
        RequestUtil.get(this, Constants.RequestId.STEP_RANGE, "step_range", params);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onResponseSuccess(int requestCode, byte[] results, @NonNull Bundle options) {
        super.onResponseSuccess(requestCode, results, options);
        if(requestCode == Constants.RequestId.STEP_RANGE){
            // Decodes the body with the platform default charset; an empty body or a missing data
            // object leaves the screen unchanged.
            String response = new String(results);
            if(TextUtils.isEmpty(response)) return;
            try{
                JSONObject jsonObject = new JSONObject(response).optJSONObject("data");
                if(jsonObject == null) return;
                // getString returns the nested value as JSON text, which is parsed again into a
                // map keyed by day string. A missing "steps" key throws JSONException, caught
                // below.
                String stepsMapStr = jsonObject.getString("steps");
                Map<?, ?> stepsMap = GsonUtils.fromJsonMap(stepsMapStr);
                List<StepRangeModel.StepsDays> stepsDaysList =new ArrayList<>();
                for (Map.Entry<?, ?> entry : stepsMap.entrySet()) {
                    // Keys must be Strings and values Doubles for these casts. Each value is
                    // truncated to int steps, so 1234.0 becomes 1234.
                    stepsDaysList.add(new StepRangeModel.StepsDays((String) entry.getKey(), ((Double) entry.getValue()).intValue()));
                }
                Collections.reverse(stepsDaysList);

                //将集合中的元素反序(也就是反向输出)：
                Collections.reverse(stepsDaysList);
                List<List<StepRangeModel.StepsDays>> weekPagers = new ArrayList<>();
                // Ceiling division by seven: 30 days give 30 / 7 = 4 full weeks plus 1 for the
                // remainder, so 5 pages.
                int weekCount = stepsDaysList.size() % 7 == 0 ? stepsDaysList.size() / 7 : (stepsDaysList.size() / 7) + 1;//判断一个月分为多少周
                for (int i = 0; i < weekCount; i++) {
                    List<StepRangeModel.StepsDays> week = new ArrayList<>();//声明一周的集合
                    // Page i takes indices 7i to 7i+6. The bound check cuts the last page short:
                    // page 4 of 30 days holds only indices 28 and 29.
                    for (int j = i * 7; j <= ((i + 1) * 7) - 1; j++) {
                        if (j <= stepsDaysList.size() - 1) {
                            week.add(stepsDaysList.get(j));
                        }
                    }
                    weekPagers.add(week);
                }
                // With an empty map there are no pages, and the header keeps its previous text.
                if (!weekPagers.isEmpty()) setTitle(weekPagers.get(0));
                motionRecordingPagerAdapter.setData(weekPagers);

            }catch(JSONException ex){
                ex.printStackTrace();
            }
        }
    }

    private void setTitle(List<StepRangeModel.StepsDays> weekDays){
        // Sums the week's steps, so 3000, 4500 and 2500 show "10000步". The list must not be empty,
        // because its first and last elements are read.
        int totalSteps = 0;
        for (int i = 0; i < weekDays.size(); i++) {
            totalSteps = totalSteps + weekDays.get(i).getStep();
        }
        tvStep.setText(totalSteps + "步");
        String day = weekDays.get(0).getDay();
        String nextDay = weekDays.get(weekDays.size() - 1).getDay();
        // Shows the last five characters of the first day, a hyphen, then the last day's string
        // cut at the first day's length minus five. A day string shorter than five characters
        // throws.
        tvRecordingTime.setText(day.substring(day.length() - 5) + "-" + nextDay.substring(day.length() - 5));
    }

    @Override
    public void onResponseError(int requestCode, int errorCode, String message, @NonNull Bundle options) {
        super.onResponseError(requestCode, errorCode, message, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields from the inflated layout through
        // MotionRecordingActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    public class MotionRecordingPagerAdapter extends PagerAdapter{

        /**
         * One inner list per page, each with up to seven days. It starts empty, so getCount is 0
         * before data arrives.
         */
        private List<List<StepRangeModel.StepsDays>> stepDays =new ArrayList<>();
        private LayoutInflater layoutInflater;

        public List<List<StepRangeModel.StepsDays>> getStepDays() {
            return stepDays;
        }

        MotionRecordingPagerAdapter() {
        }


        public void setData(List<List<StepRangeModel.StepsDays>> stepDays) {
            // Keeps the given list itself rather than a copy; notifyDataSetChanged then rebuilds
            // the pages.
            this.stepDays = stepDays;
            notifyDataSetChanged();

        }

        @NotNull
        @Override
        public Object instantiateItem(@NotNull ViewGroup container, int position) {

            layoutInflater = (LayoutInflater) MotionRecordingActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Each page inflates its own layout and gets a new BarChartAdapter fed with that
            // page's week.
            View layout = layoutInflater.inflate(R.layout.item_motion_recording_banner, container, false);
            RecyclerView  rvSevenBarChart=(RecyclerView) layout.findViewById(R.id.rv_seven_bar_chart);

            BarChartAdapter barChartAdapter = new BarChartAdapter(container.getContext(), R.layout.item_bar_chart);
            rvSevenBarChart.setAdapter(barChartAdapter);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(container.getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvSevenBarChart.setLayoutManager(linearLayoutManager);
            barChartAdapter.setNewData(stepDays.get(position));

            container.addView(layout);
            return layout;
        }

        @Override
        public int getCount() {
            return stepDays.size();
        }

        @Override
        public void destroyItem(@NotNull ViewGroup container, int position, @NotNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NotNull Object object) {
            // POSITION_NONE makes the ViewPager drop every existing page on notifyDataSetChanged,
            // so pages already built are instantiated again with the new data.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(@NotNull View view, @NotNull Object object) {
            // instantiateItem returns the page view as its key, so key and view match by identity.
            return view == object;
        }

    }
}
