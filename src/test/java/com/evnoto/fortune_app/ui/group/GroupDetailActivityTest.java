/*
 * Tests for GroupDetailActivity: its header, member list, join button, links to the code, share
 * and settings screens, and stealing from another member. Accounts, steps and groups are set up on
 * the server through the group base class before the screen opens, and checks wait for its
 * asynchronous loads. The screen is configured 1000 dp tall, which gives the member list room for
 * its rows. joinedElsewhere writes the local is_join_group flag the screen reads when deciding
 * whether to allow joining.
 */
package com.evnoto.fortune_app.ui.group;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.SplashActivity;
import com.evnoto.fortune_app.activity.WalkFortuneActivityV2New;
import com.evnoto.fortune_app.model.GroupDetailModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(qualifiers = "w360dp-h1000dp")
public class GroupDetailActivityTest extends GroupTestBase {

    private void joinedElsewhere(boolean flag) {
        // commit writes synchronously, so the flag is stored before the next screen opens.
        app.getSharedPreferences("unionpayConfig", Context.MODE_PRIVATE).edit().putBoolean("is_join_group", flag).commit();
    }

    @Test
    public void showsTheGroupJoinsItLinksToItsCodeAndSettingsAndSteals() throws Exception {
        JsonObject me = loginNewUser();
        JsonObject creator = otherUser();
        // The creator's 1500 synced steps are what the creator's row in the list must show.
        post("step_count/sync", "device_step_count=1500", token(creator));
        int group = createGroup(token(creator), "佛山步行", 440600);

        GroupDetailActivity screen = openGroup(group);
        RecyclerView members = screen.findViewById(R.id.rv_ranking_list);
        // The screen loads the group and its members separately, so it waits for both the name and
        // the creator's phone in the list.
        waitUntil(() -> "佛山步行".equals(text(screen, R.id.tv_name)) && shown(members).contains(creator.get("phone").getAsString()));
        assertEquals("群号：" + group + " 成员：1人", text(screen, R.id.tv_group_data));
        assertEquals("0.00", text(screen, R.id.tv_money));
        assertTrue(texts(members), texts(members).contains("1500 | 0.00元"));
        TextView join = screen.findViewById(R.id.bt_join_group);
        assertTrue(join.isShown() && join.isClickable() && "加入群".contentEquals(join.getText()));

        // Joining through the dialog turns the button into a non-clickable joined state and raises
        // the count to two. The server then lists this group first among the user's joined groups.
        click(join);
        clickInDialog("确定");
        waitUntil(() -> "加入成功".equals(lastToast()) && "已加入".contentEquals(join.getText()));
        assertFalse(join.isClickable());
        waitUntil(() -> text(screen, R.id.tv_group_data).endsWith("成员：2人") && shown(members).contains(me.get("phone").getAsString()));
        assertEquals(group, post("get_joined_groups", "", token(me)).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt());

        closeAdThenSee("加入成功");

        click(screen.findViewById(R.id.tv_copy_code));
        assertEquals("已复制群号", lastToast());
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(String.valueOf(group), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The code image and the share entry both open QRCodeActivity with the same group detail.
        for (int id : new int[]{R.id.iv_code, R.id.ll_share}) {
            click(screen.findViewById(id));
            Intent qr = started(screen, QRCodeActivity.class);
            assertEquals(group, ((GroupDetailModel.DataBean) qr.getSerializableExtra("group_detail")).getId());
        }
        click(screen.findViewById(R.id.tv_setting));
        assertEquals(group, started(screen, SettingActivity.class).getIntExtra("group_id", -1));

        // As a member now, steal from the creator on the brokerage tab.
        click(screen.findViewById(R.id.ll_brokerage));
        waitUntil(() -> shown(members).contains("可偷取"));
        assertTrue(texts(members), texts(members).contains("我自己"));
        // On the brokerage tab the first row's state button belongs to the creator. Tapping it
        // sets FortuneApplication.mFriend_id to the creator's id and starts the splash and then
        // the walk screen.
        click(members.getChildAt(0).findViewById(R.id.tv_state));
        waitUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(id(creator), FortuneApplication.mFriend_id);
        assertEquals(SplashActivity.class.getName(), nextStarted(screen));
        assertEquals(WalkFortuneActivityV2New.class.getName(), nextStarted(screen));
    }

    /** Another account that walks the steps today and joins the group; returns its id. */
    private static int member(int group, int steps) throws Exception {
        JsonObject user = otherUser();
        post("step_count/sync", "device_step_count=" + steps, token(user));
        post("join_group", "group_id=" + group, token(user));
        return id(user);
    }

    @Test
    public void myOwnRowDoesNotStealWhenItGetsAStealableRowsHolder() throws Exception {
        JsonObject me = loginNewUser();
        JsonObject creator = otherUser();
        post("step_count/sync", "device_step_count=5000", token(creator));
        // Area 0 is given because this group's area is not checked here.
        int group = createGroup(token(creator), "步行群", 0);
        post("step_count/sync", "device_step_count=9000", token(me));
        post("join_group", "group_id=" + group, token(me));
        // With 9000 steps for the user and 5000 for the creator, these four give six members, the
        // lowest walking 300.
        for (int steps : new int[]{4000, 500, 400, 300}) {
            member(group, steps);
        }
        GroupDetailActivity screen = openGroup(group);
        RecyclerView members = screen.findViewById(R.id.rv_ranking_list);
        // The 300-step row is the last, so its showing means the whole ranking is bound.
        waitUntil(() -> shown(members).contains("300 | "));
        // Six rows, one more than the list keeps spare: each tab switch moves the holders up a row.
        click(screen.findViewById(R.id.ll_brokerage));
        waitUntil(() -> shown(members).contains("可偷取"));
        click(screen.findViewById(R.id.ll_step_ranking));
        waitUntil(() -> !shown(members).contains("可偷取"));
        click(screen.findViewById(R.id.ll_brokerage));
        waitUntil(() -> shown(members).contains("可偷取"));
        // After two tab switches, position 0 is the user's own row on a holder that earlier held a
        // stealable row. Tapping it must leave mFriend_id unchanged, while position 1, the
        // creator's, still steals.
        View mine = members.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_state);
        assertEquals("我自己", ((TextView) mine).getText().toString());
        int before = FortuneApplication.mFriend_id;
        click(mine);
        assertEquals(before, FortuneApplication.mFriend_id);
        click(members.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_state));
        assertEquals(id(creator), FortuneApplication.mFriend_id);
    }

    @Test
    public void joiningIsRefusedToMembersCreatorsAndThoseInAnotherGroup() throws Exception {
        JsonObject me = loginNewUser();
        String other = token(otherUser());
        // Another user creates two groups, and the current user joins only the first.
        int joined = createGroup(other, "已在群", 0);
        int second = createGroup(other, "第二群", 0);
        post("join_group", "group_id=" + joined, token(me));

        TextView member = openGroup(joined).findViewById(R.id.bt_join_group);
        waitUntil(() -> "已加入".contentEquals(member.getText()));
        assertFalse(member.isClickable());

        // With the local flag set, the other group's button keeps its join text but cannot be
        // clicked.
        joinedElsewhere(true);
        GroupDetailActivity elsewhere = openGroup(second);
        TextView locked = elsewhere.findViewById(R.id.bt_join_group);
        waitUntil(() -> "第二群".equals(text(elsewhere, R.id.tv_name)) && !locked.isClickable());
        assertEquals("加入群", locked.getText().toString());

        // Without the local flag the server still refuses a second group.
        joinedElsewhere(false);
        GroupDetailActivity again = openGroup(second);
        TextView join = again.findViewById(R.id.bt_join_group);
        waitUntil(() -> "第二群".equals(text(again, R.id.tv_name)) && join.isClickable());
        click(join);
        clickInDialog("确定");
        waitUntil(() -> "你已加入其他小组".equals(lastToast()));
        // The refused join leaves the second group with one member, its creator.
        assertEquals(1, post("get_group_detail", "group_id=" + second, other).getAsJsonObject("data").get("member_count").getAsInt());

        // On a group the user created, the join button is gone altogether.
        int own = createGroup(token(me), "我的群", 0);
        GroupDetailActivity mine = openGroup(own);
        waitUntil(() -> "我的群".equals(text(mine, R.id.tv_name)));
        assertEquals(View.GONE, mine.findViewById(R.id.bt_join_group).getVisibility());
    }
}
