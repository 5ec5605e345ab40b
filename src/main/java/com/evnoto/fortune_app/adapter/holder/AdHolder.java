/*
 * Row holder for ad rows, exposing the FrameLayout a loaded banner view is put in.
 */
package com.evnoto.fortune_app.adapter.holder;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.evnoto.fortune_app.R;

public class AdHolder extends BaseRecyclerHolder{
    @BindView(R.id.bannerContainer)
    public FrameLayout bannerContainer;

    public AdHolder(View itemView) {
        super(itemView);
    }
}
