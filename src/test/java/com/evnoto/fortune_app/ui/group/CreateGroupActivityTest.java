/*
 * Tests for CreateGroupActivity: naming a group, picking its area and its picture, and confirming
 * once created. create fills the name, taps save, accepts the confirmation dialog and waits for
 * the success toast. Each result is checked on the server through get_created_groups for the fresh
 * user, so the new group is the only entry.
 */
package com.evnoto.fortune_app.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.LocationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaaach.citypicker.model.City;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateGroupActivityTest extends GroupTestBase {

    /**
     * The name field is set directly, and clickInDialog presses the dialog's confirm button before
     * the success toast is awaited.
     */
    private static void create(CreateGroupActivity screen, String name) throws Exception {
        ((EditText) screen.findViewById(R.id.et_group_Name)).setText(name);
        click(screen.findViewById(R.id.tv_save));
        clickInDialog("创建");
        waitUntil(() -> "创建成功".equals(lastToast()));
    }

    private static JsonArray myGroups(String token) throws Exception {
        return post("get_created_groups", "", token).getAsJsonArray("data");
    }

    @Test
    public void createsAGroupInTheStoredAreaAndConfirmsAfterTheAd() throws Exception {
        String token = token(loginNewUser());
        // Storing a nearest-city list before launch makes that city the screen's starting area.
        storeNearest("[" + city(440300, "深圳市", 440000, 2) + "]");
        CreateGroupActivity screen = launch(CreateGroupActivity.class);
        assertEquals("深圳市", text(screen, R.id.tv_area));

        create(screen, "南山快走");
        JsonObject group = myGroups(token).get(0).getAsJsonObject();
        assertEquals("南山快走", group.get("name").getAsString());
        assertEquals(440300, group.get("area_id").getAsInt());

        // After creation an ad shows first; once it is closed a dialog appears whose confirm
        // button finishes the screen.
        closeAdThenSee("快去邀请好友加入吧");
        clickInDialog("确定");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyOrOneCharNameIsRefused() throws Exception {
        String token = token(loginNewUser());
        CreateGroupActivity screen = launch(CreateGroupActivity.class);
        // Both an empty name and a one-character name must be refused with the same toast and no
        // confirmation dialog. The server must then hold no group.
        for (String name : new String[]{"", "跑"}) {
            ((EditText) screen.findViewById(R.id.et_group_Name)).setText(name);
            // Resetting toasts makes lastToast report only this attempt's message.
            ShadowToast.reset();
            click(screen.findViewById(R.id.tv_save));
            assertEquals("请输入2-15个字的群名称", lastToast());
            assertEquals(null, screen.getFragmentManager().findFragmentByTag("group"));
        }
        assertEquals(0, myGroups(token).size());
    }

    @Test
    public void aPictureAndAPickedAreaGoWithTheNewGroup() throws Exception {
        String token = token(loginNewUser());
        CreateGroupActivity screen = launch(CreateGroupActivity.class);
        // With no stored city the area starts at its default text.
        assertEquals("全国", text(screen, R.id.tv_area));

        click(screen.findViewById(R.id.ll_location));
        Intent pick = started(screen, LocationActivity.class);
        assertTrue(pick.getBooleanExtra("is_just_select_area", false));
        // The location screen's result is simulated by returning a City with id 330200, which
        // becomes the group's area_id.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("city", new City(330200, "宁波市", "中国,浙江省,宁波市", 330000, 2, "ningbo", 0)));
        assertEquals("宁波市", text(screen, R.id.tv_area));

        // The picture is 2048 bytes all set to 7 and is returned as the image selector's single
        // chosen path.
        File picture = new File(app.getCacheDir(), "head.jpg");
        byte[] bytes = new byte[2048];
        Arrays.fill(bytes, (byte) 7);
        Files.write(picture.toPath(), bytes);
        click(screen.findViewById(R.id.iv_head));
        Intent select = started(screen, ImageSelectorActivity.class);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        create(screen, "宁波健步");
        JsonObject group = myGroups(token).get(0).getAsJsonObject();
        assertEquals(330200, group.get("area_id").getAsInt());
        // the stand-in serves the uploaded picture at the group's thumb
        try (Scanner in = new Scanner(new URL(group.get("thumb").getAsString()).openStream(), "ISO-8859-1")) {
            assertEquals(new String(bytes, "ISO-8859-1"), in.useDelimiter("\\A").next());
        }
    }
}
