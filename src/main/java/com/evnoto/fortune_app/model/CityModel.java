package com.evnoto.fortune_app.model;

import com.zaaach.citypicker.model.City;

import java.util.List;
import java.util.Map;

/**
 * Reply of "area_list": cities grouped by section key, plus the hot cities.
 */
public class CityModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private Map<String, List<City>> list;
        private List<City> hot;

        public Map<String, List<City>> getList() {
            return list;
        }

        public List<City> getHot() {
            return hot;
        }
    }
}
