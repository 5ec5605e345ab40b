/*
 * Robolectric tests for the group tab of MainActivityV2, built through an ActivityController so
 * that a test can pause and resume the main screen around a LocationActivity result.
 * `openGroupTab` switches to the tab and drains the intents the main screen starts on its own.
 * Each test then finds the tab's lists and links by id in the fragment's view. The tests cover the
 * tab with groups in a stored area, area changes that reload the ranking and update the server
 * profile, and the nationwide, empty state whose links open other screens.
 */
package com.evnoto.fortune_app.ui.group;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.LocationActivity;
import com.evnoto.fortune_app.activity.MainActivityV2;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StepGroupFragmentTest extends GroupTestBase {

    /**
     * Kept as a field so the area test can pause and resume the same main screen that the tab
     * belongs to.
     */
    private ActivityController<MainActivityV2> home;
    private MainActivityV2 main;

    /** The group tab's view, opened from the bottom bar (the other tabs reuse some of its ids). */
    private View openGroupTab() {
        // `setup` takes the activity through create, start and resume. The idle call below runs
        // the fragment switch that the bottom-bar click posts.
        home = Robolectric.buildActivity(MainActivityV2.class).setup();
        main = home.get();
        main.findViewById(R.id.navigation_step_group).performClick();
        shadowOf(getMainLooper()).idle();
        // Loops until `nextStarted` returns null, so the intents started by the main screen's own
        // start-up are out of the way before the tab's clicks are checked.
        while (nextStarted(main) != null) {
            // drop what the main screen started on its own (permission requests)
        }
        // The group tab's fragment is found by the tag "flag1".
        return main.getSupportFragmentManager().findFragmentByTag("flag1").getView();
    }

    @Test
    public void groupTabShowsMyGroupsAndTheAreaRanking() throws Exception {
        JsonObject me = loginNewUser();
        String other = token(otherUser());
        // Both groups lie in city 510700, which is also stored as the recent city below, so the
        // ranking shows groups of that city.
        int mine = createGroup(token(me), "绵阳晨跑", 510700);
        int joined = createGroup(other, "绵阳夜跑", 510700);
        post("join_group", "group_id=" + joined, token(me));
        storeNearest("[" + city(510700, "绵阳市", 510000, 2) + "]");

        View tab = openGroupTab();
        RecyclerView created = tab.findViewById(R.id.rv_create_group);
        RecyclerView join = tab.findViewById(R.id.rv_join_group);
        RecyclerView ranking = tab.findViewById(R.id.rv_ranking_list);
        // Waits on all three lists together, because they load independently.
        waitUntil(() -> texts(created).contains("绵阳晨跑") && texts(join).contains("绵阳夜跑")
                && shown(ranking).contains("绵阳夜跑"));

        // The location label takes its name from the stored recent city.
        assertEquals("绵阳市", text(tab, R.id.tv_location));
        assertTrue(texts(created), texts(created).contains("群号：" + mine));
        // The joined group counts the creator and the user, so it shows "2人".
        assertTrue(texts(join), texts(join).contains("2人"));
        assertTrue(texts(ranking), texts(ranking).contains("四川省,绵阳市 2人"));
        // Having a group sets "is_join_group" to true in the shared preferences.
        assertTrue(app.getSharedPreferences("unionpayConfig", Context.MODE_PRIVATE).getBoolean("is_join_group", false));

        created.getChildAt(0).performClick();
        assertEquals(mine, started(main, GroupDetailActivity.class).getIntExtra("group_id", -1));
    }

    @Test
    public void changingTheAreaTellsTheServerAndTheTabComesBackWithItsRanking() throws Exception {
        JsonObject me = loginNewUser();
        String other = token(otherUser());
        createGroup(other, "杭州晨跑", 330100);
        createGroup(other, "宁波夜跑", 330200);
        View tab = openGroupTab();
        RecyclerView ranking = tab.findViewById(R.id.rv_ranking_list);
        RecyclerView created = tab.findViewById(R.id.rv_create_group);
        // Waits for the joined list's placeholder and for a child in the created list. With no
        // created groups, that child is a placeholder row.
        waitUntil(() -> texts(tab.findViewById(R.id.rv_join_group)).contains("还没有加入任何群") && created.getChildCount() > 0);

        // Both lists show their empty placeholders; each return reloads them (twice, as a user may).
        String[][] areas = {{"杭州", "杭州市", "杭州晨跑", "宁波夜跑"}, {"宁波", "宁波市", "宁波夜跑", "杭州晨跑"}};
        for (String[] area : areas) {
            // Each pick replays the real flow: the tab starts LocationActivity, the main screen is
            // paused, and the result is delivered back before the resume.
            click(tab.findViewById(R.id.ll_location));
            Intent pick = started(main, LocationActivity.class);
            home.pause();
            LocationActivity location = launch(LocationActivity.class, pick);
            ((EditText) location.findViewById(R.id.cp_search_box)).setText(area[0]);
            RecyclerView cities = location.findViewById(R.id.cp_city_recyclerview);
            // Typing in the search box narrows the cities to exactly one row, the city with an
            // empty trailing column.
            waitUntil(() -> shown(cities).equals(area[1] + " | "));
            cities.getChildAt(0).performClick();
            // Passes the picked city back as the activity result for the very intent the tab
            // started.
            shadowOf(main).receiveResult(pick, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
            // Resuming is what reloads the tab. The ranking must then show the picked city's group
            // and drop the other city's group.
            home.resume();
            waitUntil(() -> shown(ranking).contains(area[2]) && !texts(ranking).contains(area[3]));
            assertEquals(area[1], text(tab, R.id.tv_location));
        }
        // The server keeps the last pick, Ningbo (330200). The test waits because the profile
        // update may land after the tab reloads.
        waitUntil(() -> post("account/profile", "", token(me))
                .getAsJsonObject("data").getAsJsonObject("profile").get("area_id").getAsInt() == 330200);
    }

    @Test
    public void withoutGroupsTheTabIsNationwideAndItsLinksOpenTheirScreens() throws Exception {
        loginNewUser();
        View tab = openGroupTab();
        RecyclerView created = tab.findViewById(R.id.rv_create_group);
        waitUntil(() -> texts(tab.findViewById(R.id.rv_join_group)).contains("还没有加入任何群") && created.getChildCount() > 0);
        // With no groups and no stored city, the tab shows the nationwide label.
        assertEquals("全国", text(tab, R.id.tv_location));
        // The preference key is written even when the user has no group. Only its presence is
        // checked, not its value.
        assertTrue(app.getSharedPreferences("unionpayConfig", Context.MODE_PRIVATE).contains("is_join_group"));
        // The empty created-list row holds a create entry as its first child.
        click(((ViewGroup) created.getChildAt(0)).getChildAt(0));
        started(main, CreateGroupActivity.class);

        // Links and screens pair up by index, so both arrays must keep the same order and length.
        int[] links = {R.id.tv_more, R.id.iv_search, R.id.tv_search, R.id.tv_ranking_more, R.id.tv_create_group, R.id.iv_scan};
        Class<?>[] screens = {MineGroupActivity.class, SearchActivity.class, SearchActivity.class,
                StepRankingActivity.class, CreateGroupActivity.class, ScanActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(tab.findViewById(links[i]));
            started(main, screens[i]);
        }
    }
}
