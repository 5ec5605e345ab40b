/*
 * Stand-in for zaaach CityPicker (com.zaaach.citypicker.adapter.InnerListener), forked form:
 * a replacement written for this project; not the real library.
 */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface InnerListener {
    /** A city was picked. */
    void dismiss(int position, City data);

    /** Location is requested (again). */
    void locate();
}
