/*
 * Tests ShareActivity's WeChat sharing. WeChat is not installed, so a share attempt only shows a
 * toast; the test then replays WeChat's success reply into WXEntryActivity.onResp. After a
 * timeline share that reply shows a dialog whose button claims the reward from the server, which
 * finishes the share screen and opens CashOutActivity; a second claim the same day is refused. A
 * chat share shows no claim dialog.
 */
package com.evnoto.fortune_app.activity;

import android.app.Dialog;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing the download page, and the red packet that a timeline share earns once a day. */
public class ShareActivityTest extends KeptScreens {

    /** WeChat reports a successful share to the app's callback screen, as the SDK does. */
    private void wechatReportsShareDone() {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // An errCode of 0 means success; the reply goes to a freshly opened callback screen, not
        // to the share screen.
        resp.errCode = 0;
        open(WXEntryActivity.class).onResp(resp);
    }

    private ShareActivity shareFromOldHome() {
        MainActivity main = open(MainActivity.class);
        main.findViewById(R.id.share).performClick();
        // Opens ShareActivity with the intent that the old home's share link started.
        return open(ShareActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void timelineShareEarnsTheRedPacketOncePerDay() throws Exception {
        loginNewUser();
        ShareActivity share = shareFromOldHome();
        share.findViewById(R.id.tv_weibo).performClick();
        // Without WeChat the share only toasts, yet the reply that follows still counts as a
        // timeline share.
        assertEquals("您还没有安装微信", lastToast());
        wechatReportsShareDone();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_receiving).performClick();
        // The reward comes from the server, so the toast is waited for.
        waitUntil(() -> "收到奖励 0.30 元".equals(lastToast()));
        assertTrue(share.isFinishing());
        assertEquals(CashOutActivity.class.getName(), nextStarted(share));

        // Opened directly this time; the server refuses a second claim on the same day.
        ShareActivity again = open(ShareActivity.class);
        again.findViewById(R.id.tv_weibo).performClick();
        wechatReportsShareDone();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_receiving).performClick();
        waitUntil(() -> "你今天的佣金已经领取过了".equals(lastToast()));
    }

    @Test
    public void chatShareEarnsNoRedPacket() throws Exception {
        loginNewUser();
        ShareActivity share = open(ShareActivity.class);
        share.findViewById(R.id.tv_wechat).performClick();
        wechatReportsShareDone();
        // Checks every dialog shown so far, not just the latest, because none of them may be an
        // open claim dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.tv_receiving) != null);
        }
    }
}
