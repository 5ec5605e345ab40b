/*
 * Robolectric tests for the group search, group settings, area ranking and "my groups" screens,
 * run against the server that the `post` helper calls. Each test logs in a fresh user and builds
 * its groups either as that user or as a second registered account, so membership and ownership
 * are known. It then launches a screen, waits until the list rows show the expected text, and
 * clicks through. Finally it checks the intent started for the next screen, usually its "group_id"
 * extra. List contents are read as rendered text through `shown` or `texts`, and row counts come
 * from the adapter's data.
 */
package com.evnoto.fortune_app.ui.group;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.StepGroupAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A tall screen, so the lists can lay out many rows at once and the first child of a list exists
 * to be clicked.
 */
@Config(qualifiers = "w360dp-h1000dp")
public class GroupListsTest extends GroupTestBase {

    /** Types the words and presses Enter. */
    private static void search(EditText box, String words) {
        box.setText(words);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Counts the adapter's data list rather than laid-out child views, so rows off screen and
     * inserted rows are included. Throws ClassCastException if the list's adapter is not a
     * StepGroupAdapter.
     */
    private static int rows(RecyclerView list) {
        return ((StepGroupAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void searchFindsGroupsByNameOrIdAndOpensOne() throws Exception {
        loginNewUser();
        // A random numeric suffix keeps the group name unique on a shared server, so a search on
        // the tag matches only this test's group.
        String tag = "寻" + (int) (Math.random() * 1e6);
        // Created by another account, so the logged-in user is not a member and the row shows the
        // creator alone, as "1人".
        int group = createGroup(token(otherUser()), tag + "健步", 0);
        SearchActivity search = launch(SearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv_search);

        search(box, tag);
        // A result row reads name, group id and member count, separated by " | ".
        waitUntil(() -> shown(results).contains(tag + "健步 | 群号：" + group + " | 1人"));

        // The query starts with extra text, so nothing matches. The assertion below checks that
        // the earlier row was replaced, not kept alongside the placeholder.
        search(box, "没有这个群" + tag);
        waitUntil(() -> shown(results).contains("没有找到相关的群"));
        assertFalse(texts(results).contains(tag + "健步"));

        // Searching by the numeric group id finds the same group as searching by name.
        search(box, String.valueOf(group));
        waitUntil(() -> shown(results).contains(tag + "健步"));
        // The close icon must both clear the box and empty the adapter's data, which is checked
        // through `rows` rather than the visible children.
        click(search.findViewById(R.id.iv_close));
        assertEquals("", box.getText().toString());
        assertEquals(0, rows(results));

        search(box, tag);
        waitUntil(() -> shown(results).contains(tag + "健步"));
        // Clicking a result starts the detail screen with that group's id and also finishes the
        // search screen.
        results.getChildAt(0).performClick();
        assertEquals(group, started(search, GroupDetailActivity.class).getIntExtra("group_id", -1));
        assertTrue(search.isFinishing());
    }

    /**
     * Opens the settings screen for a group by putting its id in the "group_id" extra. It returns
     * only once the switch label shows "开", the state every group created in these tests starts
     * in.
     */
    private SettingActivity openSetting(int group) throws Exception {
        SettingActivity setting = launch(SettingActivity.class, new Intent(app, SettingActivity.class).putExtra("group_id", group));
        waitUntil(() -> "开".equals(text(setting, R.id.tv_switch)));
        return setting;
    }

    @Test
    public void onlyTheCreatorTogglesStealing() throws Exception {
        JsonObject me = loginNewUser();
        int mine = createGroup(token(me), "开关群", 0);
        SettingActivity setting = openSetting(mine);
        // Only the creator's click changes the label, gives the success toast, and sets the server
        // value read below.
        click(setting.findViewById(R.id.ll_switch));
        waitUntil(() -> "关".equals(text(setting, R.id.tv_switch)));
        assertEquals("设置成功", lastToast());
        // The server reads back 0 once the switch is off.
        assertEquals(0, post("get_group_settings", "group_id=" + mine, token(me)).getAsJsonObject("data").get("value").getAsInt());

        int theirs = createGroup(token(otherUser()), "别人的群", 0);
        // The same switch on a group the user did not create gives a refusal toast, and the label
        // stays at its loaded value.
        SettingActivity other = openSetting(theirs);
        click(other.findViewById(R.id.ll_switch));
        waitUntil(() -> "只有群主可以修改设置".equals(lastToast()));
        assertEquals("开", text(other, R.id.tv_switch));
    }

    @Test
    public void theRankingScreenListsEveryGroupOfTheArea() throws Exception {
        loginNewUser();
        String other = token(otherUser());
        // 21 groups in one district, all created by another account, so the ranking must list
        // groups the user has no part in.
        for (int i = 1; i <= 21; i++) {
            createGroup(other, "朝阳" + i, 110105);
        }
        // A one-entry recent-city list naming the district (level 3) under its parent 110100. The
        // ranking screen reads it as its area.
        storeNearest("[" + city(110105, "朝阳区", 110100, 3) + "]");
        StepRankingActivity ranking = launch(StepRankingActivity.class);
        RecyclerView list = ranking.findViewById(R.id.rv_ranking_list);
        waitUntil(() -> rows(list) == 21 + 4);   // ad rows follow ranks 4, 9, 14 and 19
        // The list text is the failure message. A row shows the group name, then the full region
        // path and the member count.
        assertTrue(shown(list), texts(list).contains("朝阳1 | 北京市,北京市,朝阳区 1人"));
        list.getChildAt(0).performClick();
        started(ranking, GroupDetailActivity.class);
    }

    @Test
    public void myGroupsListsEveryCreatedAndJoinedGroup() throws Exception {
        JsonObject me = loginNewUser();
        MineGroupActivity empty = launch(MineGroupActivity.class);
        // A fresh user has no groups, so the joined list shows its empty placeholder.
        waitUntil(() -> shown(empty.findViewById(R.id.rv_join_group)).contains("还没有加入任何群"));

        for (int i = 1; i <= 11; i++) {
            createGroup(token(me), "我的" + i, 0);
        }
        // The joined group belongs to another account. After the join below it counts two members:
        // the creator and the user.
        int joined = createGroup(token(otherUser()), "加入的", 0);
        post("join_group", "group_id=" + joined, token(me));
        // A second launch is needed because the first instance loaded its lists before any group
        // existed.
        MineGroupActivity mine = launch(MineGroupActivity.class);
        RecyclerView created = mine.findViewById(R.id.rv_create_group);
        RecyclerView join = mine.findViewById(R.id.rv_join_group);
        // All 11 created groups must be in the adapter, not just as many as fit on the screen.
        waitUntil(() -> rows(created) == 11 && shown(join).contains("加入的 | 群号：" + joined + " | 2人"));

        join.getChildAt(0).performClick();
        assertEquals(joined, started(mine, GroupDetailActivity.class).getIntExtra("group_id", -1));
        // The create button on this screen opens CreateGroupActivity.
        click(mine.findViewById(R.id.bt_create_group));
        started(mine, CreateGroupActivity.class);
    }
}
