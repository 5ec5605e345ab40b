/*
 * Gson target for a friend-bonus reply. Both amounts stay as the strings the server sends, so
 * callers must parse them before doing arithmetic.
 */
package com.evnoto.fortune_app.model;

/**
 * Reply of "cal_gain_bonus".
 */
public class FriendBonusModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String money;
        private String today_total;

        public String getMoney() {
            return money;
        }

        public String getToday_total() {
            return today_total;
        }
    }
}
