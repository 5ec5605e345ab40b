/*
 * Fills a RecyclerView list of StepGroupItem entries, where an item's getType value picks either a
 * ranking row or a banner-ad row. The listener constructor registers both layouts, creates the ad
 * loader and stores the StepAdListener; convert then switches on the row's view type. Ranking rows
 * get a rank badge, a head image, text fields hidden when empty and a state label. Ad rows, when
 * FortuneApplication.isShowAD is nonzero, go through loadBannerAd, which requests one express
 * banner, and bindAdListener, which reports clicks and shows to the listener and puts the rendered
 * view into the row's container.
 */
package com.evnoto.fortune_app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.utils.ImageLoadUtil;
import com.evnoto.fortune_app.constant.TTAdManagerHolder;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.StepGroupItem;

import java.util.List;

public class StepGroupAdapter extends BaseQuickAdapter<StepGroupItem, BaseViewHolder> {

    /**
     * Context used for Glide and image loading, color lookups and creating the ad loader.
     */
    private Context mContext;

    /**
     * Registers one layout for every row; unlike the listener constructor it sets up no multi-type
     * delegate, ad loader or listener.
     */
    public StepGroupAdapter(Context context, int layoutResId) {
        super(layoutResId);
        this.mContext = context;
    }


    public StepGroupAdapter(Context context, StepAdListener listener) {
        // The cast to List makes the call pick the list overload of the super constructor over the
        // int layout one.
        super((List<StepGroupItem>) null);
        mContext = context;
        setMultiTypeDelegate(new MultiTypeDelegate<StepGroupItem>() {
            @Override
            protected int getItemType(StepGroupItem entity) {
                //根据你的实体类来判断布局类型
                return entity.getType();
            }
        });
        // Type 1 maps to the ad layout and 0 to the ranking layout; these numbers must match the
        // values StepGroupItem.getType returns and the cases in convert.
        getMultiTypeDelegate().
                registerItemType(1, R.layout.item_ad)
                .registerItemType(0, R.layout.item_step_ranging);

        // The ad loader is created once per adapter and shared by every ad row's load.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(mContext);

        adStep = true;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, StepGroupItem item) {
        // The view type comes from the delegate above, so 0 is a ranking row and 1 an ad row; any
        // other type binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                // The badge is shown only when the ranking is not -1; for -1 it is hidden and its
                // text and background are left as they were.
                helper.setGone(R.id.tv_ranking, item.getRanking() != -1);
                if (item.getRanking() != -1) {
                    // Ranks 1 to 3 show a medal image with empty text; any other rank shows its
                    // number on a transparent background, e.g. rank 7 shows "7".
                    switch (item.getRanking()) {
                        case 1:
                            helper.setText(R.id.tv_ranking, "");
                            helper.setBackgroundRes(R.id.tv_ranking, R.mipmap.ic_ranking_first);
                            break;
                        case 2:
                            helper.setText(R.id.tv_ranking, "");
                            helper.setBackgroundRes(R.id.tv_ranking, R.mipmap.ic_ranking_second);
                            break;
                        case 3:
                            helper.setText(R.id.tv_ranking, "");
                            helper.setBackgroundRes(R.id.tv_ranking, R.mipmap.ic_ranking_thrid);
                            break;
                        default:
                            helper.setText(R.id.tv_ranking, String.valueOf(item.getRanking()));
                            helper.setBackgroundRes(R.id.tv_ranking, R.drawable.button_transparent);
                            break;
                    }
                }
                // Group rows get a rounded-rectangle image (radius argument 5) with the group
                // placeholder; user rows are circle-cropped, with the default head as both
                // placeholder and error image.
                if (item.isGroup()) {
                    ImageLoadUtil.setRoundedRectangleImage(mContext, item.getImage(),
                            5, helper.getView(R.id.iv_head), R.mipmap.ic_head_group_default);
                } else {
                    Glide.with(mContext).load(item.getImage())
                            .placeholder(R.mipmap.ic_head_default)
                            .error(R.mipmap.ic_head_default)
                            .transform(new CircleCrop())
                            .into(((ImageView) helper.getView(R.id.iv_head)));
                }
                // Each text view is shown only when its string is non-empty, and its text is set
                // either way.
                helper.setGone(R.id.tv_name, !TextUtils.isEmpty(item.getName()));
                helper.setText(R.id.tv_name, item.getName());
                helper.setGone(R.id.tv_tag, !TextUtils.isEmpty(item.getTag()));
                helper.setText(R.id.tv_tag, item.getTag());
                helper.setGone(R.id.tv_black, !TextUtils.isEmpty(item.getNumberBlack()));
                helper.setText(R.id.tv_black, item.getNumberBlack());
                helper.setGone(R.id.tv_red, !TextUtils.isEmpty(item.getNumberRed()));
                helper.setText(R.id.tv_red, item.getNumberRed());
                helper.setGone(R.id.tv_state, !TextUtils.isEmpty(item.getStateText()));
                if (!TextUtils.isEmpty(item.getStateText())) {
                    // The current account's own row is checked first, so it shows "我自己" even when
                    // it is also marked stealable. A recycled holder drops an earlier row's click.
                    helper.getView(R.id.tv_state).setOnClickListener(null);
                    if (AppModel.getAppModel().getAccountId() == item.getUserID()) {
                        helper.setText(R.id.tv_state, "我自己");
                        helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.word_5b));
                        helper.setBackgroundRes(R.id.tv_state, R.drawable.button_transparent);
                    } else if (item.isCanGrab()) {
                        helper.setText(R.id.tv_state, "可偷取");
                        // Registers tv_state as a child-click view, so the adapter's item-child
                        // click listener receives taps only on stealable rows.
                        helper.addOnClickListener(R.id.tv_state);
                        helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.white));
                        helper.setBackgroundRes(R.id.tv_state, R.drawable.bg_red_f9_eb_gradation_10);
                    } else {
                        helper.setText(R.id.tv_state, item.getStateText());
                        helper.setTextColor(R.id.tv_state, mContext.getResources().getColor(R.color.word_a3));
                        helper.setBackgroundRes(R.id.tv_state, R.drawable.button_transparent);
                    }
                }
                break;
            case 1:
                // Each bind of an ad row starts a new ad request, so scrolling a recycled ad row
                // back into view loads again.
                if (FortuneApplication.isShowAD != 0) {
                    loadBannerAd(helper.getView(R.id.bannerContainer));
                }
                break;
            default:
                break;
        }
    }


    /**
     * banner规模的广告
     */

    private TTNativeExpressAd mTTAd;     //穿山甲 banner广告
    /**
     * Created only by the listener constructor; used by loadBannerAd.
     */
    private TTAdNative mTTAdNative;
    private boolean adStep = false;

    /**
     * Builds a 600 by 90 express banner slot with the ranking code id and loads it asynchronously;
     * the container is filled only later, from the render callback.
     */
    private void loadBannerAd(final FrameLayout bannerContainer) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getBannerTTID())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90)
                .setExpressViewAcceptedSize(600,90)
                .build();


        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                // A failed load clears the container, so no earlier ad stays in a recycled row.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // An empty result leaves the container as it was.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used; mTTAd holds the most recent one for the whole
                // adapter, so a later load in another row replaces it.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd, bannerContainer);
                // Rendering is asynchronous; the view reaches the container only in
                // onRenderSuccess.
                mTTAd.render();
            }
        });
    }

    /**
     * Receives ad click and show events; set only by the listener constructor.
     */
    StepAdListener listener;

    /**
     * Connects ad events to the StepAdListener: a click calls onAdClicked and a show calls
     * onAdLoaded.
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

            // A render failure leaves the container unchanged.
            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first keeps a single ad view in the container when the row is rebound
                // or two loads finish.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });

    }

    private String getBannerPosID() {
        return "YOUR_BANNER_POS_ID";
    }

    /**
     * Code id passed to AdSlot.setCodeId in loadBannerAd.
     */
    private String getBannerTTID() {
        return "YOUR_RANKING_BANNER_CODE_ID";              //排名列表广告
    }

}
