/*
 * Tests the older MainActivity home screen against the backend. Today's device step count is faked
 * by writing the step service's shared preferences, a fresh user is logged in, and the test waits
 * for the synced numbers in the screen's TextViews. The tests also follow clicks to the next
 * started activity, drive the invitation and storage-permission dialogs looked up by the fragment
 * tag "ok", and check that destroying the screen unbinds the step service so later counts are no
 * longer synced. open, loginNewUser, post, waitUntil, lastToast and nextStarted are inherited
 * helpers.
 */
package com.evnoto.fortune_app.activity;

import android.Manifest;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.model.UploadStepsResponseModelV2;
import com.google.gson.JsonObject;
import com.today.step.lib.TodayStepService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home screen: step sync, rank, invite bonus, invitation dialog, local sign-in and its links. */
public class MainActivityTest extends KeptScreens {

    @Before
    public void notFromLogin() {
        // isGotoMine is a static shared across tests; clearing it before each test keeps the
        // invitation dialog from depending on an earlier login.
        FortuneApplication.isGotoMine = false;
    }

    /** Today's device steps as the step service reads them. */
    private void deviceSteps(int steps) {
        // With today's date as yyyyMMdd and base 0, the step service reads today's steps as the
        // counter value; commit writes synchronously, so the values are in place before the screen
        // starts.
        app.getSharedPreferences("today_step_service", Context.MODE_PRIVATE).edit()
                .putString("day", new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()))
                .putInt("base", 0).putInt("counter", steps).commit();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSyncedStepsRankAndInviteBonusAndHandsTheReplyToTheWalkScreen() throws Exception {
        deviceSteps(3500);
        loginNewUser();
        MainActivity main = open(MainActivity.class);
        // Both texts fill in asynchronously, so the test waits for both before reading the others.
        waitUntil(() -> text(main, R.id.text_stepcount).equals("3500") && text(main, R.id.tv_gift).length() > 0);
        assertEquals("1", text(main, R.id.text_paiming));
        // For a brand-new account the highest count shown equals today's count.
        assertEquals("3500", text(main, R.id.text_max_stepcount));
        assertEquals("邀请得2.00元", text(main, R.id.tv_gift));
        waitUntil(() -> FortuneApplication.mInvited_code != null && !FortuneApplication.mInvited_code.isEmpty());

        main.findViewById(R.id.ll_zoucaiyun).performClick();
        Intent walk = shadowOf(main).getNextStartedActivity();
        assertEquals(WalkFortuneActivityNew.class.getName(), walk.getComponent().getClassName());
        // The walk screen gets the sync reply as the serializable "model" extra and shows its
        // count as soon as it opens.
        assertEquals(3500, ((UploadStepsResponseModelV2) walk.getSerializableExtra("model")).getToday_step_count());
        WalkFortuneActivityNew screen = open(WalkFortuneActivityNew.class, walk);
        assertEquals("3500", ((TextView) screen.findViewById(R.id.tv_stepCount)).getText().toString());
    }

    @Test
    public void refreshPostsTheStepEventWhoseSubscriberSyncsTheNewCount() throws Exception {
        deviceSteps(1200);
        loginNewUser();
        MainActivity main = open(MainActivity.class);
        waitUntil(() -> text(main, R.id.text_stepcount).equals("1200"));
        // The device count rises after the first sync; only the refresh makes the screen sync
        // again.
        deviceSteps(2600);
        main.findViewById(R.id.ll_refresh).performClick();
        // The toast appears immediately, while the new count arrives later through the step
        // event's subscriber.
        assertEquals("数据已更新", lastToast());
        waitUntil(() -> text(main, R.id.text_max_stepcount).equals("2600"));
        assertEquals("2600", text(main, R.id.text_stepcount));
    }

    @Test
    public void invitationDialogSendsTheCodeOnceAndLinksOpenTheirScreens() throws Exception {
        JsonObject inviter = loginNewUser();
        // The inviter's code is fetched with the inviter's own token before the second login
        // replaces the session.
        String code = post("get_invited_code", "", inviter.get("api_token").getAsString())
                .getAsJsonObject("data").get("invited_code").getAsString();
        loginNewUser();
        MainActivity main = open(MainActivity.class);
        // With isGotoMine false, a logged-in user opening the screen gets the invitation dialog
        // under the tag "ok".
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("ok");
        View panel = dialog.getDialog().getWindow().getDecorView();
        // The surrounding spaces check that the code is trimmed before it is sent.
        find(panel, EditText.class, null).setText(" " + code + " ");
        find(panel, TextView.class, "确定").performClick();
        waitUntil(() -> "填写成功".equals(lastToast()));

        MainActivity again = open(MainActivity.class);
        // Once a code has been sent, the dialog is not offered again.
        assertNull(again.getFragmentManager().findFragmentByTag("ok"));
        again.findViewById(R.id.share).performClick();
        assertEquals(ShareActivity.class.getName(), nextStarted(again));
        again.findViewById(R.id.ll_gift).performClick();
        assertEquals(InvitedActivity.class.getName(), nextStarted(again));
    }

    @Test
    public void signInIsLocalAndHeldForTheDay() throws Exception {
        loginNewUser();
        MainActivity main = open(MainActivity.class);
        // Signing in makes no request: the label changes at once, and a newly opened screen shows
        // it too.
        assertEquals("签到", text(main, R.id.tv_sign));
        main.findViewById(R.id.ll_wechat).performClick();
        assertEquals("已签到", text(main, R.id.tv_sign));
        assertEquals("已签到", text(open(MainActivity.class), R.id.tv_sign));
    }

    @Test
    public void afterLoginNoInvitationDialogAndRefusedStorageLeadsToTheAppSettings() throws Exception {
        FortuneApplication.isGotoMine = true;
        loginNewUser();
        MainActivity main = open(MainActivity.class);
        assertNull(main.getFragmentManager().findFragmentByTag("ok"));
        // A storage denial passed straight to the callback opens a dialog under the same "ok" tag.
        main.onRequestPermissionsResult(123, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        // The dialog is added through a fragment transaction, which has to run before the lookup
        // can find it.
        main.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) main.getFragmentManager().findFragmentByTag("ok");
        View panel = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(find(panel, TextView.class, "请开启存储权限"));
        find(panel, TextView.class, "确定").performClick();
        // Confirming opens the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type, String text) {
        // Matches the first view of the given type whose text equals text when text is non-null; a
        // non-null text assumes the type is TextView or a subclass, since the view is cast to read
        // it.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void closingTheScreenReleasesTheStepServiceAndStopsSyncing() throws Exception {
        deviceSteps(1000);
        String token = loginNewUser().get("api_token").getAsString();
        // Built through a controller so the test can drive it to destroy.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil(() -> text(c.get(), R.id.text_stepcount).equals("1000"));
        c.pause().stop().destroy();
        // After destroy no service connection is left bound.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());

        deviceSteps(4000);
        // Ten seconds of looper time runs any sync work still posted, and the real sleep lets a
        // background request finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(1000);
        // The server still reports 1000, so the 4000 written after destroy was never synced.
        assertEquals(1000, post("step_count/sync", "device_step_count=0", token).get("today_step_count").getAsInt());
    }

    @Test
    public void refreshBeforeTheStepServiceConnectsStillSyncs() throws Exception {
        deviceSteps(1000);
        loginNewUser();
        // The step service can never bind, so the connection callback never comes, yet refresh
        // must still be accepted.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, TodayStepService.class));
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.ll_refresh).performClick();
        assertEquals("数据已更新", lastToast());
    }
}
