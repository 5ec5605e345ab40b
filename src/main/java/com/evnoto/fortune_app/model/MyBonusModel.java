/*
 * Gson target for the user's own bonus reply. The amounts arrive as strings, and can_double says
 * whether the bonus may be doubled.
 */
package com.evnoto.fortune_app.model;

/**
 * Reply of "get_today_bonus".
 */
public class MyBonusModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * If the reply has no can_double key, the field stays false.
         */
        private boolean can_double;
        private String money;
        private String today_total;

        public boolean isCan_double() {
            return can_double;
        }

        public String getMoney() {
            return money;
        }

        public String getToday_total() {
            return today_total;
        }
    }
}
