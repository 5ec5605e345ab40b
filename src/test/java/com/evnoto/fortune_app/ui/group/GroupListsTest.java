package com.evnoto.fortune_app.ui.group;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.adapter.StepGroupAdapter;
import com.evnoto.fortune_app.model.StepGroupItem;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1000dp")
public class GroupListsTest extends GroupTestBase {

    private static void pressEnter(EditText box) {
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /** The group rows of a list (ad rows left out). */
    private static int groupRows(RecyclerView list) {
        int n = 0;
        for (StepGroupItem item : ((StepGroupAdapter) list.getAdapter()).getData()) {
            n += item.getType() == 0 ? 1 : 0;
        }
        return n;
    }

    @Test
    public void searchFindsGroupsByNameOrIdAndOpensOne() throws Exception {
        loginNewUser();
        String tag = "寻" + (int) (Math.random() * 1e6);
        int group = createGroup(token(otherUser()), tag + "健步", 0);
        SearchActivity search = launch(SearchActivity.class);
        EditText box = search.findViewById(R.id.et_search);
        RecyclerView results = search.findViewById(R.id.rv_search);

        box.setText(tag);
        pressEnter(box);
        waitUntil(() -> shown(results).contains(tag + "健步 | 群号：" + group + " | 1人"));

        box.setText("没有这个群" + tag);
        pressEnter(box);
        waitUntil(() -> shown(results).contains("没有找到相关的群"));
        assertFalse(texts(results).contains(tag + "健步"));

        box.setText(String.valueOf(group));
        pressEnter(box);
        waitUntil(() -> shown(results).contains(tag + "健步"));
        click(search.findViewById(R.id.iv_close));
        assertEquals("", box.getText().toString());
        assertEquals(0, ((StepGroupAdapter) results.getAdapter()).getData().size());

        box.setText(tag);
        pressEnter(box);
        waitUntil(() -> shown(results).contains(tag + "健步"));
        results.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(group, detail.getIntExtra("group_id", -1));
        assertTrue(search.isFinishing());
    }

    @Test
    public void onlyTheCreatorTogglesStealing() throws Exception {
        JsonObject me = loginNewUser();
        int mine = createGroup(token(me), "开关群", 0);
        SettingActivity setting = launch(SettingActivity.class, new Intent(app, SettingActivity.class).putExtra("group_id", mine));
        TextView state = setting.findViewById(R.id.tv_switch);
        waitUntil(() -> "开".contentEquals(state.getText()));

        click(setting.findViewById(R.id.ll_switch));
        waitUntil(() -> "关".contentEquals(state.getText()));
        assertEquals("设置成功", lastToast());
        assertEquals(0, post("get_group_settings", "group_id=" + mine, token(me)).getAsJsonObject("data").get("value").getAsInt());

        int theirs = createGroup(token(otherUser()), "别人的群", 0);
        SettingActivity other = launch(SettingActivity.class, new Intent(app, SettingActivity.class).putExtra("group_id", theirs));
        TextView otherState = other.findViewById(R.id.tv_switch);
        waitUntil(() -> "开".contentEquals(otherState.getText()));
        click(other.findViewById(R.id.ll_switch));
        waitUntil(() -> "只有群主可以修改设置".equals(lastToast()));
        assertEquals("开", otherState.getText().toString());
    }

    @Test
    public void theRankingScreenListsEveryGroupOfTheArea() throws Exception {
        loginNewUser();
        String other = token(otherUser());
        for (int i = 1; i <= 21; i++) {
            createGroup(other, "朝阳" + i, 110105);
        }
        storeNearest("[" + city(110105, "朝阳区", 110100, 3) + "]");
        StepRankingActivity ranking = launch(StepRankingActivity.class);
        RecyclerView list = ranking.findViewById(R.id.rv_ranking_list);
        waitUntil(() -> groupRows(list) == 21);
        assertTrue(shown(list), texts(list).contains("朝阳1 | 北京市,北京市,朝阳区 1人"));
        // ad rows follow ranks 4, 9, 14 and 19
        assertEquals(25, ((StepGroupAdapter) list.getAdapter()).getData().size());
        list.getChildAt(0).performClick();
        assertEquals(GroupDetailActivity.class.getName(), nextStarted(ranking));
    }

    @Test
    public void myGroupsListsEveryCreatedAndJoinedGroup() throws Exception {
        JsonObject me = loginNewUser();
        MineGroupActivity empty = launch(MineGroupActivity.class);
        waitUntil(() -> shown(empty.findViewById(R.id.rv_join_group)).contains("还没有加入任何群"));

        for (int i = 1; i <= 11; i++) {
            createGroup(token(me), "我的" + i, 0);
        }
        int joined = createGroup(token(otherUser()), "加入的", 0);
        post("join_group", "group_id=" + joined, token(me));
        MineGroupActivity mine = launch(MineGroupActivity.class);
        RecyclerView created = mine.findViewById(R.id.rv_create_group);
        RecyclerView join = mine.findViewById(R.id.rv_join_group);
        waitUntil(() -> groupRows(created) == 11 && shown(join).contains("加入的 | 群号：" + joined + " | 2人"));

        join.getChildAt(0).performClick();
        Intent detail = shadowOf(mine).getNextStartedActivity();
        assertEquals(joined, detail.getIntExtra("group_id", -1));
        click(mine.findViewById(R.id.bt_create_group));
        assertEquals(CreateGroupActivity.class.getName(), nextStarted(mine));
        assertFalse(mine.isFinishing());
    }
}
