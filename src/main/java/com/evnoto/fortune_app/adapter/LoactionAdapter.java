/*
 * Lists today's step milestones, and each row shows its minimum step count and a status label
 * styled by status code. The label for status 4 uses the count set through setStepCount. tv_type
 * is registered as a child click view, so the host's item-child click listener receives label
 * taps.
 */
package com.evnoto.fortune_app.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;

public class LoactionAdapter extends BaseQuickAdapter<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity, BaseViewHolder> {

    private Context mContext;
    /**
     * Steps walked, as given to setStepCount; it is 0 until set.
     */
    int stepCount;

    public LoactionAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity item) {
        // A null item or null data returns early and leaves the recycled row as it was last bound.
        if (item == null) {
            return;
        }
        UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity.DataEntity data = item.getData();
        if (data == null) {
            return;
        }
        helper.setText(R.id.tv_step, "" + data.getMin_step());

        int status = data.getStatus();//1已领取，2已错过，3待领取，4未达标
        // Claimed rows grey out their step number; every other status uses word_36.
        if (status == 1) {
            helper.setTextColor(R.id.tv_step, mContext.getResources().getColor(R.color.word_9e));
        } else {
            helper.setTextColor(R.id.tv_step, mContext.getResources().getColor(R.color.word_36));
        }
        if (status == 1) {//已领取
            helper.setText(R.id.tv_type, "已领取");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_9e));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_grey);
        } else if (status == 2) {//已错过
            helper.setText(R.id.tv_type, "已错过");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_orange));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_orange);
        } else if (status == 3) {//待领取
            helper.setText(R.id.tv_type, "待领取");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_3e));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_transparent);
        } else if (status == 4) {//未达标
            // Shows the shortfall: min_step 5000 with stepCount 3200 gives "差1800步". If stepCount
            // is above min_step, the number is negative.
            helper.setText(R.id.tv_type, "差" + (data.getMin_step() - stepCount) + "步");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.word_3e));
            helper.setBackgroundRes(R.id.tv_type, R.drawable.button_transparent);
        }
        helper.addOnClickListener(R.id.tv_type);
    }

    /**
     * No rebind happens here, so the new count reaches only rows bound afterwards unless the
     * caller notifies the adapter.
     */
    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }
}
