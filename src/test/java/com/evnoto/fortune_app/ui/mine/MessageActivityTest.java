package com.evnoto.fortune_app.ui.mine;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnoto.fortune_app.AccountScreensTestBase;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.WebActivity;

import org.junit.Test;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AccountScreensTestBase {

    @Test
    public void messagesArePagedAndALinkedOneOpensItsPage() throws Exception {
        loginNewUser();
        Intent open = fromMine(R.id.rl_right_function);
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        MessageActivity screen = launch(MessageActivity.class, open);
        RecyclerView list = screen.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        // Newest first: the linked notice, with its time as "MM.dd HH:mm" and a details label.
        assertEquals("05.22 09:00 | 提现规则更新 | 提现规则已更新，点击查看详情。 | 查看详情 | ", texts(list.getChildAt(0)));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_detail).getVisibility());

        // Scrolling to the end asks for page 2, which is short and ends the paging.
        list.scrollToPosition(19);
        waitUntil(() -> list.getAdapter().getItemCount() == 22);
        list.scrollToPosition(21);
        idle();
        Thread.sleep(300);
        idle();
        assertEquals(22, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        idle();
        while (nextStarted(screen) != null) {
            // drop what the home screen started before (its permission request)
        }
        list.getChildAt(1).performClick();
        assertNull(nextStarted(screen));
        list.getChildAt(0).performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.example/withdraw_rules", page.getStringExtra("url"));
        assertEquals("提现规则更新", page.getStringExtra("title"));
    }

    @Test
    public void aLaterPageLostOnTheNetworkIsAskedForAgain() throws Exception {
        loginNewUser();
        MessageActivity screen = launch(MessageActivity.class);
        RecyclerView list = screen.findViewById(R.id.rv_message);
        waitUntil(() -> list.getAdapter().getItemCount() == 20);

        // Page 2 goes to an address where nothing answers.
        String server = System.getProperty("fortune.backend.url");
        System.setProperty("fortune.backend.url", "http://127.0.0.1:1/api/");
        list.scrollToPosition(19);
        idle();
        System.setProperty("fortune.backend.url", server);

        // Scrolling up and back to the end asks for it again once the failure is in.
        waitUntil(() -> {
            for (int position : new int[]{0, 10, 19}) {
                list.scrollToPosition(position);
                idle();
            }
            return list.getAdapter().getItemCount() == 22;
        });
    }

    private static void idle() {
        shadowOf(getMainLooper()).idle();
    }
}
