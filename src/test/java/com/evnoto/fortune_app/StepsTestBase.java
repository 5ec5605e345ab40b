package com.evnoto.fortune_app;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;

import com.evnoto.fortune_app.activity.MainActivityV2;
import com.google.gson.JsonObject;
import com.today.step.lib.TodayStepService;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * A device with a step counter: the test's own step service instance reads the sensor and its
 * binder is what bindService hands out; plus a logged-in user and shortcuts to the server's view.
 */
public abstract class StepsTestBase extends AppTestBase {
    private static final float BOOT_COUNT = 50000;
    protected Sensor counter;
    protected String token;
    private final java.util.List<ActivityController<MainActivityV2>> homes = new java.util.ArrayList<>();

    /** The home screen's fragments stay registered with the process-wide EventBus until destroyed. */
    @After
    public void closeHome() {
        for (ActivityController<MainActivityV2> home : homes) {
            home.pause().stop().destroy();
        }
    }

    /** Logs in, then adds the step counter and a step service bound to it (first reading = today's base). */
    protected void loginWithStepCounter() throws Exception {
        token = loginNewUser().get("api_token").getAsString();
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(counter);
        Intent bind = new Intent(app, TodayStepService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, TodayStepService.class),
                Robolectric.buildService(TodayStepService.class, bind).create().get().onBind(bind));
        walk(0);
    }

    /** The sensor reports that today's steps are now {@code steps}. */
    protected void walk(int steps) {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{BOOT_COUNT + steps}).setTimestamp(steps + 1).build());
    }

    /** The server's step reply for this user (a sync of 0 steps changes nothing). */
    protected JsonObject serverSteps() throws Exception {
        return post("step_count/sync", "device_step_count=0", token);
    }

    /** The home screen once its first step sync has come back. */
    protected MainActivityV2 home() throws Exception {
        ActivityController<MainActivityV2> home = Robolectric.buildActivity(MainActivityV2.class).setup();
        homes.add(home);
        MainActivityV2 main = home.get();
        waitUntil(() -> ((android.widget.TextView) main.findViewById(R.id.tv_ranking)).getText().length() > 0);
        return main;
    }

    /** A tap, then the main looper runs (as the next frame would). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** The shown view under root whose text is exactly {@code text}, or null. */
    protected static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
