/*
 * Binds a RecyclerView list that mixes banner-ad rows and step-reward rows. createViewHolder and
 * layoutId pick the holder and layout by view type, and refreshView sends each bind to the ad or
 * step path. An ad bind builds a fresh UnifiedBannerView in that row's container and loads it. A
 * step bind maps the row position to an mData index and shows the reward's step range and claim
 * status. Banner exposure and clicks are passed on to the StepAdListener.
 */
package com.evnoto.fortune_app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.holder.AdHolder;
import com.evnoto.fortune_app.adapter.holder.BaseRecyclerHolder;
import com.evnoto.fortune_app.adapter.holder.StepFortuneHolder;
import com.evnoto.fortune_app.model.UploadStepsResponseModel;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;

import java.util.List;

/**
 * Ad rows (view type 0) and step rows (any other type) share one list. A step row's index in mData
 * is its position minus adCount, the number of ad rows above it.
 */
public class StepAdapter extends BaseRecyclerAdapter<List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity>,
        UploadStepsResponseModel.TodayReceivedRecordEntity.OneEntity,
        BaseRecyclerHolder> implements UnifiedBannerADListener {
    private static final String TAG = "StepAdapter";
    /**
     * The single live banner, replaced by getBanner on each ad-row bind.
     */
    UnifiedBannerView bannerView;
    /**
     * Current step total, set from outside, used to show how many steps a row still lacks.
     */
    int stepCount;
    /**
     * Ad rows above the step row bound last. Every step-row bind overwrites it, and getAdCount
     * reads it.
     */
    int adCount = 0;
    Context mContext;
    Activity mActivity;
    List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> mData;
    StepAdListener listener;
    /**
     * Container of the ad row bound most recently. getBanner adds the new banner here, so this
     * must be set first.
     */
    FrameLayout bannerContainer;

    public StepAdapter(Activity mActivity, Context mContext, List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> datas,
                       StepAdListener listener) {
        super(mContext, datas);
        this.mContext = mContext;
        this.mActivity = mActivity;
        // The same list is passed to the base class and kept as mData, which step rows index into.
        this.mData = datas;
        this.listener = listener;
    }

    /**
     * A failed load is ignored, and the listener hears nothing.
     */
    @Override
    public void onNoAD(AdError adError) {

    }

    @Override
    protected BaseRecyclerHolder createViewHolder(int viewType, View view) {
        // View type AD gets an AdHolder; every other type gets a StepFortuneHolder, which also
        // receives the type.
        if (viewType == AD) {
            return new AdHolder(view);
        } else {
            return new StepFortuneHolder(viewType, view);
        }
    }

    @Override
    protected void refreshView(BaseRecyclerHolder holder, int position) {
        // Types other than CONTENT and AD are created as step holders but are not bound here.
        if (getItemViewType(position) == CONTENT) {
            refreshStepView((StepFortuneHolder) holder, position);
        } else if (getItemViewType(position) == AD) {
            refreshADView((AdHolder) holder, position);
        }
    }

    private void refreshADView(AdHolder holder, int position) {
        // Ad rows stay empty when isShowAD is 0.
        if (FortuneApplication.isShowAD != 0) {
            bannerContainer = holder.bannerContainer;
            getBanner().loadAD();
        }

    }

    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // The banner spans the full screen width, with height equal to width/6.4 rounded. A 1080
        // px wide screen gives a 1080x169 banner.
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    private UnifiedBannerView getBanner() {
        // Each bind replaces the previous banner, so only one UnifiedBannerView is alive at a
        // time. The old one is taken out of the row that holds it, which may be another holder's.
        if (bannerView != null) {
            ((ViewGroup) bannerView.getParent()).removeView(bannerView);
            bannerView.destroy();
        }
        // Passing this as listener routes the banner's events to the callbacks below.
        bannerView = new UnifiedBannerView(mActivity, "YOUR_APP_ID", getBannerPosID(), this);
        // 30 is given to the SDK as the banner's refresh interval.
        bannerView.setRefresh(30);
        // The banner refreshes itself until destroyed, so it goes when the closed activity's
        // window lets go of it.
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mActivity.isDestroyed()) {
                    ((UnifiedBannerView) v).destroy();
                }
            }
        });
        bannerContainer.addView(bannerView, getUnifiedBannerLayoutParams());
        return bannerView;
    }

    /***
     * 广告
     */
    @Override
    public void onADReceive() {
        Log.i(TAG, "onADReceive");
    }

    @Override
    public void onADExposure() {
        Log.i(TAG, "onADExposure");
        // Exposure, not receipt, is what tells the listener the ad loaded.
        listener.onAdLoaded();
    }

    @Override
    public void onADClosed() {
        Log.i(TAG, "onADClosed");
    }

    @Override
    public void onADClicked() {
        // Logs the click URL from the banner's extra map when it has one.
        Log.i(TAG, "onADClicked : " + (bannerView.getExt() != null ? bannerView.getExt().get("clickUrl") : ""));
        listener.onAdClicked();
    }

    @Override
    public void onADLeftApplication() {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay() {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay() {
        Log.i(TAG, "onADCloseOverlay");
    }

    protected void refreshStepView(StepFortuneHolder holder, int position) {
        // adCount is the number of ad rows above this one. For example, position 5 has one (at 3)
        // and reads mData index 4.
        adCount = adRowsAbove(position);
        // contentPostion indexes mData, which holds step rows only.
        int contentPostion = position - adCount;
        final UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity itemData = mData.get(contentPostion);
        // A null entry or null data leaves whatever the reused holder showed before.
        if (itemData == null) return;
        UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity.DataEntity dataEntity = itemData.getData();
        if (dataEntity == null) return;
        holder.tvTitle.setText(dataEntity.getMin_step() + "步佣金");
        holder.tvDesc.setText(dataEntity.getMin_step() + "步至" + dataEntity.getMax_step() + "步可领取");
        // Status 1 is claimed, 2 missed, 3 ready to claim (white on red), and 4 not reached yet.
        // Any other value leaves the previous status text and style.
        int status = dataEntity.getStatus();
        if (status == 1) {
            holder.tvStatus.setText("已领取");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
        } else if (status == 2) {
            holder.tvStatus.setText("已错过");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
        } else if (status == 3) {
            holder.tvStatus.setText("待领取");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.red_bg_no_board_rectangle));
        } else if (status == 4) {
            // Shows the steps still missing: with min_step 3000 and stepCount 1800, the label
            // shows 1200. setStepCount must run before binding for this number to be current.
            holder.tvStatus.setText("差" + (dataEntity.getMin_step() - stepCount) + "步");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
        }
        // The click listener captures this bind's position and contentPostion and passes both,
        // with the item, to the base class's onItemClickListener.
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getItemViewType(position), position, contentPostion, itemData);
                }
            }
        });
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    /**
     * Reflects the step row bound last.
     */
    public int getAdCount() {
        return adCount;
    }

    /**
     * Replaces the ad count until the next step row is bound, which counts it again.
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    private String getBannerPosID() {
        return "YOUR_BANNER_POS_ID";
    }

    @Override
    protected int layoutId(int viewType) {
        // Same view-type split as createViewHolder: AD gets the ad layout, and every other type
        // gets the step layout.
        if (viewType == AD) {
            return R.layout.item_ad;
        } else {
            return R.layout.item_stepfortune;
        }
    }

}
