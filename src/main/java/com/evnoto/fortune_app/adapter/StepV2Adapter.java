/*
 * Drives a step-reward list mixing banner-ad rows with step-level rows over the base class's AD
 * and CONTENT view types. layoutId and createViewHolder pair AD with item_ad and AdHolder, and
 * every other type with item_stepfortune and StepFortuneHolder; refreshView then dispatches by
 * type. Content rows map their adapter position to an index in mData after subtracting the ad rows
 * above, set a status button from the level's status, and report taps through onItemClickListener.
 * Ad rows load one express banner through the shared mTTAdNative and report clicks and shows to
 * the StepAdListener.
 */
package com.evnoto.fortune_app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.holder.AdHolder;
import com.evnoto.fortune_app.adapter.holder.BaseRecyclerHolder;
import com.evnoto.fortune_app.adapter.holder.StepFortuneHolder;
import com.evnoto.fortune_app.constant.TTAdManagerHolder;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;

import java.util.List;

public class StepV2Adapter extends BaseRecyclerAdapter<List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity>, UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity, BaseRecyclerHolder> {

    private static final String TAG = "StepAdapter";

    private TTAdNative mTTAdNative;
    /**
     * Holds the most recently loaded banner; each ad load overwrites it.
     */
    private TTNativeExpressAd mTTAd;     //穿山甲 banner广告

    Context mContext;
    Activity mActivity;
    /**
     * Same list passed to the base class; indexed by content position, not adapter position.
     */
    List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> mData;

    public StepV2Adapter(Activity activity, Context context, List<UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity> data,StepAdListener listener) {
        super(context, data);
        mContext = context;
        mActivity = activity;
        mData = data;
        this.listener = listener;
        // One ad loader per adapter, shared by every ad row.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

    }

    /**
     * Number of ad rows above the step row bound last; refreshStepView subtracts it from the
     * adapter position to index mData.
     */
    int adCount = 0;

    /**
     * Any type other than AD gets a step holder, which receives the type too.
     */
    @Override
    protected BaseRecyclerHolder createViewHolder(int viewType, View itemView) {
        if (viewType == AD) {
            return new AdHolder(itemView);
        }
        return new StepFortuneHolder(viewType, itemView);
    }

    @Override
    protected int layoutId(int viewType) {
        if (viewType == AD) {
            return R.layout.item_ad;
        } else {
            return R.layout.item_stepfortune;
        }
    }

    /**
     * Types other than CONTENT and AD bind nothing.
     */
    @Override
    protected void refreshView(BaseRecyclerHolder holder, int position) {
        if (this.getItemViewType(position) == CONTENT) {
            refreshStepView((StepFortuneHolder) holder, position);
        } else if (this.getItemViewType(position) == AD) {
            refreshADView((AdHolder) holder, position);
        }

    }

    /**
     * No request is made when isShowAD is 0, leaving the container as it is; otherwise each bind
     * starts a new load.
     */
    private void refreshADView(AdHolder holder, int postion) {
        if (FortuneApplication.isShowAD != 0) {
            loadBannerAd(holder.bannerContainer);
        }
    }

    private String getBannerPosID() {
        return "YOUR_BANNER_POS_ID";
    }

    private String getBannerTTID() {
        return "YOUR_STEP_BANNER_CODE_ID";
    }


    /**
     * Requests a 600 by 90 dp express banner with the step code id; the container is filled later,
     * from the render callback.
     */
    private void loadBannerAd(final FrameLayout bannerContainer) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getBannerTTID())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90)
                .setExpressViewAcceptedSize(600,90)  //期望模板广告view的size,单位dp
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed load clears the container, so a recycled row shows no earlier ad.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, bannerContainer);
                // Rendering is asynchronous; the view is added only in onRenderSuccess.
                mTTAd.render();
            }
        });
    }

    StepAdListener listener;
    /**
     * Forwards a click to listener.onAdClicked and a show to listener.onAdLoaded; the listener is
     * the one passed to the constructor.
     */
    private void bindAdListener(TTNativeExpressAd ad, final FrameLayout bannerContainer) {


        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdLoaded();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Removing old views first keeps a single ad view in the container.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });

    }

    protected void refreshStepView(StepFortuneHolder holder, final int postion) {
        // The ad rows above this one are counted, e.g. position 5 (one ad row, at 3) reads
        // mData.get(4); the index is fixed at bind time and reused by the click handler.
        adCount = adRowsAbove(postion);
        final int contentPostion = postion - adCount;
        final UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity entity = mData.get(contentPostion);
        // A null entry or null data returns early, so the holder keeps the text and click listener
        // of its previous row.
        if (entity == null) {
            return;
        }
        UploadStepsResponseModelV2.TodayReceivedRecordEntity.Entity.DataEntity dataEntity = entity.getData();
        if (dataEntity == null) {
            return;
        }
        holder.tvTitle.setText(dataEntity.getMin_step() + "步佣金");
        holder.tvDesc.setText(dataEntity.getMin_step() + "步至" + dataEntity.getMax_step() + "步可领取");
        int status = dataEntity.getStatus();
        // Re-enabled on every bind because status 5 disables the button, and a recycled holder
        // would otherwise stay disabled.
        holder.tvStatus.setEnabled(true);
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

            // E.g. min step 5000 with stepCount 3200 shows "差1800步"; stepCount is whatever
            // setStepCount last stored.
            holder.tvStatus.setText("差" + (dataEntity.getMin_step() - stepCount) + "步");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
        } else if (status == 5) {
            holder.tvStatus.setText("佣金已被偷");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
            holder.tvStatus.setEnabled(false);
        }
        // A new listener replaces the old one on each bind; it reports the view type, adapter
        // position, mData index and entity captured at bind time, and does nothing when no item
        // listener is set.
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, StepV2Adapter.this.getItemViewType(postion), postion, contentPostion, entity);
                }
            }
        });
    }

    /**
     * Set by setStepCount; changing it does not rebind rows already shown.
     */
    int stepCount;

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    /**
     * Returns the ad count from the most recently bound step row, so it depends on which row bound
     * last.
     */
    public int getAdCount() {
        return adCount;
    }

    /**
     * A value set here is overwritten by the next refreshStepView.
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }
}
