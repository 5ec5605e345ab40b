/*
 * Sends text, picture and web-page shares to WeChat through the Tencent OpenSDK from one shared
 * instance. getInstance builds that instance on its first call, creating and registering the
 * IWXAPI handle with the Context it was given; later calls return the same instance and ignore
 * their Context. Callers first get a ShareContent from one of the getShareContent factories, then
 * pass it with a scene flag to shareByWebchat, which switches on the content's share way and hands
 * it to a private sender. Each sender fills a WXMediaMessage, wraps it in a SendMessageToWX.Req
 * with a time-stamped transaction tag, and sends it through the shared handle.
 */
package com.evnoto.fortune_app.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatShareManager {

    /**
     * Set only by getInstance on its first call and never cleared, so it keeps the first Context
     * for as long as the class stays loaded.
     */
    private static WechatShareManager mInstance = null;
    /**
     * Created once in initWechatShare; every sender below sends through this one handle.
     */
    private IWXAPI mWXApi;
    /**
     * Read by shareWebPage, which uses it to load a thumbnail resource and to show a toast.
     */
    private Context mContext;

    /**
     * Share-way codes returned by ShareContent.getShareWay and matched in shareByWebchat; each
     * content subclass below returns exactly one of the four.
     */
    public static final int WECHAT_SHARE_WAY_TEXT = 1;
    public static final int WECHAT_SHARE_WAY_PICTURE = 2;
    public static final int WECHAT_SHARE_WAY_WEBPAGE = 3;
    public static final int WECHAT_SHARE_WAY_VIDEO = 4;

    /**
     * Scene flags that callers pass as flag and the senders copy into Req.scene: TALK is the SDK's
     * session scene and FRENDS its timeline scene.
     */
    public static final int WECHAT_SHARE_TYPE_TALK = SendMessageToWX.Req.WXSceneSession;
    public static final int WECHAT_SHARE_TYPE_FRENDS = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Edge length in pixels of the square thumbnail sharePicture makes; both sides are forced to
     * 150, so a 600x300 bitmap becomes 150x150 and loses its aspect ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Each field holds the object built by the last call to its matching factory and is
     * overwritten on the next call.
     */
    private ShareContent mShareContentText;
    private ShareContent mShareContentPicture;
    private ShareContent mShareContentWebpag;
    private ShareContent mShareContentVideo;

    private WechatShareManager(Context context) {
        mContext = context;
        // Runs only once, since the constructor is reached only when mInstance is still null.
        initWechatShare(mContext);
    }

    public static WechatShareManager getInstance(Context context) {
        // Only the first caller's Context is kept; a Context passed on any later call is ignored.
        if (null == mInstance) {
            mInstance = new WechatShareManager(context);
        }
        return mInstance;
    }

    private void initWechatShare(Context context) {
        // The guard keeps an existing handle, but registerApp below still runs every time this
        // method is called.
        if (null == mWXApi) {
            // The third argument, true, is the SDK's check-signature switch.
            mWXApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true);
        }
        mWXApi.registerApp("YOUR_WX_APP_ID");
    }


    /**
     * Dispatches on the share-way code the content reports, not on its class; flag becomes the Req
     * scene, e.g. WECHAT_SHARE_TYPE_FRENDS posts to the timeline. A null shareContent throws
     * NullPointerException at the switch.
     */
    public void shareByWebchat(ShareContent shareContent, int flag) {
        switch (shareContent.getShareWay()) {
            case WECHAT_SHARE_WAY_TEXT:
                shareText(shareContent, flag);
                break;
            case WECHAT_SHARE_WAY_PICTURE:
                sharePicture(shareContent, flag);
                break;
            case WECHAT_SHARE_WAY_WEBPAGE:
                shareWebPage(shareContent, flag);
                break;
            default:
                break;
        }
    }

    /**
     * 分享文本
     *
     * @param content
     * @return ShareContentText
     */
    public ShareContent getShareContentText(String content) {
        // Built anew on every call, so each share carries its own text. ShareContentText is an
        // inner class, so it can only be built through an instance of this manager, as here.
        mShareContentText = new ShareContentText(content);
        return mShareContentText;
    }

    /**
     * 分享图片
     *
     * @param pictureResource
     * @param bitmap
     * @return ShareContentPicture
     */
    public ShareContent getShareContentPicture(int pictureResource, Bitmap bitmap) {
        // sharePicture recycles the bitmap given here, so the caller must not draw or reuse that
        // bitmap after sharing it.
        mShareContentPicture = new ShareContentPicture(pictureResource, bitmap);
        return mShareContentPicture;
    }

    /**
     * 分享网页（res）
     *
     * @param title
     * @param content
     * @param suffixURL
     * @param pictureResource
     * @return ShareContentWebpage
     */
    public ShareContent getShareContentWebpag(String title, String content,
                                              String suffixURL, int pictureResource) {
        // Resource-id variant: the bitmap field stays null, so shareWebPage falls back to decoding
        // pictureResource for the thumbnail.
        mShareContentWebpag =
                new ShareContentWebpage(
                        title, content, suffixURL, pictureResource);
        return mShareContentWebpag;
    }

    /**
     * 分享网页（bitmap）
     *
     * @param title
     * @param content
     * @param suffixURL
     * @param bitmap
     * @return ShareContentWebpage
     */
    public ShareContent getShareContentWebpag(String title, String content,
                                              String suffixURL, Bitmap bitmap) {
        // Built anew on every call: shareWebPage recycles the bitmap, and each share has its own
        // group. Uses the bitmap constructor, so shareWebPage takes this bitmap and never decodes a
        // resource.
        mShareContentWebpag =
                new ShareContentWebpage(
                        title, content, suffixURL, bitmap);
        return mShareContentWebpag;
    }

    /**
     * 分享视频
     *
     * @param sourceURL
     * @return ShareContentVideo
     */
    public ShareContent getShareContentVideo(String sourceURL) {
        mShareContentVideo = new ShareContentVideo(sourceURL);
        return mShareContentVideo;
    }

    private void shareText(ShareContent txtContent, int flag) {
        // The same string is used both as the text object's text and as the message description;
        // no title is set.
        String text = txtContent.getContent();
        // 初始化一个 WXTextObject 对象，填写分享的文本内容
        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        // 用 WXTextObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        // 发送文本类型的消息时，title 字段不起作用
        msg.description = text;

        // 构造一个 Req
        SendMessageToWX.Req sendRequest = new SendMessageToWX.Req();
        // Tag is textshare followed by the current milliseconds, built by buildTransaction.
        sendRequest.transaction = buildTransaction("textshare");
        sendRequest.message = msg;
        sendRequest.scene = flag;

        // 调用 api 接口发送数据到微信
        mWXApi.sendReq(sendRequest);
    }

    private void sharePicture(ShareContent contentObj, int flag) {
        // Needs a non-null bitmap, because it is wrapped, scaled and then recycled in this method.
        Bitmap bmp = contentObj.getBitmap();
        WXImageObject imgObj = new WXImageObject(bmp);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // Title and description come from ShareContentPicture's fixed strings, not from anything
        // the caller supplied.
        msg.title = contentObj.getTitle();
        msg.description = contentObj.getContent();
        // The thumbnail must be scaled before the recycle on the next line, since a recycled
        // bitmap cannot be read; the final true turns on filtering for smoother scaling.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(
                bmp, THUMB_SIZE, THUMB_SIZE, true);
        // From here the bitmap passed in through getShareContentPicture can no longer be drawn or
        // reused by anyone holding it.
        bmp.recycle();
        msg.thumbData = WeChatUtil.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = flag;
        mWXApi.sendReq(req);
    }

    private void shareWebPage(ShareContent contentWebpag, int flag) {
        WXWebpageObject webpage = new WXWebpageObject();
        // The URL is used exactly as given to the factory's suffixURL argument; nothing is
        // prefixed here.
        webpage.webpageUrl = contentWebpag.getURL();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = contentWebpag.getTitle();
        msg.description = contentWebpag.getContent();
        Bitmap bmp = null;
        // A bitmap given to the factory takes priority; only when it is null is the resource id
        // decoded. getBitmap is read twice, which works because it returns the same stored field
        // both times.
        if (null != contentWebpag.getBitmap()) {
            bmp = contentWebpag.getBitmap();
        } else {
            bmp = BitmapFactory.decodeResource(
                    mContext.getResources(), contentWebpag.getPictureResource());
        }
        // When neither source gives a bitmap, a short toast is shown, but the request below is
        // still built and sent without thumbData.
        if (null == bmp) {
            Toast.makeText(mContext, "图片不能为空", Toast.LENGTH_SHORT).show();
        } else {
            msg.thumbData = WeChatUtil.bmpToByteArray(bmp, true);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = flag;
        mWXApi.sendReq(req);
    }

    private String buildTransaction(final String type) {
        // Appends the current time in milliseconds, e.g. type webpage at 1234567 gives
        // webpage1234567; a null type gives the time alone. Two calls in the same millisecond with
        // the same type get the same tag.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * The private constructor and inner nesting mean only classes declared inside this manager can
     * extend it, and every instance belongs to a manager instance.
     */
    public abstract class ShareContent {
        private ShareContent() {
        }

        protected abstract String getContent();

        /**
         * Content types that carry no resource return -1 here.
         */
        protected abstract int getPictureResource();

        protected abstract Bitmap getBitmap();

        protected abstract String getURL();

        protected abstract String getTitle();

        /**
         * Must return one of the WECHAT_SHARE_WAY codes, since shareByWebchat dispatches on this
         * value alone.
         */
        protected abstract int getShareWay();
    }

    /**
     * text类
     */
    public class ShareContentText extends ShareContent {

        private String content;

        public ShareContentText(String content) {
            this.content = content;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected int getPictureResource() {
            // Text content carries no image, URL or title, so these return -1 or null; shareText
            // reads only getContent.
            return -1;
        }

        @Override
        protected Bitmap getBitmap() {
            return null;
        }

        @Override
        protected String getURL() {
            return null;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_TEXT;
        }

        @Override
        protected String getTitle() {
            return null;
        }
    }

    /**
     * picture类
     */
    public class ShareContentPicture extends ShareContent {

        private int pictureResource;
        private Bitmap bitmap;

        public ShareContentPicture(int pictureResource, Bitmap bitmap) {
            this.pictureResource = pictureResource;
            this.bitmap = bitmap;
        }

        @Override
        protected int getPictureResource() {
            return pictureResource;
        }

        @Override
        protected Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        protected String getContent() {
            // Fixed caption and title used for every picture share, whatever bitmap or resource
            // the caller passed.
            return "扫一扫加入群聊";
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_PICTURE;
        }

        @Override
        protected String getTitle() {
            return "走财运";
        }

        @Override
        protected String getURL() {
            return null;
        }
    }

    /**
     * webpag类
     */
    public class ShareContentWebpage extends ShareContent {
        private String title;
        private String content;
        private String url;
        /**
         * Each constructor sets only one of bitmap and pictureResource; the other keeps its
         * default of null or 0.
         */
        private Bitmap bitmap;
        private int pictureResource;

        public ShareContentWebpage(String title, String content, String url, int pictureResource) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.pictureResource = pictureResource;
        }

        /**
         * Sets a non-null bitmap when given one, which shareWebPage then uses in preference to any
         * resource id.
         */
        public ShareContentWebpage(String title, String content, String url, Bitmap bitmap) {
            this.title = title;
            this.content = content;
            this.url = url;
            this.bitmap = bitmap;
        }

        @Override
        protected String getContent() {
            return content;
        }

        @Override
        protected String getTitle() {
            return title;
        }

        @Override
        protected String getURL() {
            return url;
        }

        @Override
        protected Bitmap getBitmap() {
            return bitmap;
        }

        @Override
        protected int getPictureResource() {
            return pictureResource;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_WEBPAGE;
        }
    }

    /**
     * video类
     */
    public class ShareContentVideo extends ShareContent {

        private String url;

        public ShareContentVideo(String url) {
            // The URL is the only data a video share holds; content, title and image all stay
            // empty.
            this.url = url;
        }

        @Override
        protected String getContent() {
            return null;
        }

        @Override
        protected int getPictureResource() {
            return -1;
        }

        @Override
        protected Bitmap getBitmap() {
            return null;
        }

        @Override
        protected String getURL() {
            return url;
        }

        @Override
        protected int getShareWay() {
            return WECHAT_SHARE_WAY_VIDEO;
        }

        @Override
        protected String getTitle() {
            return null;
        }

    }
}
