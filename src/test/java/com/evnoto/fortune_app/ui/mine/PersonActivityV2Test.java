/*
 * Robolectric tests for the profile screen opened from "mine" and the password screen it starts,
 * driven through views and checked against the server with the inherited post helper. The first
 * test gets a real invite code from a second account, seeds a nickname and gender through the API,
 * checks the form shows them, edits and saves, then reads the profile back and reopens the screen
 * to find the code locked. The second walks the password screen through its on-screen checks, a
 * refused old password and an accepted change.
 */
package com.evnoto.fortune_app.ui.mine;

import android.content.Intent;
import android.widget.EditText;

import com.evnoto.fortune_app.AccountScreensTestBase;
import com.evnoto.fortune_app.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonActivityV2Test extends AccountScreensTestBase {

    /** The profile screen opened from "mine", once it knows whether an invite code was used. */
    private PersonActivityV2 openPerson() throws Exception {
        PersonActivityV2 person = launch(PersonActivityV2.class, fromMine(R.id.fram_geren));
        // The invitation field's text and enabled state depend on that answer, so both tests read
        // the form only after this wait.
        waitUntil(() -> person.invited_code != null);
        return person;
    }

    @Test
    public void profileIsPrefilledEditedSavedWithInviteCodeThenCodeIsReadOnly() throws Exception {
        // A second account registers first so that an existing invite code is at hand for the new
        // user to enter.
        String inviterToken = post("register", "mobile=13900000022&password=secret1", null).get("api_token").getAsString();
        String code = post("get_invited_code", "", inviterToken).getAsJsonObject("data").get("invited_code").getAsString();
        JsonObject user = loginNewUser();
        String token = user.get("api_token").getAsString();
        // Seeding through the API before the screen opens makes the prefilled values come from the
        // server; gender 1 shows as 男.
        post("update_wechat_userinfo", "nickname=小明&gender=1", token);

        PersonActivityV2 person = openPerson();
        assertEquals("小明", text(person.findViewById(R.id.edit_nick_name)));
        assertEquals(user.get("phone").getAsString(), text(person.findViewById(R.id.edit_phoneNumber)));
        assertEquals("男", text(person.findViewById(R.id.text_sex)));
        assertTrue(person.findViewById(R.id.edit_invitation).isEnabled());

        person.findViewById(R.id.image_changeSex).performClick();
        // The sex choice is an alert dialog; its text_nv entry sets the label to 女, which the save
        // sends as gender 2, as checked below.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_nv).performClick();
        assertEquals("女", text(person.findViewById(R.id.text_sex)));
        type(person.findViewById(R.id.edit_nick_name), "小红");
        type(person.findViewById(R.id.edit_invitation), code);
        person.findViewById(R.id.tv_save).performClick();
        // Saving closes the screen, so waiting for isFinishing means the first save reply has
        // arrived before the profile is read back.
        waitUntil(person::isFinishing);

        JsonObject profile = post("account/profile", "", token).getAsJsonObject("data").getAsJsonObject("profile");
        assertEquals("小红", profile.get("nickname").getAsString());
        assertEquals(2, profile.get("gender").getAsInt());
        // Both replies come: the screen closes on the first, the code is recorded either way.
        waitUntil(() -> post("get_used_invited_code", "", token).getAsJsonObject("data").get("is_filled").getAsBoolean());

        PersonActivityV2 again = openPerson();
        EditText invitation = again.findViewById(R.id.edit_invitation);
        assertEquals(code, invitation.getText().toString());
        // Reopened, the screen shows the used code and disables the field.
        assertFalse(invitation.isEnabled());
        assertEquals("女", text(again.findViewById(R.id.text_sex)));
    }

    @Test
    public void passwordChangeChecksTheFieldsThenTheOldPassword() throws Exception {
        String phone = loginNewUser().get("phone").getAsString();
        PersonActivityV2 person = openPerson();
        person.findViewById(R.id.text_changemima).performClick();
        Intent next = shadowOf(person).getNextStartedActivity();
        assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the password screen is launched from it
        // by hand.
        PasswordActivity screen = launch(PasswordActivity.class, next);

        // These four are refused on the screen itself, so the toast is there when the click
        // returns; "new_pass" breaks the letters-or-digits rule and "12345" is five characters.
        assertEquals("请输入正确的旧密码", save(screen, "abc", "newpass1", "newpass1"));
        assertEquals("6-12位字母或数字", save(screen, "", "new_pass", "new_pass"));
        assertEquals("6-12位字母或数字", save(screen, "secret1", "12345", "12345"));
        assertEquals("新密码不一致,请检查", save(screen, "secret1", "newpass1", "newpass2"));
        // A well-formed but wrong old password goes to the server, whose refusal arrives later as
        // a toast, so the test waits for it and the screen stays open.
        save(screen, "wrong12", "newpass1", "newpass1");
        waitUntil(() -> "原密码错误".equals(lastToast()));
        assertFalse(screen.isFinishing());

        save(screen, "secret1", "newpass1", "newpass1");
        waitUntil(screen::isFinishing);
        assertEquals("修改成功", lastToast());
        // The server, asked with the same phone and the new password, answers error code 0, so the
        // change reached it and not only the screen.
        assertEquals(0, post("register", "mobile=" + phone + "&password=newpass1", null).get("error_code").getAsInt());
    }

    /**
     * Returns whatever toast is latest right after the click; for a check the server answers that
     * is still an older toast, so those callers wait instead.
     */
    private static String save(PasswordActivity screen, String old, String password, String again) {
        type(screen.findViewById(R.id.edit_jiumima), old);
        type(screen.findViewById(R.id.edit_xinmima), password);
        type(screen.findViewById(R.id.edit_querenmima), again);
        screen.findViewById(R.id.right_icon1).performClick();
        return lastToast();
    }
}
