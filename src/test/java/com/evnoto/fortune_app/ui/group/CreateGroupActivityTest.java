package com.evnoto.fortune_app.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.donkingliang.imageselector.ImageSelectorActivity;
import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.activity.LocationActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zaaach.citypicker.model.City;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateGroupActivityTest extends GroupTestBase {

    @Test
    public void createsAGroupInTheStoredAreaAndConfirmsAfterTheAd() throws Exception {
        String token = token(loginNewUser());
        storeNearest("[" + city(440300, "深圳市", 440000, 2) + "]");
        CreateGroupActivity screen = launch(CreateGroupActivity.class);
        assertEquals("深圳市", ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());

        ((EditText) screen.findViewById(R.id.et_group_Name)).setText("南山快走");
        click(screen.findViewById(R.id.tv_save));
        clickInDialog("创建");
        waitUntil(() -> "创建成功".equals(lastToast()));

        JsonArray groups = createdGroups(token);
        assertEquals(1, groups.size());
        assertEquals("南山快走", groups.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(440300, groups.get(0).getAsJsonObject().get("area_id").getAsInt());

        // The interstitial comes first; the success dialog follows it and its button closes the screen.
        waitUntil(() -> dialogWith("Ad") != null);
        dialogWith("Ad").dismiss();
        waitUntil(() -> dialogWith("快去邀请好友加入吧") != null);
        clickInDialog("确定");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmptyOrOneCharNameIsRefused() throws Exception {
        String token = token(loginNewUser());
        CreateGroupActivity screen = launch(CreateGroupActivity.class);
        for (String name : new String[]{"", "跑"}) {
            ((EditText) screen.findViewById(R.id.et_group_Name)).setText(name);
            ShadowToast.reset();
            click(screen.findViewById(R.id.tv_save));
            assertEquals("请输入2-15个字的群名称", lastToast());
            assertEquals(null, screen.getFragmentManager().findFragmentByTag("group"));
        }
        assertEquals(0, createdGroups(token).size());
    }

    @Test
    public void aPictureAndAPickedAreaGoWithTheNewGroup() throws Exception {
        String token = token(loginNewUser());
        CreateGroupActivity screen = launch(CreateGroupActivity.class);
        assertEquals("全国", ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());

        click(screen.findViewById(R.id.ll_location));
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("is_just_select_area", false));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("city", new City(330200, "宁波市", "中国,浙江省,宁波市", 330000, 2, "ningbo", 0)));
        assertEquals("宁波市", ((TextView) screen.findViewById(R.id.tv_area)).getText().toString());

        File picture = new File(app.getCacheDir(), "head.jpg");
        byte[] bytes = new byte[2048];
        Arrays.fill(bytes, (byte) 7);
        Files.write(picture.toPath(), bytes);
        click(screen.findViewById(R.id.iv_head));
        Intent select = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageSelectorActivity.class.getName(), select.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(picture.getAbsolutePath());
        shadowOf(screen).receiveResult(select, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));

        ((EditText) screen.findViewById(R.id.et_group_Name)).setText("宁波健步");
        click(screen.findViewById(R.id.tv_save));
        clickInDialog("创建");
        waitUntil(() -> "创建成功".equals(lastToast()));

        JsonObject group = createdGroups(token).get(0).getAsJsonObject();
        assertEquals("宁波健步", group.get("name").getAsString());
        assertEquals(330200, group.get("area_id").getAsInt());
        assertFalse(group.get("thumb").getAsString().isEmpty());
        try (InputStream in = new URL(group.get("thumb").getAsString()).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
