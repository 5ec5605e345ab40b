package com.evnoto.fortune_app.ui.group;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;

import com.evnoto.fortune_app.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public class QrCodeAndScanTest extends GroupTestBase {

    /** The QR screen as the group detail opens it. */
    private QRCodeActivity openQrCode(int group) throws Exception {
        GroupDetailActivity detail = launch(GroupDetailActivity.class,
                new Intent(app, GroupDetailActivity.class).putExtra("group_id", group));
        waitUntil(() -> detail.groupDetailModel != null);
        click(detail.findViewById(R.id.iv_code));
        QRCodeActivity screen = launch(QRCodeActivity.class, shadowOf(detail).getNextStartedActivity());
        waitUntil(() -> ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable() != null);
        return screen;
    }

    /** The scanner with the camera allowed (the picture is handed to its decoder in place of the camera). */
    private ScanActivity openScanner() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return launch(ScanActivity.class);
    }

    @Test
    public void theSavedGroupCodeOpensTheGroupWhenScanned() throws Exception {
        loginNewUser();
        int group = createGroup(token(otherUser()), "扫码群", 0);
        QRCodeActivity screen = openQrCode(group);

        click(screen.findViewById(R.id.tv_save_code));
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myImage.jpg");
        assertTrue(saved.length() > 0);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        waitUntil(() -> dialogWith("Ad") != null);
        dialogWith("Ad").dismiss();
        waitUntil(() -> dialogWith("图片保存成功!") != null);

        ScanActivity scan = openScanner();
        ((QRCodeView) scan.findViewById(R.id.zbarview)).decodeQRCode(saved.getAbsolutePath());
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent opened = shadowOf(scan).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(group, opened.getIntExtra("group_id", -1));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aCodeThatIsNoGroupIdLeadsToScanningAgain() throws Exception {
        loginNewUser();
        ScanActivity scan = openScanner();
        QRCodeView scanner = scan.findViewById(R.id.zbarview);

        scanner.decodeQRCode(QRCodeEncoder.syncEncodeQRCode("https://example.com/x", 300, Color.BLACK));
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent fail = shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanGroupFailActivity.class.getName(), fail.getComponent().getClassName());
        ScanGroupFailActivity again = launch(ScanGroupFailActivity.class, fail);
        click(again.findViewById(R.id.tv_again_scan));
        assertTrue(again.isFinishing());
        assertFalse(scan.isFinishing());

        // An id the server does not know opens nothing.
        scanner.decodeQRCode(QRCodeEncoder.syncEncodeQRCode("987654", 300, Color.BLACK));
        waitUntil(() -> "小组不存在".equals(lastToast()));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
    }

    /** The WeChat app as the SDK recognises it (its published signing certificate). */
    private void installWeChat() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void sharesTheGroupPageThroughWeChat() throws Exception {
        loginNewUser();
        String other = token(otherUser());
        QRCodeActivity first = openQrCode(createGroup(other, "分享一群", 0));
        click(first.findViewById(R.id.tv_share_code));
        assertEquals("您还没有安装微信，请先安装微信客户端", lastToast());

        // With WeChat each share sends its own group's page, also a second one in the same run.
        installWeChat();
        ShadowToast.reset();
        for (String name : new String[]{"分享二群", "分享三群"}) {
            int group = createGroup(other, name, 0);
            click(openQrCode(group).findViewById(R.id.tv_share_code));
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            assertEquals("快来加入我的健步群～ ", sent.getStringExtra("_wxobject_title"));
            assertEquals(name, sent.getStringExtra("_wxobject_description"));
            assertEquals("https://app.example/group?id=" + group, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        }
        assertNull(lastToast());
    }

    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
}
