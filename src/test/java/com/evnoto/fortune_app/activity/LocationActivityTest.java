/*
 * Drives the city picker screen under Robolectric with a logged-in user: it opens the screen with
 * or without the area-only extra, taps rows in its RecyclerView, types into the search box and
 * presses the switch, back and clear controls. Picks are checked through the activity's result
 * intent and through the recent-cities JSON array kept in shared preferences, which carries over
 * between screens opened in the same test. loginNewUser, storeNearest, city, launch, waitUntil,
 * shown and texts are inherited helpers. Call open rather than launch so the list has loaded
 * before pick clicks a row.
 */
package com.evnoto.fortune_app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.model.AppModel;
import com.evnoto.fortune_app.ui.group.GroupTestBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.zaaach.citypicker.model.City;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The very tall screen lets the RecyclerView lay out many rows at once, and pick only searches
 * laid-out children.
 */
@Config(qualifiers = "w360dp-h1500dp")
public class LocationActivityTest extends GroupTestBase {

    private LocationActivity open(boolean areaOnly) throws Exception {
        LocationActivity screen = launch(LocationActivity.class,
                new Intent(app, LocationActivity.class).putExtra("is_just_select_area", areaOnly));
        // More than two items means at least one city row exists beyond the recent grid at
        // position 0 and the hot grid at position 1.
        waitUntil(() -> list(screen).getAdapter() != null && list(screen).getAdapter().getItemCount() > 2);
        shown(list(screen));
        return screen;
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.cp_city_recyclerview);
    }

    /** Picks the city row (below the recent and hot grids) that shows the name. */
    private static void pick(Activity screen, String name) {
        RecyclerView list = list(screen);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Positions 0 and 1 are the grids, so a hot-city tile with the same name cannot match;
            // the row's text must be exactly the name plus the " | " separator that texts appends
            // after each text.
            if (list.getChildAdapterPosition(list.getChildAt(i)) >= 2 && texts(list.getChildAt(i)).equals(name + " | ")) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        // A name that is not among the laid-out rows fails here, with the visible text in the
        // message.
        throw new AssertionError(name + " not in " + texts(list));
    }

    /** The stored recent cities' names. */
    private String recents() {
        // Parses the array stored under nearest_address, or an empty array when the key is absent,
        // and joins each entry's name with single spaces in stored order, so the first name is the
        // newest pick.
        StringBuilder names = new StringBuilder();
        for (JsonElement c : new JsonParser().parse(app.getSharedPreferences("unionpayConfig", Context.MODE_PRIVATE)
                .getString("nearest_address", "[]")).getAsJsonArray()) {
            names.append(c.getAsJsonObject().get("name").getAsString()).append(' ');
        }
        return names.toString().trim();
    }

    private static City picked(Activity screen) {
        // The extra is read with getSerializableExtra, which yields null when the screen put no
        // city in the result.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        return (City) shadowOf(screen).getResultIntent().getSerializableExtra("city");
    }

    private static void type(EditText box, String text) {
        box.setText(text);
        // setText alone does not filter the list; idling the main looper for 600 ms runs search
        // work the screen posts with a delay up to that length.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void aPickedCityLeadsTheRecentsAndTheUserStaysLoggedIn() throws Exception {
        loginNewUser();
        StringBuilder nine = new StringBuilder("[");
        for (int i = 1; i <= 9; i++) {
            // Nine stored recents, 城1 to 城9; after the pick below the list still holds nine names
            // and 城9 has dropped off the end.
            nine.append(i > 1 ? "," : "").append(city(i, "城" + i, 0, 2));
        }
        storeNearest(nine + "]");

        LocationActivity screen = open(false);
        pick(screen, "杭州市");
        assertTrue(screen.isFinishing());
        assertEquals(330100, picked(screen).getId());
        assertEquals("杭州市 城1 城2 城3 城4 城5 城6 城7 城8", recents());

        // A recent city picked again moves to the front without a duplicate.
        LocationActivity again = open(false);
        ((RecyclerView) list(again).getChildAt(0).findViewById(R.id.cp_list_item_grid)).getChildAt(3).performClick();
        // Index 3 of the grid "杭州市 城1 城2 城3 …" is 城3; it moves to the front, the others keep their
        // order and the count stays nine.
        assertEquals("城3 杭州市 城1 城2 城4 城5 城6 城7 城8", recents());

        // Picking the area of a new group leaves the recents alone.
        LocationActivity areaOnly = open(true);
        pick(areaOnly, "宁波市");
        assertEquals("宁波市", picked(areaOnly).getName());
        // In area-only mode the pick is still returned to the caller but not saved, so the front
        // of the recents is unchanged.
        assertTrue(recents().startsWith("城3 杭州市"));

        // The next start still finds the saved login.
        app.getSharedPreferences("fortune_launch", Context.MODE_PRIVATE).edit().putBoolean("first_run_done", true).commit();
        // With the in-memory model cleared, the splash screen can only reach MainActivityV2 from
        // the stored login.
        AppModel.getAppModel().clear();
        assertEquals(MainActivityV2.class.getName(), nextStarted(launch(SplashActivity.class)));
    }

    @Test
    public void searchShowsMatchingAreasAndAnEmptyBoxRestoresTheList() throws Exception {
        loginNewUser();
        LocationActivity screen = open(false);
        // Full item count, compared again after each way of clearing the search.
        int all = list(screen).getAdapter().getItemCount();
        EditText box = screen.findViewById(R.id.cp_search_box);
        View empty = screen.findViewById(R.id.cp_empty_view);

        type(box, "州");
        // The filtered list shows exactly the two loaded names that contain 州.
        waitUntil(() -> "杭州市 | 广州市 | ".equals(shown(list(screen))));
        type(box, "没有这地方");
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        // A plain setText with no idling is enough here: emptying the box restores the full list
        // and hides the empty view at once.
        box.setText("");
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(all, list(screen).getAdapter().getItemCount());

        type(box, "州");
        // Two items while searching: the two matching rows and no header grids.
        waitUntil(() -> list(screen).getAdapter().getItemCount() == 2);
        screen.findViewById(R.id.cp_clear_all).performClick();
        assertEquals("", box.getText().toString());
        assertEquals(all, list(screen).getAdapter().getItemCount());
    }

    @Test
    public void theSwitchShowsTheAreasAroundTheCurrentCity() throws Exception {
        loginNewUser();
        // The only stored recent, 成都市, becomes the current city that tv_switch expands.
        storeNearest("[" + city(510100, "成都市", 510000, 2) + "]");
        LocationActivity screen = open(false);
        RecyclerView around = screen.findViewById(R.id.rv_current);
        screen.findViewById(R.id.tv_switch).performClick();
        // The expanded list starts with the city itself, followed by its districts.
        assertEquals("成都市 | 锦江区 | 武侯区 | ", shown(around));
        screen.findViewById(R.id.iv_switch).performClick();
        // iv_switch collapses the list again.
        assertEquals(View.GONE, around.getVisibility());

        // A district lists its city and the city's other districts.
        storeNearest("[" + city(510107, "武侯区", 510100, 3) + "]");
        LocationActivity district = open(false);
        district.findViewById(R.id.tv_switch).performClick();
        // A stored district gives the same list: its parent city, then all of that city's
        // districts, the stored one included.
        assertEquals("成都市 | 锦江区 | 武侯区 | ", shown(district.findViewById(R.id.rv_current)));
        district.findViewById(R.id.tv_back).performClick();
        assertTrue(district.isFinishing());
    }

    @Test
    public void clearEmptiesTheSearchBoxBeforeTheAreasHaveLoaded() throws Exception {
        System.setProperty("fortune.backend.url", "http://127.0.0.1:1/api/");   // the area list never arrives
        // Launched with no extras, so not in area-only mode; clear has to empty the box even
        // though the list adapter never loads.
        LocationActivity screen = launch(LocationActivity.class);
        EditText box = screen.findViewById(R.id.cp_search_box);
        box.setText("成");
        screen.findViewById(R.id.cp_clear_all).performClick();
        assertEquals("", box.getText().toString());
    }
}
