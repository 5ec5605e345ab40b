/*
 * Shows the account's messages as a paged RecyclerView list and loads one banner ad into
 * bannerContainer. initView sets up the adapter, requests the first page and starts the ad load.
 * onResponseSuccess parses each page, replaces or appends the list data and advances pageIndex.
 * The load-more listener then asks for the next page with the same getMessage call. Ad shows and
 * clicks are reported to a statistics endpoint, and the loaded ad is destroyed in onDestroy.
 */
package com.evnoto.fortune_app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.WebActivity;
import com.evnoto.fortune_app.adapter.MessageAdapter;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.constant.Constants.RequestId;
import com.evnoto.fortune_app.constant.MsgKey;
import com.evnoto.fortune_app.constant.TTAdManagerHolder;
import com.evnoto.fortune_app.constant.key.ProfileKey;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.model.MessageModel;

import java.util.Hashtable;
import java.util.List;

public class MessageActivity extends BaseActivity implements ProfileKey, View.OnClickListener {
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    MessageAdapter messageAdapter;
    /**
     * Next page number to request. It equals MsgKey.PAGE_INDEX until the first page is parsed, and
     * that equality is how onResponseSuccess tells a first load from a later one.
     */
    private int pageIndex = MsgKey.PAGE_INDEX;

    @Override
    public void initOnCreateState() {
        setNeedScroll(false);
    }

    @Override
    public int getLayoutres() {
        return R.layout.activity_message;
    }

    @Override
    public String getPosId() {
        return "";
    }

    @Override
    public String getPosName() {
        return "";
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView title = titleBar.findViewById(R.id.back);
        title.setText(R.string.message_title);
    }

    @Override
    public void initView(View rootView) {
        initAdapter();
        getMessage();

        // The ad loader must exist before loadBannerAd, which uses it straight away.
        mTTAdBannerNative = TTAdManagerHolder.get().createAdNative(this);
        loadBannerAd(bannerContainer);
    }




    @BindView(R.id.bannerContainer)
    FrameLayout bannerContainer;
    /**
     * Banner广告使用
     */
    private TTNativeExpressAd mTTBannerAd;
    private TTAdNative mTTAdBannerNative;

    private void loadBannerAd(FrameLayout bannerContainer) {
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(getBannerTTID())
                .setSupportDeepLink(true)
                .setImageAcceptedSize(600, 90) //期望模板广告view的size
                .setExpressViewAcceptedSize(600f, 90f)//期望模板广告的大小
                .build();
        //请求Banner广告，对请求回来的广告做处理
        mTTAdBannerNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // On a load error the container is emptied so no earlier ad view stays on screen.
                bannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first returned ad is used. A null or empty list leaves the container as
                // it was. The ad view is added only after rendering succeeds, in onRenderSuccess.
                mTTBannerAd = ads.get(0);
                bindBannerAdListener(mTTBannerAd, bannerContainer);
                mTTBannerAd.render();
            }
        });
    }

    private void bindBannerAdListener(TTNativeExpressAd bannerAd, FrameLayout bannerContainer) {
        //设置广告互动监听回调
        bannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // Shows and clicks send the same record, differing only in event, under request id
                // 20. onResponseSuccess and onResponseError take no action for that id.
                Hashtable params = new Hashtable();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("ad_unit_name", "message");
                params.put("ad_unit_id", getBannerTTID());
                params.put("event", "click");
                params.put("platform", "android");
                RequestUtil.postParams(MessageActivity.this, 20, "statistic_ad_visit_log", params);
            }

            @Override
            public void onAdShow(View view, int type) {
                Hashtable params = new Hashtable();
                params.put("account_id", AppModel.getAppModel().getAccountId());
                params.put("ad_unit_name", "message");
                params.put("ad_unit_id", getBannerTTID());
                params.put("event", "load");
                params.put("platform", "android");
                RequestUtil.postParams(MessageActivity.this, 20, "statistic_ad_visit_log", params);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Old views are removed first, so the container holds only the newly rendered ad.
                bannerContainer.removeAllViews();
                bannerContainer.addView(view);
            }
        });
    }


    private void initAdapter() {
        rvMessage.setLayoutManager(new LinearLayoutManager(this));
        messageAdapter = new MessageAdapter(this, R.layout.item_message);
        rvMessage.setAdapter(messageAdapter);
        // A tap opens WebActivity only when is_link is 1 and the link URL is non-empty.
        // Concatenating with an empty string turns a null title into the text "null" instead of a
        // null extra.
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageModel.DataBean.MessagesBean bean = (MessageModel.DataBean.MessagesBean) adapter.getData().get(position);
            if (bean.getIs_link() == 1 && !TextUtils.isEmpty(bean.getLink_url())) {
                startActivity(new Intent(MessageActivity.this, WebActivity.class).putExtra("url", bean.getLink_url()).putExtra("title", "" + bean.getTitle()));
            }
        });
    }


    private void setLoadMoreListener() {
        // Registered only after the first page arrives, so the adapter asks for more only once
        // there is data. Each request reuses getMessage with the current pageIndex.
        messageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getMessage();
            }
        }, rvMessage);
    }

    /**
     * Sends pageIndex without changing it. The index advances only after a reply is parsed, so a
     * failed page is requested again with the same number.
     */
    private void getMessage() {
        Hashtable params = new Hashtable();
        params.put("account_id", AppModel.getAppModel().getAccountId());
        params.put("page_size", MsgKey.PAGE_SIZE_COMMON);
        params.put("page_number", pageIndex);
        RequestUtil.get(this, RequestId.get_messages, "get_messages", params);
    }

    @Override
    public void onResponseSuccess(int requestType, byte[] data, @NonNull Bundle extra) {
        super.onResponseSuccess(requestType, data, extra);
        if (requestType == RequestId.get_messages) {
            String json = new String(data);
            // An empty body ends paging without advancing pageIndex.
            if (TextUtils.isEmpty(json)) {
                messageAdapter.loadMoreEnd();
                return;
            }
            try {
                MessageModel model = GsonUtils.fromJson(json, MessageModel.class);
                List<MessageModel.DataBean.MessagesBean> list = model.getData().getMessages();
                // A page shorter than PAGE_SIZE_COMMON counts as the last. With a page size of 10,
                // a reply of 7 messages calls loadMoreEnd, while exactly 10 calls loadMoreComplete
                // and lets another request follow.
                if (list.size() == 0 || list.size() < MsgKey.PAGE_SIZE_COMMON) {
                    messageAdapter.loadMoreEnd();
                } else {
                    messageAdapter.loadMoreComplete();
                }

                // The first page replaces any data and turns on load-more. Later pages are
                // appended after the existing items.
                if (pageIndex == MsgKey.PAGE_INDEX) {
                    messageAdapter.setNewData(model.getData().getMessages());
                    setLoadMoreListener();
                } else {
                    messageAdapter.addData(model.getData().getMessages());
                }
                pageIndex++;
            } catch (Exception e) {
                messageAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onResponseError(int requestType, int httpCode, String errorMessage, @NonNull Bundle extra) {
        super.onResponseError(requestType, httpCode, errorMessage, extra);
        if (requestType == RequestId.get_messages) {
            // Puts the load-more footer into its failed state. pageIndex is unchanged, so the next
            // attempt asks for the same page.
            messageAdapter.loadMoreFail();
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills rvMessage and bannerContainer through MessageActivity_ViewBinding, which looks
        // them up in the window's decor view, so the layout must already be in place.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // The ad is null when none ever loaded. It is released before the base class teardown.
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void doFirstRequest() {

    }


    /**
     * The same code id is used to request the banner and to tag every statistics record.
     */
    private String getBannerTTID() {
        return "944571852";
    }

}
