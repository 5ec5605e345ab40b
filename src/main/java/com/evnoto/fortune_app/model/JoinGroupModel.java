package com.evnoto.fortune_app.model;

import java.util.List;

/**
 * Reply of "get_joined_groups".
 */
public class JoinGroupModel {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private int id;
        private String name;
        private String thumb;
        private int member_count;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public int getMember_count() {
            return member_count;
        }
    }
}
