/*
 * Offers sharing a web page through the WeChat SDK, either to a chat or to the timeline, and then
 * lets the user claim a red_packet bonus. A tap on a share button records the chosen scene in
 * reqStatus, and when a sticky WxBean event arrives on the main thread the FortuneDialog is shown
 * only if that scene was the timeline. The dialog's receive button posts gain_bonus, and
 * onResponseSuccess toasts the money from the reply and moves on to CashOutActivity. A 400 error
 * on that request is reported as already claimed today instead of going to the base error handler.
 */
package com.evnoto.fortune_app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseActivity;
import com.evnoto.fortune_app.app.utils.GsonUtils;
import com.evnoto.fortune_app.app.utils.RequestUtil;
import com.evnoto.fortune_app.app.utils.ToastUtil;
import com.evnoto.fortune_app.app.utils.WxShareUtils;
import com.evnoto.fortune_app.constant.Constants;
import com.evnoto.fortune_app.constant.eventbean.WxBean;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.ui.customView.FortuneDialog;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Hashtable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvWechat;
    private TextView tvWeibo;
    private IWXAPI api;
    private FortuneDialog dialog;
    /**
     * 0 after a chat share, 1 after a timeline share; the default 0 also holds before any share.
     */
    int reqStatus;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        TextView back = (TextView) titleBar.findViewById(R.id.back);
        back.setText(R.string.fenxiang_de_jiangjin);
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
    }

    @Override
    public void initView(View view) {
        try {
            // Any exception from registration is swallowed so the views are still bound.
            EventBus.getDefault().register(this);
        } catch (Exception ignored) {
        }
        bindViews();
        // The activity is passed as both context and click listener; onClick's iv_close and
        // tv_receiving cases are not bound in bindViews.
        dialog = new FortuneDialog(this, this);
    }

    @Override
    public int getLayoutres() {
        return R.layout.fenxiang;
    }

    private void bindViews() {
        tvWechat = (TextView) findViewById(R.id.tv_wechat);
        tvWeibo = (TextView) findViewById(R.id.tv_weibo);
        tvWechat.setOnClickListener(this);
        tvWeibo.setOnClickListener(this);
    }


    @SuppressLint("Range")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat:
                // WXSceneSession sends to a single chat; the launcher icon is decoded again on
                // each tap to serve as the share thumbnail.
                WxShareUtils.shareWeb(this, Constants.WX_APP_ID, Constants.SHARE_WEB_ADDRESS, "走财运健步", "每天走路领取节能环保佣金,点击即可领取!", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), SendMessageToWX.Req.WXSceneSession);
                reqStatus = 0;
                break;
            case R.id.tv_weibo:
                // This button shares to the WXSceneTimeline scene and sets reqStatus to 1, the
                // only value that lets the dialog appear.
                WxShareUtils.shareWeb(this, Constants.WX_APP_ID, Constants.SHARE_WEB_ADDRESS, "走财运健步", "每天走路领取节能环保佣金,点击即可领取!", BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher), SendMessageToWX.Req.WXSceneTimeline);
                reqStatus = 1;
                break;
            case R.id.iv_close:
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.tv_receiving:
                // The dialog is dismissed before posting, so it is gone while the claim request
                // runs.
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Hashtable<String, Object> hashtable = new Hashtable<>();
                hashtable.put("account_id", AppModel.getAppModel().getAccountId());
                hashtable.put("bonus_type", "red_packet");
                RequestUtil.postJson(ShareActivity.this, Constants.RequestId.WITHDRAWAL, "gain_bonus", GsonUtils.toJson(hashtable));
                break;
        }
    }

    /**
     * Sticky delivery means a WxBean posted before registration still reaches this method once
     * initView registers; MAIN mode runs dialog.show() on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onDialogShowByWxBean(WxBean wxBean) {
        // After a chat share reqStatus is 0 and the event is ignored.
        if (null != dialog && reqStatus == 1) {
            dialog.show();
        }
    }

    @Override
    public void doFirstRequest() {
    }

    @Override
    public void initOnCreateState() {

    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void handleMessage(@NonNull Message message) {

    }

    @Override
    public void onResponseSuccess(int requestCode, byte[] data, @NonNull Bundle param) {
        super.onResponseSuccess(requestCode, data, param);
        // super runs first for every request code; only the WITHDRAWAL reply gets extra handling
        // here.
        if (requestCode == Constants.RequestId.WITHDRAWAL) {
            String s = new String(data);
            // An empty body, a missing data object or an empty money string each return quietly
            // with no message.
            if (TextUtils.isEmpty(s)) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(s);
                JSONObject dataObject = jsonObject.optJSONObject("data");
                if (dataObject == null) {
                    return;
                }
                // optString yields an empty string when money is absent, which the check below
                // turns into an early return.
                String money = dataObject.optString("money");
                if (TextUtils.isEmpty(money)) {
                    return;
                }
                ToastUtil.show(this, "收到奖励 " + money + " 元");
                // finish() only schedules closing, so the startActivity call after it still runs.
                finish();
                startActivity(new Intent(this,CashOutActivity.class));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResponseError(int requestCode, int errCode, String errInfo, @NonNull Bundle param) {
        if (requestCode == Constants.RequestId.WITHDRAWAL) {
            // Only a 400 on WITHDRAWAL is consumed here; other codes for this request and every
            // other request fall through to the base handler.
            if (errCode == 400) {
                ToastUtil.show(this, "你今天的佣金已经领取过了");
                return;
            }
        }
        super.onResponseError(requestCode, errCode, errInfo, param);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public String getPosName() {
        return "share";
    }

    @Override
    public String getPosId() {
        return "YOUR_POS_ID";
    }
}
