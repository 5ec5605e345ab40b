package com.evnoto.fortune_app.app.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DisplayUtil {

    private static final String TAG = "DisplayUtil";

    /**
     * The function is used for widget layout
     * 该函数是用于控件的布局
     */
    public static int dip2px(final Context context, final float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Converts px to dp
     * 将px转换为dp
     */
    public static int px2dip(final Context context, final float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * The function is used for text size linked to resolution text size
     * 该函数是用于将sp单位的文本转换成px单位
     */
    public static float sp2px(final Context context, final float value) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        final float scale = fontScale > 2.0f ? 2.0f : fontScale;
        return value * scale;
    }

    /**
     * return pixel in dp width dpw
     * 返回px对应的dp宽度
     */
    public static int dpWidth(final Context context) {
        return px2dip(context, pxWidth(context));
    }

    /**
     * return pixel in dp height dph
     * 返回px对应的dp高度
     */
    public static int dpHeight(final Context context) {
        return px2dip(context, pxHeight(context));
    }

    /**
     * Screen pixel in the width of w
     * 屏幕像素为宽度的px
     */
    public static int pxWidth(final Context context) {
        return deviceWidthOrHeight(context, true);
    }

    /**
     * Screen pixels for high h
     * 屏幕像素为高度的px
     */
    public static int pxHeight(final Context context) {
        return deviceWidthOrHeight(context, false);
    }

    private static int deviceWidthOrHeight(final Context context, final boolean isWidth) {
        if (isWidth) {
            return deviceOrientationIsPortrait(context) ? context.getResources().getDisplayMetrics().widthPixels : context.getResources().getDisplayMetrics().heightPixels;
        } else {
            return deviceOrientationIsPortrait(context) ? context.getResources().getDisplayMetrics().heightPixels : context.getResources().getDisplayMetrics().widthPixels;
        }
    }

    public static boolean deviceOrientationIsPortrait(final Context context) {
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
