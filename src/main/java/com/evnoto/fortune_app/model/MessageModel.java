/*
 * Gson target for the message list. Each message has a title, content, a creation time as text,
 * and an optional link.
 */
package com.evnoto.fortune_app.model;

import java.util.List;

/**
 * Reply of "get_messages".
 */
public class MessageModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<MessagesBean> messages;

        public List<MessagesBean> getMessages() {
            return messages;
        }

        public static class MessagesBean {
            private String title;
            private String content;
            /**
             * is_link arrives as a number, so it maps to an int; a JSON true or false in its place
             * would fail to parse.
             */
            private int is_link;
            private String link_url;
            /**
             * The creation time is kept as the server's text and is not parsed into a date.
             */
            private String created_at;

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public int getIs_link() {
                return is_link;
            }

            public String getLink_url() {
                return link_url;
            }

            public String getCreated_at() {
                return created_at;
            }
        }
    }
}
