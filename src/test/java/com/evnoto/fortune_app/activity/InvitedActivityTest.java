/*
 * Tests invitations and sharing. Home loads the user's invite code into the static
 * FortuneApplication.mInvited_code, and the invite screen shows and copies it. Sharing without
 * WeChat installed falls back to a toast, while a WeChat share reply delivered to WXEntryActivity
 * makes the share screen offer a red packet and pay it. Invited accounts are claimed once each,
 * after they walk. Accounts, codes and walks are set up on the server through FriendsTestBase, and
 * row waits for list layout before rows are read.
 */
package com.evnoto.fortune_app.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnoto.fortune_app.FortuneApplication;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitedActivityTest extends FriendsTestBase {

    @Test
    public void homeFetchesMyInviteCodeAndTheInviteScreenCopiesIt() throws Exception {
        String code = codeOf(loginNewUser().get("api_token").getAsString());
        MainActivityV2 main = launch(MainActivityV2.class);
        // The code is fetched in the background into a static field, so this waits for the
        // server's value.
        waitUntil(() -> code.equals(FortuneApplication.mInvited_code));
        main.findViewById(R.id.ll_invited).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(InvitedActivity.class.getName(), next.getComponent().getClassName());

        InvitedActivity invited = launch(InvitedActivity.class, next);
        assertEquals(code, ((TextView) invited.findViewById(R.id.tv_code)).getText().toString());
        invited.findViewById(R.id.tv_copy).performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制邀请码", lastToast());
    }

    @Test
    public void sharingTheInviteLinkWithoutWeChatSaysSo() throws Exception {
        loginNewUser();
        InvitedActivity invited = launch(InvitedActivity.class);
        View overlay = invited.findViewById(R.id.shareLayouts);
        invited.findViewById(R.id.ll_wechat).performClick();
        // The first tap only reveals the share overlay; the WeChat choice inside it is what tries
        // to share.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        invited.findViewById(R.id.tv_wechat).performClick();
        // No WeChat is installed under Robolectric, so the share falls back to this toast.
        assertEquals("您还没有安装微信", lastToast());
    }

    @Test
    public void wechatShareResultReachesTheShareScreenWhichThenPaysTheRedPacket() throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        ShareActivity share = launch(ShareActivity.class);
        share.findViewById(R.id.tv_weibo).performClick();   // timeline share; no WeChat here
        // No red-packet dialog yet: it waits for the share reply built below.
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());

        // What WeChat sends back to <package>.wxapi.WXEntryActivity after a successful share.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = 0;
        Bundle extras = new Bundle();
        // toBundle writes the response itself; the _mmessage fields and command type below
        // complete the bundle the entry screen reads.
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", 0x28000000);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        // The content, version and package passed here are the same values put in the fields
        // above.
        extras.putByteArray("_mmessage_checksum", a.a(content, 0x28000000, "com.tencent.mm"));
        extras.putInt("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX);
        WXEntryActivity entry = launch(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(extras));
        // The entry screen handles the reply and finishes straight away.
        assertTrue(entry.isFinishing());

        // The reply reaches the open share screen, which then shows the red-packet dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_receiving).performClick();
        waitUntil(() -> share.isFinishing());
        assertEquals("收到奖励 0.30 元", lastToast());
        assertEquals(CashOutActivity.class.getName(), nextStarted(share));
        // Receiving pays 0.30, opens cash-out, and the server balance shows it.
        assertEquals("0.30", balance(token, "balance"));
    }

    @Test
    public void inviteesCanBeClaimedOnceEachAndOnlyAfterTheyWalk() throws Exception {
        String token = loginNewUser().get("api_token").getAsString();
        String code = codeOf(token);
        invitee(code, 0);          // has not walked: not yet
        invitee(code, 2500);       // has walked: claimable; listed first (more steps)
        InvitedActivity invited = launch(InvitedActivity.class);
        RecyclerView list = invited.findViewById(R.id.mRecyclerView);
        // Rows are fetched before the reward text loads, since row itself waits for the list to
        // lay them out.
        TextView walker = row(list, 0).findViewById(R.id.tvGet);
        TextView idle = row(list, 1).findViewById(R.id.tvGet);
        waitUntil(() -> texts(invited.findViewById(R.id.tv_invited)).contains("2.00元"));
        assertEquals("每邀请一位好友可得2.00元，好友可得1.00元 | ", texts(invited.findViewById(R.id.tv_invited)));
        assertEquals("可领取", walker.getText().toString());
        assertEquals("不可领取", idle.getText().toString());

        idle.performClick();
        assertEquals("暂时不可领取", lastToast());
        walker.performClick();
        // The row is looked up again because the list may rebind its views after the claim.
        waitUntil(() -> "已领取".equals(((TextView) row(list, 0).findViewById(R.id.tvGet)).getText().toString()));
        row(list, 0).findViewById(R.id.tvGet).performClick();
        assertEquals("已领取", lastToast());
        // Invite rewards land in invited_balance, a separate key from the plain balance, and the
        // second tap added nothing.
        assertEquals("2.00", balance(token, "invited_balance"));
        assertFalse(invited.isFinishing());
    }
}
