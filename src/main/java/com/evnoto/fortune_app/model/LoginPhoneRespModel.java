/*
 * Gson target for login and registration replies. code and message are public fields; the token
 * and the account id are read through getters.
 */
package com.evnoto.fortune_app.model;

/**
 * Reply of "register" and "jpush_login"; code != 0 means failure.
 */
public class LoginPhoneRespModel {
    public int code;
    public String message;
    /**
     * Plain Gson has no naming policy, so this field's name must equal the JSON key api_token.
     */
    private String api_token;
    private DataBean data;

    public String getApi_token() {
        return api_token;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }
    }
}
