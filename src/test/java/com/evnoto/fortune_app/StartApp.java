package com.evnoto.fortune_app;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.evnoto.fortune_app.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not a test: surefire only runs it when named with -Dtest=StartApp).
 * Starts the launcher activity as the host would, with the server stand-in running, follows each
 * screen the app opens and prints it with its texts; on the intro it taps the join button.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + server.baseUrl());
        Intent intent = new Intent(app, SplashActivity.class);
        for (int screens = 0; intent != null && screens < 6; screens++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
            System.out.println("screen: " + type.getSimpleName());
            System.out.println("  texts: " + texts(activity.getWindow().getDecorView()));
            if (activity.findViewById(R.id.tv_join) != null) {
                ViewPager pager = activity.findViewById(R.id.viewpager);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                System.out.println("  swipe to the last page, tap: " + texts(activity.findViewById(R.id.tv_join)));
                activity.findViewById(R.id.tv_join).performClick();
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            }
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
