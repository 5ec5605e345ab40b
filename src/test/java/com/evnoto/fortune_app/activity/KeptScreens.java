/*
 * open builds each screen through setup and records its controller, and after each test
 * destroyScreens takes every recorded controller through pause, stop and destroy in the order
 * opened. Subclasses use open rather than launch for screens that must be torn down.
 */
package com.evnoto.fortune_app.activity;

import android.app.Activity;
import android.content.Intent;

import com.evnoto.fortune_app.AppTestBase;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Launches screens that register with EventBus and destroys them after each test, as leaving them would. */
public abstract class KeptScreens extends AppTestBase {
    /**
     * JUnit makes a new instance for each test, so this list starts empty every time.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        // The default intent carries no extras.
        return open(type, new Intent(app, type));
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : opened) {
            // The calls follow the lifecycle order so each screen's destroy-time cleanup runs; an
            // exception from one controller stops the rest from being destroyed.
            controller.pause().stop().destroy();
        }
    }
}
