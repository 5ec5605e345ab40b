package com.evnoto.fortune_app.model.bean;

import java.util.List;

/**
 * Reply of "get_invited_list" and "get_all_friends". can_get_invited_bonus: 0 not yet,
 * 1 claimable, 2 claimed.
 */
public class InvitedListBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String avatar;
        public String nickname;
        public int invited_counts;
        public int step_count;
        public int can_get_invited_bonus;
    }
}
