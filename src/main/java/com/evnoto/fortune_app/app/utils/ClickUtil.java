package com.evnoto.fortune_app.app.utils;

/**
 * Click debounce: isClickAllowed() is true when the click may proceed, false for a repeat within
 * MIN_DELAY_TIME of the last accepted click.
 */
public class ClickUtil {
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastClickTime;

    public static boolean isClickAllowed() {
        long currentClickTime = System.currentTimeMillis();
        boolean flag = currentClickTime - lastClickTime >= MIN_DELAY_TIME;
        if (flag) {
            lastClickTime = currentClickTime;
        }
        return flag;
    }
}
