package com.evnoto.fortune_app.ui.group;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evnoto.fortune_app.AppTestBase;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;


import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Set-up shared by the step-group and area tests: other accounts, their groups, clicks and dialogs. */
public abstract class GroupTestBase extends AppTestBase {

    /** ButterKnife ignores clicks until a posted reset runs; a test ending before it leaves clicks off. */
    protected GroupDetailActivity openGroup(int id) {
        return launch(GroupDetailActivity.class, new Intent(app, GroupDetailActivity.class).putExtra("group_id", id));
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The text of the TextView with this id. */
    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The intent of the next screen the activity started, checked to be of the type. */
    protected static Intent started(Activity activity, Class<?> type) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    /** Closes the interstitial and waits for the dialog with the text that follows it. */
    protected static void closeAdThenSee(String text) throws Exception {
        waitUntil(() -> dialogWith("Ad") != null);
        dialogWith("Ad").dismiss();
        waitUntil(() -> dialogWith(text) != null);
    }

    /** The shown texts after a frame has passed (lists lay out new rows on the next frame). */
    protected static String shown(View view) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
        return texts(view);
    }

    /** Clicks the view and runs what the click posted (ButterKnife re-enables clicks that way). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Registers another account; the reply holds "api_token", "data.id" and "phone". */
    protected static JsonObject otherUser() throws Exception {
        String phone = "139" + String.format("%08d", (int) (Math.random() * 1e8));
        JsonObject reply = post("register", "mobile=" + phone + "&password=secret1", null);
        reply.addProperty("phone", phone);
        return reply;
    }

    protected static String token(JsonObject user) {
        return user.get("api_token").getAsString();
    }

    protected static int id(JsonObject user) {
        return user.getAsJsonObject("data").get("id").getAsInt();
    }

    /** Creates a group as the token's account and returns its id. */
    protected static int createGroup(String token, String name, int areaId) throws Exception {
        return id(post("create_group", "name=" + URLEncoder.encode(name, "UTF-8") + "&area_id=" + areaId, token));
    }

    /** The latest showing dialog that shows this text, or null. */
    protected static Dialog dialogWith(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && find(shown.get(i).getWindow().getDecorView(), text) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Clicks the view with this text in a showing dialog. */
    protected static void clickInDialog(String text) {
        click(find(dialogWith(text).getWindow().getDecorView(), text));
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

    /** Stores the recent cities as LocationActivity does. */
    protected void storeNearest(String json) {
        app.getSharedPreferences("unionpayConfig", Context.MODE_PRIVATE).edit().putString("nearest_address", json).commit();
    }

    protected static String city(int id, String name, int parent, int level) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"parent_id\":" + parent + ",\"level\":" + level + "}";
    }
}
