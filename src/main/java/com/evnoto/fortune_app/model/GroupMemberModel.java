/*
 * Gson target for a group's member list. in_group says whether the current user belongs to the
 * group. Each member carries a step count, a needed step count, today's bonus as text, a can_grab
 * flag, and a profile with nickname, phone and avatar. The nesting mirrors the JSON, so an object
 * or list the server leaves out stays null.
 */
package com.evnoto.fortune_app.model;

import java.util.List;

/**
 * Reply of "get_group_members".
 */
public class GroupMemberModel {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean in_group;
        private List<MembersBean> members;

        public boolean isIn_group() {
            return in_group;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public static class MembersBean {
            private int id;
            /**
             * The field keeps the JSON key's spelling; renaming it would stop Gson from filling
             * it.
             */
            private int lastest_steps;
            private String today_bonus;
            private int need_steps;
            /**
             * A missing key leaves this false and the two step counts 0.
             */
            private boolean can_grab;
            private ProfileBean profile;

            public int getId() {
                return id;
            }

            public int getLastest_steps() {
                return lastest_steps;
            }

            public String getToday_bonus() {
                return today_bonus;
            }

            public int getNeed_steps() {
                return need_steps;
            }

            public boolean isCan_grab() {
                return can_grab;
            }

            public ProfileBean getProfile() {
                return profile;
            }

            /**
             * Any profile field absent from the reply stays null, so callers must check before
             * showing it.
             */
            public static class ProfileBean {
                private String nickname;
                private String phone;
                private String avatar;

                public String getNickname() {
                    return nickname;
                }

                public String getPhone() {
                    return phone;
                }

                public String getAvatar() {
                    return avatar;
                }
            }
        }
    }
}
