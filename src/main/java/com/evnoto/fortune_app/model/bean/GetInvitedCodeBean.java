/*
 * Wraps the invitation code reply: one DataBean whose public invited_code field holds the code
 * text.
 */
package com.evnoto.fortune_app.model.bean;

/**
 * Reply of "get_invited_code".
 */
public class GetInvitedCodeBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String invited_code;
    }
}
