/*
 * Binds one row per step level: the level's minimum step count, greyed once claimed, and a tv_type
 * label chosen by the level's status code, with a remaining-steps text computed from stepCount for
 * status 4.
 */
package com.evnoto.fortune_app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;

public class StepLevelAdapter extends BaseQuickAdapter<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity, BaseViewHolder> {

    private Context mContext;
    public StepLevelAdapter(Context context, int layoutResId) {
        super(layoutResId);
        mContext = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity item) {
        // A null item or a null data entity skips binding, leaving a recycled row's previous text
        // in place.
        if (item == null) {
            return;
        }
        UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity.DataEntity dataEntity = item.getData();
        if (dataEntity == null) {
            return;
        }

        helper.setText(R.id.tv_step,""+ dataEntity.getMin_step());
        int status = dataEntity.getStatus();
        if (status == 1) {
            helper.setTextColor(R.id.tv_step, mContext.getResources().getColor(R.color.word_9e));
        } else {
            helper.setTextColor(R.id.tv_step, mContext.getResources().getColor(R.color.word_36));
        }
        // Status 1 to 5 map to the claimed, missed, waiting, short-of-steps and stolen labels; any
        // other value leaves tv_type as the last bind set it.
        if (status == 1) {
            helper.setText(R.id.tv_type, "已领取");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_9e));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_grey);

        } else if (status == 2) {
            helper.setText(R.id.tv_type, "已错过");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_orange));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_orange);
        } else if (status == 3) {
            helper.setText(R.id.tv_type, "待领取");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_3e));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_transparent);
        } else if (status == 4) {

            // Shows the steps still needed, e.g. min step 3000 and stepCount 1800 give "差1200步"; a
            // stepCount above the minimum yields a negative number.
            helper.setText(R.id.tv_type, "差"+(dataEntity.getMin_step()- stepCount)+"步");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_3e));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_transparent);
        } else if (status == 5) {
            helper.setText(R.id.tv_type, "已被偷");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_b8));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_grey);
        }

        // tv_type is registered for child clicks on every row whatever its status, so the handler
        // sees taps on claimed and missed rows too.
        helper.addOnClickListener(R.id.tv_type);
    }

    /**
     * Current step count, used only by the status 4 text; changing it does not refresh rows
     * already shown.
     */
    int stepCount;

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }


}
