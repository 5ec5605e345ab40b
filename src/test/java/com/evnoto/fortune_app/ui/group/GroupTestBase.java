package com.evnoto.fortune_app.ui.group;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.app.providers.MoudleProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the step-group tests: other accounts and their groups on the stand-in. */
abstract class GroupTestBase extends AppTestBase {

    /** ButterKnife drops a click until a posted reset runs; a test that ended before it ran leaves clicks off. */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * The reply cache opens its database on a pool thread when the app starts; a GET reply that
     * arrives before that fails to be cached, and the screen then gets it as an error.
     */
    @Before
    public void waitForReplyCache() throws Exception {
        waitUntil(() -> {
            try {
                Cursor cursor = app.getContentResolver().query(MoudleProvider.CacheUri, null, null, null, null);
                if (cursor != null) {
                    cursor.close();
                }
                return true;
            } catch (NullPointerException e) {
                return false;
            }
        });
    }

    /** The shown texts after a frame has passed (lists lay out new rows on the next frame). */
    static String shown(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return texts(view);
    }

    /** Clicks the view and runs what the click posted (ButterKnife re-enables clicks that way). */
    static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Registers another account on the stand-in; the reply holds "api_token", "data.id" and "phone". */
    static JsonObject otherUser() throws Exception {
        String phone = "139" + String.format("%08d", (int) (Math.random() * 1e8));
        JsonObject reply = post("register", "mobile=" + phone + "&password=secret1", null);
        reply.addProperty("phone", phone);
        return reply;
    }

    static String token(JsonObject user) {
        return user.get("api_token").getAsString();
    }

    static int id(JsonObject user) {
        return user.getAsJsonObject("data").get("id").getAsInt();
    }

    /** Creates a group as the token's account and returns its id. */
    static int createGroup(String token, String name, int areaId) throws Exception {
        JsonObject reply = post("create_group", "name=" + URLEncoder.encode(name, "UTF-8") + "&area_id=" + areaId, token);
        return reply.getAsJsonObject("data").get("id").getAsInt();
    }

    /** The latest showing dialog that shows this text, or null. */
    static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), text) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Clicks the view with this text in a showing dialog. */
    static void clickInDialog(String text) {
        Dialog dialog = dialogWith(text);
        if (dialog == null) {
            throw new AssertionError("no dialog shows \"" + text + "\"");
        }
        click(find(dialog.getWindow().getDecorView(), text));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The groups the token's account created, as the stand-in lists them. */
    static JsonArray createdGroups(String token) throws Exception {
        return post("get_created_groups", "", token).getAsJsonArray("data");
    }

    /** Stores the recent cities as LocationActivity leaves them (one Gson list under "nearest_address"). */
    void storeNearest(String json) {
        app.getSharedPreferences("unionpayConfig", Context.MODE_PRIVATE).edit().putString("nearest_address", json).commit();
    }

    static String city(int id, String name, int parent, int level) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"parent_id\":" + parent + ",\"level\":" + level + "}";
    }
}
