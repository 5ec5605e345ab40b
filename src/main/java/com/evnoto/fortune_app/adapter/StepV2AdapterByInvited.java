/*
 * Binds a recycler list that mixes step-reward rows with banner ad rows. refreshView picks the
 * binder by view type. Content rows map back to an mData index by subtracting the ad rows above
 * them. Ad rows load a banner through the TTAdNative created in the constructor, and the loaded
 * ad's listener puts its rendered view into the row and reports shows and clicks to the
 * StepAdListener. Call setStepCount before rows are bound so the step shortfall shown is current.
 */
package com.evnoto.fortune_app.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.holder.AdHolder;
import com.evnoto.fortune_app.adapter.holder.BaseRecyclerHolder;
import com.evnoto.fortune_app.adapter.holder.StepFortuneHolder;
import com.evnoto.fortune_app.constant.TTAdManagerHolder;
import com.evnoto.fortune_app.model.InvitedStepsResponseModelV2;

import java.util.List;

public class StepV2AdapterByInvited extends BaseRecyclerAdapter<List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity>, InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity, BaseRecyclerHolder> {
    Activity mActivity;
    Context mContext;
    List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> mData;
    private static final String TAG = "StepAdapter";

    /**
     * Used only by status 4 to show how many steps are still missing; it is 0 until setStepCount
     * is called.
     */
    int stepCount;
    UnifiedBannerView bannerView;
    FrameLayout bannerContainer;
    /**
     * Each content bind overwrites this, so it holds the ad-row count above the most recently
     * bound row, not a list-wide total.
     */
    int adCount = 0;
    /**
     * Gets onAdLoaded when a banner is shown and onAdClicked on a click, with no null check.
     */
    StepAdListener listener;

    public StepV2AdapterByInvited(Activity mActivity, Context mContext, List<InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity> mData, StepAdListener listener) {
        super(mContext, mData);
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.mData = mData;
        this.listener = listener;
        // One ad loader per adapter, reused for every ad row.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);
    }

    @Override
    protected int layoutId(int viewType) {
        // Every view type other than AD gets the step row layout here and a StepFortuneHolder in
        // createViewHolder.
        if (viewType == AD) {
            return R.layout.item_ad;
        }
        return R.layout.item_stepfortune;
    }

    @Override
    protected BaseRecyclerHolder createViewHolder(int viewType, View view) {
        if (viewType == AD) {
            return new AdHolder(view);
        }
        return new StepFortuneHolder(viewType, view);
    }

    @Override
    protected void refreshView(BaseRecyclerHolder holder, int position) {
        if (getItemViewType(position) == CONTENT) {
            refreshStepView((StepFortuneHolder) holder, position);
        } else if (getItemViewType(position) == AD){
            refreshADView((AdHolder) holder,  position);
        }


    }

    private void refreshADView(AdHolder holder, int position) {
        // When isShowAD is 0 nothing is loaded, so a recycled container keeps whatever it already
        // held.
        if (FortuneApplication.isShowAD != 0){
            loadBannerAd(holder.bannerContainer);
        }
    }
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private void loadBannerAd(final FrameLayout bannerContainer) {
        // Requests a 600 by 90 express banner for the slot id from getBannerTTID.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getBannerTTID()) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90)
                .setExpressViewAcceptedSize(600, 90)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load error empties the row, so a recycled container does not keep an earlier
                // banner.
                bannerContainer.removeAllViews();
            }
            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Only the first returned ad is used; an empty result leaves the container
                // unchanged.
                if (ads == null || ads.size() == 0){
                    return;
                }
                // Shared by all ad rows, this points at the most recently loaded ad.
                mTTAd = ads.get(0);
                // The listener is bound before render() so that the render callbacks reach this
                // container.
                bindAdListener(mTTAd, bannerContainer);
                mTTAd.render();
            }
        });
    }

    private void bindAdListener(TTNativeExpressAd ad, final FrameLayout bannerContainer) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                listener.onAdClicked();
            }

            @Override
            public void onAdShow(View view, int type) {
                listener.onAdLoaded();
                Log.i(TAG, "onADExposure");
            }

            // A render failure leaves the container as it was.
            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // The rendered view replaces any earlier child, so each container shows at most
                // one banner.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });
    }

    protected void refreshStepView(StepFortuneHolder holder, final int position) {
        // adCount is the number of ad rows above this one. Example: position 5 has one (at 3) and
        // reads mData index 4.
        adCount = adRowsAbove(position);
        final int contentPostion = position - adCount;
        final InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity entity = mData.get(contentPostion);
        // A null entry or null data returns early, leaving the holder showing its previous
        // binding.
        if (entity == null) {
            return;
        }

        final InvitedStepsResponseModelV2.TodayReceivedRecordEntity.Entity.DataEntity data = entity.getData();
        if (data == null) {
            return;
        }
        // Built from min_step and max_step; for example, min 3000 and max 6000 give a description
        // covering 3000 to 6000 steps.
        holder.tvTitle.setText(data.getMin_step() + "步佣金");
        holder.tvDesc.setText(data.getMin_step() + "步至" + data.getMax_step() + "步可领取");

        // Codes 1, 2 and 5 get grey labels and code 3 a red claim button. Code 4 shows min_step
        // minus stepCount, so min_step 5000 with stepCount 3200 shows 1800. Any other code keeps
        // the text and colours of the holder's last bind.
        int status = data.getStatus();
        holder.tvStatus.setEnabled(true);
        if (status == 1) {
            holder.tvStatus.setText("佣金已领取");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
        } else if (status == 2) {
            holder.tvStatus.setText("佣金已错过");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
        } else if (status == 3) {
            holder.tvStatus.setText("立即领取");
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.red_bg_no_board_rectangle));
        } else if (status == 4) {
            holder.tvStatus.setText("差" + (data.getMin_step() - stepCount) + "步");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
        } else if (status == 5) {
            holder.tvStatus.setText("佣金已被偷");
            holder.tvStatus.setTextColor(0xffB8B8B8);
            holder.tvStatus.setBackground(mContext.getResources().getDrawable(R.drawable.grey_bg_no_board_rectangle));
            // Only this branch disables the button; every bind enables it first.
            holder.tvStatus.setEnabled(false);
        }
        // Passes the adapter position and the contentPostion captured at bind time, plus the
        // entity; nothing happens unless onItemClickListener is set.
        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, getItemViewType(position), position, contentPostion, entity);
                }
            }
        });

    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getAdCount() {
        return adCount;
    }

    /**
     * The next content bind overwrites any value set here.
     */
    public void setAdCount(int adCount) {
        this.adCount = adCount;
    }

    private String getBannerPosID() {
        return "4020088364169337";
    }

    /**
     * The fixed slot id sent with each banner request.
     */
    private String getBannerTTID() {
        return "938959024";
    }
}
