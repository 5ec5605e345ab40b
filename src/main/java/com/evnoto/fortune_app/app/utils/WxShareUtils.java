/*
 * Static helpers that share text to the WeChat timeline or a web page to a chosen scene. Each call
 * builds its own IWXAPI handle from the given app id, fills one WXMediaMessage and sends it in one
 * SendMessageToWX.Req; no state is kept between calls.
 */
package com.evnoto.fortune_app.app.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxShareUtils {

    /**
     * 分享文字
     * @param context
     * @param appId
     * @param text
     */
    public static void shareTxt(Context context,String appId,String text){
        // Made fresh on every call, so nothing is cached or shared between shares.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);  //appID
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;    //设置文本
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = "Will be ignored";
        msg.description = text;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("text");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline; //发送到朋友圈
        api.sendReq(req);
    }


    /**
     * shareTo becomes Req.scene, e.g. SendMessageToWX.Req.WXSceneSession for a chat; the bitmap
     * becomes the thumbnail through setThumbImage.
     */
    public static void shareWeb(Context context,String appId,String webpageUrl,String tittle,String description,Bitmap bitmap,int shareTo) {
        IWXAPI api = WXAPIFactory.createWXAPI(context,	appId);
        // When WeChat is not installed, a toast is shown and the method returns before any message
        // is built.
        if (!api.isWXAppInstalled()) {
            ToastUtil.show(context, "您还没有安装微信");
            return;
        }
        //初始化一个WXWebpageObject，填写url
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;
        //用WXWebpageObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = tittle;
        msg.description =description;
        msg.setThumbImage(bitmap);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "wechatShareWeb";     //transaction字段用于唯一标识一个请求，这个必须要有
        req.message = msg;
        req.scene = shareTo;  //对应微信的分享到朋友圈还是好友
        //(调用api接口，发送数据到微信)
        api.sendReq(req);
    }

    /**
     * Gives tags like text followed by the current milliseconds; shareTxt is its only caller,
     * since shareWeb uses a fixed tag.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
