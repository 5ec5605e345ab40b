/*
 * Checks both countdown ad screens by advancing the main looper's clock, then reading the label,
 * the finishing state and the next started activity. AdActivity skips to MainActivity on a tap, or
 * opens MyBonusActivity when its countdown runs out. AdvertiseActivity opens MyBonusActivity only
 * when it was started with the interstitial ad unit extra.
 */
package com.evnoto.fortune_app.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.R;

import org.junit.Test;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The welcome ad (countdown, skip to the old home) and the five-second ad page. */
public class AdScreensTest extends AppTestBase {
    /**
     * Value put in the interstitial ad unit extra; the test relies only on the extra being
     * present.
     */
    private static final String PLACEHOLDER_AD = "ca-app-pub-0000000000000000/0000000000";

    private static String text(TextView view) {
        return view.getText().toString();
    }

    @Test
    public void welcomeAdCountsDownAndSkipOpensTheOldHome() {
        AdActivity ad = launch(AdActivity.class);
        TextView timing = ad.findViewById(R.id.timingTv);
        assertEquals("5s", text(timing));
        // The label drops once per elapsed second: 5s at launch, 4s at 1 s, 3s at 2 s and still 3s
        // at 2.5 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals("3s", text(timing));
        // Back is consumed and does not finish the screen.
        assertTrue(ad.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(ad.isFinishing());

        ad.findViewById(R.id.ll_jump).performClick();
        assertTrue(ad.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(ad));
        // Five more seconds neither change the label nor start anything, so the skip also stopped
        // the countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("3s", text(timing));
        assertNull(nextStarted(ad));
    }

    @Test
    public void adPageClosesAfterFiveSecondsAndOpensTheBonusOnlyForItsOwnAd() {
        Intent intent = new Intent().putExtra("ADMOB_AD_UNIT_InterstitialAd_ID", PLACEHOLDER_AD);
        AdvertiseActivity page = launch(AdvertiseActivity.class, intent.setClass(app, AdvertiseActivity.class));
        TextView count = page.findViewById(R.id.text_count);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("4s 后返回", text(count));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(page.isFinishing());
        // Between 4 s and 6 s the label reaches 0s and the page finishes by itself, then opens the
        // bonus.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("0s 后返回", text(count));
        assertTrue(page.isFinishing());
        assertEquals(MyBonusActivity.class.getName(), nextStarted(page));

        // Started without the extra: a tap on the counter closes the page and nothing is opened.
        AdvertiseActivity other = launch(AdvertiseActivity.class);
        other.findViewById(R.id.text_count).performClick();
        assertTrue(other.isFinishing());
        assertNull(nextStarted(other));
    }

    @Test
    public void welcomeAdOpensTheBonusWhenTheCountdownEndsUntapped() {
        AdActivity ad = launch(AdActivity.class);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The label still reads 1s when the fifth second closes the screen, so the last tick
        // finishes without updating it.
        assertEquals("1s", text(ad.findViewById(R.id.timingTv)));
        assertTrue(ad.isFinishing());
        assertEquals(MyBonusActivity.class.getName(), nextStarted(ad));
    }
}
