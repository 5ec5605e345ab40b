package com.evnoto.fortune_app;

import android.content.Intent;

import com.evnoto.fortune_app.activity.FirstWelcomeActivity;
import com.evnoto.fortune_app.activity.LoginActivity;
import com.evnoto.fortune_app.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunShowsIntroThenJoinLeadsThroughSplashToLogin() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent intro = shadowOf(splash).getNextStartedActivity();
        assertEquals(FirstWelcomeActivity.class.getName(), intro.getComponent().getClassName());

        FirstWelcomeActivity welcome = Robolectric.buildActivity(FirstWelcomeActivity.class, intro).setup().get();
        welcome.findViewById(R.id.tv_join).performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent again = shadowOf(welcome).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), again.getComponent().getClassName());

        SplashActivity second = Robolectric.buildActivity(SplashActivity.class, again).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
