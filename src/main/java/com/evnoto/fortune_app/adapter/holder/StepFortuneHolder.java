/*
 * Row holder for a step-reward entry, exposing its gift image, title, description and status
 * views.
 */
package com.evnoto.fortune_app.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.evnoto.fortune_app.R;

public class StepFortuneHolder extends BaseRecyclerHolder {
    @BindView(R.id.iv_gift)
    public ImageView ivGift;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.tv_status)
    public TextView tvStatus;

    public StepFortuneHolder(View itemView) {
        super(itemView);
    }

    /**
     * The view type argument is ignored, so this acts like the single-argument constructor.
     */
    public StepFortuneHolder(int itemViewType, View itemView) {
        super(itemView);
    }
}
