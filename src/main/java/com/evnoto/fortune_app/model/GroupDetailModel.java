/*
 * Gson target for one group's details: id, name, thumbnail, member count, the members' bonus total
 * as text, and the creator, of whom only the id is read. Both nested beans implement Serializable
 * because the whole DataBean graph is serialized when it goes into an Intent.
 */
package com.evnoto.fortune_app.model;

import java.io.Serializable;

/**
 * Reply of "get_group_detail". DataBean is passed on in an Intent, hence Serializable.
 */
public class GroupDetailModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String thumb;
        private int member_count;
        private String member_total_bonus;
        /**
         * CreatorBean must stay Serializable; otherwise serializing DataBean fails with
         * NotSerializableException.
         */
        private CreatorBean creator;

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

        public String getMember_total_bonus() {
            return member_total_bonus;
        }

        public CreatorBean getCreator() {
            return creator;
        }
    }

    public static class CreatorBean implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }
}
