/*
 * Draws one vertical bar per day of a step range, with the day and the step count as labels and a
 * bar height in proportion to the steps.
 */
package com.evnoto.fortune_app.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.utils.DisplayUtil;
import com.evnoto.fortune_app.model.StepRangeModel;

public class BarChartAdapter extends BaseQuickAdapter<StepRangeModel.StepsDays, BaseViewHolder> {

    private Context mContext;
    public BarChartAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, StepRangeModel.StepsDays item) {
        // Keeps the last two characters of the day string, so a value ending in "-07" shows "07";
        // a shorter string makes substring throw.
        helper.setText(R.id.tv_day, item.getDay().substring(item.getDay().length() - 2));
        helper.setText(R.id.tv_step, "" + item.getStep());
        // The test is strictly greater, so exactly 10000 steps still gets the blue style.
        if (item.getStep() > 10000) {
            helper.setTextColor(R.id.tv_step, mContext.getResources().getColor(R.color.bg_ffbe00));
            helper.setTextColor(R.id.tv_day, mContext.getResources().getColor(R.color.bg_ffbe00));
            helper.setBackgroundRes(R.id.v_bar, R.drawable.bar_chart_light_yelow);
        } else {
            helper.setTextColor(R.id.tv_step, mContext.getResources().getColor(R.color.word_cc));
            helper.setTextColor(R.id.tv_day, mContext.getResources().getColor(R.color.word_cc));
            helper.setBackgroundRes(R.id.v_bar, R.drawable.bar_chart_deep_blue);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) helper.getView(R.id.v_bar).getLayoutParams();
        // The height is step/20000 of what DisplayUtil.dip2px returns for 150. If that is 450,
        // then 5000 steps gives (int)112.5 = 112, and more than 20000 steps goes past 450.
        int height = (int) (((float)item.getStep()/20000.0F)*DisplayUtil.dip2px(mContext, 150.0F));
        // A non-zero height under 10 is raised to 10, so 300 steps (6.75, cut to 6) becomes 10;
        // zero steps stays at 0.
        layoutParams.height = height<10&&item.getStep()!=0? 10 :height;
        helper.getView(R.id.v_bar).setLayoutParams(layoutParams);
    }

}
