package com.evnoto.fortune_app.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnoto.fortune_app.AppTestBase;


/** Set-up shared by the invitation and friend tests: invitees made on the stand-in, list rows. */
public abstract class FriendsTestBase extends AppTestBase {

    /** Registers another account on the stand-in; returns its token. */
    static String account() throws Exception {
        String phone = "137" + String.format("%08d", (int) (Math.random() * 1e8));
        return post("register", "mobile=" + phone + "&password=secret1", null).get("api_token").getAsString();
    }

    /** Registers another account that enters the code and walks the steps today; returns its token. */
    static String invitee(String code, int steps) throws Exception {
        String token = account();
        post("use_invited_code", "invited_code=" + code, token);
        walk(token, steps);
        return token;
    }

    static void walk(String token, int steps) throws Exception {
        post("step_count/sync", "device_step_count=" + steps, token);
    }

    static String codeOf(String token) throws Exception {
        return post("get_invited_code", "", token).getAsJsonObject("data").get("invited_code").getAsString();
    }

    static String balance(String token, String key) throws Exception {
        return post("get_withdraw_amounts", "", token).getAsJsonObject("data").get(key).getAsString();
    }

    /** The row's view at the adapter position, once the list has laid it out. */
    static View row(RecyclerView list, int position) throws Exception {
        waitUntil(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }
}
