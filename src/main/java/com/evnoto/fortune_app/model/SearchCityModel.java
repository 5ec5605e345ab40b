/*
 * Wraps the list of City entries that the area search reply carries.
 */
package com.evnoto.fortune_app.model;

import com.zaaach.citypicker.model.City;

import java.util.List;

/**
 * Reply of "search_area".
 */
public class SearchCityModel {
    private List<City> data;

    public List<City> getData() {
        return data;
    }
}
