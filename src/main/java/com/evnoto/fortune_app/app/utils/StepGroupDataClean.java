/*
 * Maps server-side group and member records into StepGroupItem rows that a single list type can
 * display: joined, created and searched groups, a group ranking, and two member rankings. Each
 * method walks its input once, in order, and fills a fresh ArrayList, so output order follows
 * input order and any rank is the position plus one. Group rows are flagged as groups and member
 * rows are not. Labels that need localized text read string resources through the
 * FortuneApplication singleton, so that instance must exist before any of these methods is called.
 */
package com.evnoto.fortune_app.app.utils;

import android.text.TextUtils;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.model.CreateGroupModel;
import com.evnoto.fortune_app.model.GroupMemberModel;
import com.evnoto.fortune_app.model.JoinGroupModel;
import com.evnoto.fortune_app.model.StepGroupItem;
import com.evnoto.fortune_app.model.StepSearchModel;
import com.evnoto.fortune_app.model.bean.StepRankingModel;

import java.util.ArrayList;
import java.util.List;

public class StepGroupDataClean
{
    /**
     * 创建群
     */
    public static List<StepGroupItem> cleanCreateGroupData(List<CreateGroupModel.Item> data, String name)
    {
        List<StepGroupItem> list = new ArrayList<>();
        for (CreateGroupModel.Item item : data)
        {
            StepGroupItem stepGroupItem = new StepGroupItem();
            stepGroupItem.setGroupID(item.getId());
            stepGroupItem.setName(item.getName());
            stepGroupItem.setImage(item.getThumb());
            stepGroupItem.setGroup(true);
            // The count becomes text with a trailing 人 suffix, so 12 members becomes "12人"; the
            // search and joined-group mappings use the same format.
            stepGroupItem.setNumberRed(item.getMember_count() + "人");
            // The tag is the group_id string resource text with the numeric id appended directly
            // after it.
            stepGroupItem.setTag(FortuneApplication.getInstance().getResources().getString(R.string.group_id) + item.getId());
            list.add(stepGroupItem);
        }
        return list;
    }

    /**
     * 搜索群
     */
    public static List<StepGroupItem> cleanSearchGroupData(List<StepSearchModel.Item> data)
    {
        // Same shape as the created-group mapping, but the member count comes from users_count.
        List<StepGroupItem> list = new ArrayList<>();
        for (StepSearchModel.Item item : data)
        {
            StepGroupItem stepGroupItem = new StepGroupItem();
            stepGroupItem.setGroupID(item.getId());
            stepGroupItem.setName(item.getName());
            stepGroupItem.setImage(item.getThumb());
            stepGroupItem.setGroup(true);
            stepGroupItem.setNumberRed(item.getUsers_count() + "人");
            stepGroupItem.setTag(FortuneApplication.getInstance().getResources().getString(R.string.group_id) + item.getId());
            list.add(stepGroupItem);
        }
        return list;
    }

    /**
     * 群排行
     */
    public static List<StepGroupItem> cleanRankingGroupData(List<StepRankingModel.Item> data)
    {
        List<StepGroupItem> list = new ArrayList<>();
        // After the rows at indices 3, 13, 23… (province) and 8, 18, 28… (city), an extra
        // StepGroupItem(1) row is inserted. Extras therefore follow ranks 4, 9, 14, 19…, so the
        // returned list is longer than data.
        for (int i = 0, province = 3, city = 8; i < data.size(); i++)
        {
            StepRankingModel.Item item = data.get(i);
            StepGroupItem stepGroupItem = new StepGroupItem();
            stepGroupItem.setGroupID(item.getId());
            // Ranks count only data rows, and the inserted extra rows do not shift them, so data
            // index 4 still gets rank 5.
            stepGroupItem.setRanking(i + 1);
            stepGroupItem.setName(item.getName());
            // With an area, its merged name loses the "中国," prefix and the total member count
            // follows after a space; without one, the fixed 全国 label is used instead.
            if (item.getArea() != null)
            {
                stepGroupItem.setTag(item.getArea().getMerge_name().replace("中国,", "") + " " + item.getTotal_members() + "人");
            } else
            {
                stepGroupItem.setTag("全国 " + item.getTotal_members() + "人");
            }
            stepGroupItem.setImage(item.getThumb());
            // Unlike the other group lists, the red number here is the group's total steps, not
            // its member count.
            stepGroupItem.setNumberRed(item.getTotal_steps() + "");
            stepGroupItem.setGroup(true);
            list.add(stepGroupItem);
            // Both checks run after the data row is added, so each extra row sits directly below
            // the row that triggered it. The two counters advance by 10 independently and, being 5
            // apart, never trigger on the same index.
            if (province == i)
            {
                list.add(new StepGroupItem(1));
                province += 10;
            }
            if (city == i)
            {
                list.add(new StepGroupItem(1));
                city += 10;
            }
        }
        return list;
    }

    /**
     * 已加入群组
     */
    public static List<StepGroupItem> cleanjoinGroupData(List<JoinGroupModel.Item> data)
    {
        List<StepGroupItem> list = new ArrayList<>();
        for (JoinGroupModel.Item item : data)
        {
            StepGroupItem stepGroupItem = new StepGroupItem();
            stepGroupItem.setGroupID(item.getId());
            stepGroupItem.setImage(item.getThumb());
            stepGroupItem.setName(item.getName());
            stepGroupItem.setGroup(true);
            stepGroupItem.setNumberRed(item.getMember_count() + "人");
            stepGroupItem.setTag(FortuneApplication.getInstance().getResources().getString(R.string.group_id) + item.getId());
            list.add(stepGroupItem);
        }
        return list;
    }

    /**
     * 排行榜  -- 群成员排行--
     */
    public static List<StepGroupItem> cleanGroupMemberRankingData(List<GroupMemberModel.DataBean.MembersBean> data)
    {
        List<StepGroupItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++)
        {
            GroupMemberModel.DataBean.MembersBean item = data.get(i);
            StepGroupItem stepGroupItem = new StepGroupItem();
            stepGroupItem.setRanking(i + 1);
            // A member whose nickname is null or empty is shown by phone number instead.
            stepGroupItem.setName(TextUtils.isEmpty(item.getProfile().getNickname()) ? item.getProfile().getPhone() : item.getProfile().getNickname());
            stepGroupItem.setImage(item.getProfile().getAvatar());
            stepGroupItem.setNumberBlack(item.getLastest_steps() + "");
            // The red number is today's bonus followed by the money_unit string resource text.
            stepGroupItem.setNumberRed(item.getToday_bonus() + FortuneApplication.getInstance().getResources().getString(R.string.money_unit));
            stepGroupItem.setGroup(false);
            list.add(stepGroupItem);
        }
        return list;
    }

    /**
     * 排行榜  -- 抢佣金排行--
     */
    public static List<StepGroupItem> cleanGroupMemberBrokerageData(List<GroupMemberModel.DataBean.MembersBean> data)
    {
        List<StepGroupItem> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++)
        {
            GroupMemberModel.DataBean.MembersBean item = data.get(i);
            StepGroupItem stepGroupItem = new StepGroupItem();
            // Ranks come purely from list position, so the displayed order is whatever order the
            // input list has.
            stepGroupItem.setRanking(i + 1);
            stepGroupItem.setName(TextUtils.isEmpty(item.getProfile().getNickname()) ? item.getProfile().getPhone() : item.getProfile().getNickname());
            stepGroupItem.setImage(item.getProfile().getAvatar());
            stepGroupItem.setNumberBlack(item.getLastest_steps() + "");
            // The state text shows the steps still needed, so need_steps 300 gives "差300步". The
            // grab flag and user id are copied only in this mapping.
            stepGroupItem.setStateText("差" + item.getNeed_steps() + "步");
            stepGroupItem.setGroup(false);
            stepGroupItem.setCanGrab(item.isCan_grab());
            stepGroupItem.setUserID(item.getId());
            list.add(stepGroupItem);
        }
        return list;
    }

}
