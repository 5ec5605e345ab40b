/*
 * Carries the sign-in records reply: one DataBean holding the year, the month and the list of
 * signed-day strings, all read through getters only.
 */
package com.evnoto.fortune_app.model;

import java.util.List;

/**
 * Reply of "get_sign_records": the signed days ("yyyy-MM-dd") of the current month.
 */
public class SingRecordModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Year and month stay strings as received; nothing here parses them into numbers.
         */
        private String year;
        private String month;
        private List<String> sign_records;

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public List<String> getSign_records() {
            return sign_records;
        }
    }
}
