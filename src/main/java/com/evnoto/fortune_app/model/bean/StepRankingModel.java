/*
 * Maps the group ranking reply into Item entries kept in the order received. Each entry carries
 * the group's id, name, thumbnail, member count and total steps, and an AreaBean whose merge_name
 * gives the area text.
 */
package com.evnoto.fortune_app.model.bean;

import java.util.List;

/**
 * Reply of "get_group_rank", already in ranking order.
 */
public class StepRankingModel {
    private List<Item> data;

    public List<Item> getData() {
        return data;
    }

    public static class Item {
        private int id;
        private String name;
        private String thumb;
        private int total_members;
        /**
         * Total steps is a long, unlike the int member count, so a group's step sum can exceed the
         * int range without overflowing.
         */
        private long total_steps;
        private AreaBean area;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumb() {
            return thumb;
        }

        public int getTotal_members() {
            return total_members;
        }

        public long getTotal_steps() {
            return total_steps;
        }

        public AreaBean getArea() {
            return area;
        }
    }

    public static class AreaBean {
        private String merge_name;

        public String getMerge_name() {
            return merge_name;
        }
    }
}
