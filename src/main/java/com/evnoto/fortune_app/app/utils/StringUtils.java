/*
 * Null-or-empty checks for strings. Text made only of whitespace counts as not null.
 */
package com.evnoto.fortune_app.app.utils;

public class StringUtils {
    public static boolean isNull(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotNull(String s) {
        return !isNull(s);
    }
}
