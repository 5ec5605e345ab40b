/*
 * Static Glide helpers that put images into ImageView instances. The two URL load overloads hand
 * straight over to the ImageUtils versions. The others add a circle crop or rounded corners, or
 * load a drawable resource by id, and each ends by targeting the given view.
 */
package com.evnoto.fortune_app.app.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoadUtil extends ImageUtils {
    public static void load(Context context, String url, ImageView iv, int errorResId) {
        ImageUtils.load(context, url, iv, errorResId);
    }

    public static void load(Context context, String url, ImageView iv, int errorResId, boolean isOriginal) {
        ImageUtils.load(context, url, iv, errorResId, isOriginal);
    }

    /**
     * The default resource is set both in the options and on the request, so it shows while
     * loading and when the URL fails. Results are kept in the memory cache and in the disk cache.
     */
    public static void setImageCircle(Context context, String url, int defaultImagId, ImageView imageView) {
        RequestOptions options = RequestOptions.circleCropTransform()
                .error(defaultImagId);
        Glide.with(context)
                .load(url).centerCrop().dontAnimate().apply(options.placeholder(defaultImagId)).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(defaultImagId)
                .into(imageView);
    }

    public static void setImageCircle(Context context, int imageResid, ImageView imageView) {
        Glide.with(context)
                .load(imageResid).centerCrop().dontAnimate().apply(RequestOptions.circleCropTransform()).skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    /**
     * round is passed to RoundedCorners as the corner radius in pixels, and defaultImagId serves
     * as both the placeholder and the error image.
     */
    public static void setRoundedRectangleImage(Context context, String url, int round, ImageView imageView, int defaultImagId) {
        // 对加载过来的图片进行圆角处理
        Glide.with(context).load(url).placeholder(defaultImagId)
                .error(defaultImagId).transform(new RoundedCorners(round)).into(imageView);
    }

    /**
     * The int is loaded as a drawable resource, with no placeholder or error image.
     */
    public static void load(Context context, int errorResId, ImageView iv) {
        Glide.with(context).load(errorResId).into(iv);
    }
}
