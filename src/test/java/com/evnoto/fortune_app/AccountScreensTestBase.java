package com.evnoto.fortune_app;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnoto.fortune_app.activity.MainActivityV2;
import com.evnoto.fortune_app.app.providers.MoudleProvider;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * For the wallet and account screens' tests. The app's GET-reply cache opens its database on a
 * background thread when the app starts; on a device that is long done before the first request,
 * but a test starts a screen at once, and a reply that meets the cache not yet open reaches the
 * screen as a failure. So each test waits for the cache first.
 */
public abstract class AccountScreensTestBase extends AppTestBase {
    protected ActivityController<MainActivityV2> mainController;

    @Before
    public void waitForReplyCache() throws Exception {
        ContentValues row = new ContentValues();
        row.put("uri", "test:warm-up");
        row.put("response", "{}");
        waitUntil(() -> {
            try {
                app.getContentResolver().insert(MoudleProvider.CacheUri, row);
                return true;
            } catch (NullPointerException notOpenYet) {
                return false;
            }
        });
    }

    /** The home screen on the "mine" tab, once the profile has arrived. */
    protected MainActivityV2 openMine() throws Exception {
        mainController = Robolectric.buildActivity(MainActivityV2.class).setup();
        MainActivityV2 main = mainController.get();
        main.findViewById(R.id.navigation_mine).performClick();
        waitUntil(() -> main.findViewById(R.id.text_decription) != null
                && text(main.findViewById(R.id.text_decription)).startsWith("累计健步"));
        return main;
    }

    /** What the "mine" tab starts when the given row is tapped. */
    protected Intent fromMine(int row) throws Exception {
        MainActivityV2 main = openMine();
        main.findViewById(row).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    protected static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }

    protected static void type(android.view.View field, String text) {
        ((EditText) field).setText(text);
    }
}
