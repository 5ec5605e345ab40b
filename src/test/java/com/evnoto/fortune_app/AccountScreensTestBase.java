package com.evnoto.fortune_app;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evnoto.fortune_app.activity.MainActivityV2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/** Shortcuts for the wallet and account screens' tests. */
public abstract class AccountScreensTestBase extends AppTestBase {
    protected ActivityController<MainActivityV2> mainController;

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
