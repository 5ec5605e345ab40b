/*
 * Stand-in for zaaach CityPicker (com.zaaach.citypicker.model.LocateState):
 * a replacement written for this project; not the real library.
 */
package com.zaaach.citypicker.model;

public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
