/*
 * Holds one placement name string, "group".
 */
package com.evnoto.fortune_app.app.utils;

public class PositionName {
    public static final String GROUP = "group";
}
