/*
 * Stand-in for donkingliang ImageSelector (com.donkingliang.imageselector.utils.VersionUtils):
 * a replacement written for this project; not the real library.
 */
package com.donkingliang.imageselector.utils;

import android.os.Build;

public class VersionUtils {

    /** True on Android 10 (Q, API 29) and later. */
    public static boolean isAndroidQ() {
        return Build.VERSION.SDK_INT >= 29;
    }
}
