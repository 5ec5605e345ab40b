/*
 * Maps the group search reply into a list of Item entries. Each entry exposes the group's id,
 * name, thumbnail and users_count through getters only, with no setters.
 */
package com.evnoto.fortune_app.model;

import java.util.List;

/**
 * Reply of "get_groups" (group search).
 */
public class StepSearchModel {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private int id;
        private String name;
        private String thumb;
        private int users_count;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public int getUsers_count() {
            return users_count;
        }
    }
}
