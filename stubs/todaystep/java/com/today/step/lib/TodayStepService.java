// Stand-in for the TodayStepCounter library: step service counting today's steps from
// Sensor.TYPE_STEP_COUNTER; not the real library.
package com.today.step.lib;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The step counter sensor reports steps since boot. The counter value seen first on a day is kept
 * as that day's base, so today's steps are the latest counter value minus the base.
 */
public class TodayStepService extends Service implements SensorEventListener {
    private static final String PREFS = "today_step_service";
    private static final String KEY_DAY = "day";
    private static final String KEY_BASE = "base";
    private static final String KEY_COUNTER = "counter";

    private SensorManager sensorManager;
    private SharedPreferences prefs;

    private final ISportStepInterface.Stub binder = new ISportStepInterface.Stub() {
        @Override
        public int getCurrentTimeSportStep() {
            return getTodaySteps();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        // A device without a step counter reports 0 steps.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        sensorManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int counter = (int) event.values[0];
        String today = today();
        SharedPreferences.Editor editor = prefs.edit();
        // First reading of a new day becomes the day's base.
        if (!today.equals(prefs.getString(KEY_DAY, null))) {
            editor.putString(KEY_DAY, today);
            editor.putInt(KEY_BASE, counter);
        }
        editor.putInt(KEY_COUNTER, counter);
        editor.apply();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private int getTodaySteps() {
        // No reading yet today: nothing counted.
        if (!today().equals(prefs.getString(KEY_DAY, null))) {
            return 0;
        }
        return prefs.getInt(KEY_COUNTER, 0) - prefs.getInt(KEY_BASE, 0);
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
