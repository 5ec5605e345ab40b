/*
 * Robolectric tests of the app's entry screens. The first test shows a later splash launch
 * rebuilding the login from stored data and forwarding to the main screen. The second covers the
 * intro pager's join button and how it handles the back key. The third covers the splash a screen
 * shows on return after a close-system-dialogs broadcast. The helpers launch, loginNewUser and
 * nextStarted come from the shared test base.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.model.AppModel;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void laterLaunchWithSavedTokenRestoresTheSessionAndOpensMain() throws Exception {
        launch(SplashActivity.class);
        JsonObject user = loginNewUser();
        // The in-memory model is cleared, so the second splash has to rebuild the session itself.
        // The token and account id it ends up with must match the login reply.
        AppModel.getAppModel().clear();

        SplashActivity splash = launch(SplashActivity.class);
        assertEquals(MainActivityV2.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
        assertTrue(AppModel.getAppModel().isLogin());
        assertEquals(user.get("api_token").getAsString(), AppModel.getAppModel().getApiToken());
        assertEquals(user.getAsJsonObject("data").get("id").getAsInt(), AppModel.getAppModel().getAccountId());
    }

    @Test
    public void introShowsJoinOnTheLastPageOnlyAndSwallowsBack() {
        FirstWelcomeActivity intro = launch(FirstWelcomeActivity.class);
        ViewPager pager = intro.findViewById(R.id.viewpager);
        View join = intro.findViewById(R.id.tv_join);
        // Page index 3 acts as the last page here: the join view shows there and is gone again on
        // page 2.
        pager.setCurrentItem(3);
        assertEquals(View.VISIBLE, join.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.GONE, join.getVisibility());
        // onKeyDown returns true and the activity does not finish, so the intro consumes the back
        // key.
        assertTrue(intro.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(intro.isFinishing());
    }

    @Test
    public void returnFromBackgroundShowsTheSplashOnceAndItOnlyCloses() {
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // The "homekey" reason marks the home press. Idling the looper delivers the broadcast
        // before the screen goes through stop and restart.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
        screen.pause().stop().restart().start().resume();
        Intent back = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), back.getComponent().getClassName());
        // The default is true, so this passes only when the extra is present and set to false.
        assertFalse(back.getBooleanExtra("need_start_demo_list", true));

        // A second broadcast right after the first, with a different reason, must not bring up
        // another splash.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        shadowOf(getMainLooper()).idle();
        screen.pause().stop().restart().start().resume();
        assertNull("a second HOME within 5 s is ignored", nextStarted(screen.get()));

        // Launched with that return intent, the splash starts nothing, stays open, and finishes
        // only after the clock moves on one second.
        SplashActivity splash = launch(SplashActivity.class, back);
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.isFinishing());
    }
}
