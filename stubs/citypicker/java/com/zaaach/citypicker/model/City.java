/*
 * Stand-in for zaaach CityPicker (com.zaaach.citypicker.model.City), in the forked form this app
 * calls: a replacement written for this project; not the real library.
 * Field names are the JSON names of an area (Gson) and survive Serializable extras.
 */
package com.zaaach.citypicker.model;

import android.text.TextUtils;

import java.io.Serializable;

public class City implements Serializable {

    private int id;
    private String name;
    private String merge_name;
    private int parent_id;
    private int level;
    /** Pinyin of the name; a non-letter value (e.g. "最近") is used as the section label itself. */
    private String pinyin;
    private int is_hot;

    public City() {
    }

    public City(int id, String name, String merge_name, int parent_id, int level, String pinyin, int is_hot) {
        this.id = id;
        this.name = name;
        this.merge_name = merge_name;
        this.parent_id = parent_id;
        this.level = level;
        this.pinyin = pinyin;
        this.is_hot = is_hot;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getParent_id() {
        return parent_id;
    }

    public int getLevel() {
        return level;
    }

    public String getPinyin() {
        return pinyin;
    }

    /** Upper-case first letter of the pinyin, the label itself for non-letters, "#" when empty. */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        char c = pinyin.charAt(0);
        if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
            return String.valueOf(Character.toUpperCase(c));
        }
        return pinyin;
    }
}
