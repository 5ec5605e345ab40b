/*
 * Checks the first-run path from the launcher: a fresh SplashActivity starts the intro, the
 * intro's join button starts SplashActivity again, and that Splash then goes to LoginActivity.
 * Robolectric only records started activities, so each next screen is launched from the intent the
 * previous one recorded.
 */
package com.evnoto.fortune_app;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evnoto.fortune_app.activity.FirstWelcomeActivity;
import com.evnoto.fortune_app.activity.LoginActivity;
import com.evnoto.fortune_app.activity.SplashActivity;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void firstRunShowsIntroThenJoinLeadsThroughSplashToLogin() {
        SplashActivity splash = launch(SplashActivity.class);
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstWelcomeActivity.class.getName(), intro.getComponent().getClassName());

        FirstWelcomeActivity welcome = launch(FirstWelcomeActivity.class, intro);
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        // Jumps straight to the pager's last page, where the join button is expected to show.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_join).getVisibility());
        welcome.findViewById(R.id.tv_join).performClick();
        // Lets the work the tap posted to the main looper run before the started intent is read.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent again = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());

        assertEquals(LoginActivity.class.getName(), nextStarted(launch(SplashActivity.class, again)));
    }
}
