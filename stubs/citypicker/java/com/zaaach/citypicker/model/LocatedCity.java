/*
 * Stand-in for zaaach CityPicker (com.zaaach.citypicker.model.LocatedCity), forked form:
 * a replacement written for this project; not the real library.
 */
package com.zaaach.citypicker.model;

/** The city found by location, shown in the first ("最近") row of the list. */
public class LocatedCity extends City {

    public LocatedCity(int id, String name, String merge_name, int parent_id, int level, String pinyin, int is_hot) {
        super(id, name, merge_name, parent_id, level, pinyin, is_hot);
    }
}
