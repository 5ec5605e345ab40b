/*
 * Robolectric tests for a group's QR code screen and the scanner, run in native graphics mode so
 * that bitmaps are really drawn, written to disk and decoded. `openQrCode` reaches the QR screen
 * the way a user does, from the group detail screen. The tests then save the code image, scan that
 * saved file back into a group id, and feed the scanner codes that are not a known group. The last
 * test shares the group page through the WeChat SDK, first with no app installed and then with a
 * package bearing the signature the SDK compares against. Most checks rely on the started intent,
 * the last toast, or the dialogs left showing.
 */
package com.evnoto.fortune_app.ui.group;

import android.Manifest;
import android.content.Intent;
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
import java.lang.reflect.Field;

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
        // Goes through the detail screen rather than launching the QR screen directly, so the QR
        // screen receives exactly the extras the detail screen puts in its intent.
        GroupDetailActivity detail = openGroup(group);
        // The code icon is clicked only after the detail screen holds its loaded group model.
        waitUntil(() -> detail.groupDetailModel != null);
        click(detail.findViewById(R.id.iv_code));
        QRCodeActivity screen = launch(QRCodeActivity.class, started(detail, QRCodeActivity.class));
        // The image view gets a drawable once the code bitmap has been produced.
        waitUntil(() -> ((ImageView) screen.findViewById(R.id.iv_code)).getDrawable() != null);
        return screen;
    }

    /** The scanner with the camera allowed (the picture is handed to its decoder in place of the camera). */
    private ScanActivity openScanner() {
        // Granted before launch, so ScanActivity is created with the camera permission already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return launch(ScanActivity.class);
    }

    @Test
    public void theSavedGroupCodeOpensTheGroupWhenScanned() throws Exception {
        loginNewUser();
        int group = createGroup(token(otherUser()), "扫码群", 0);
        QRCodeActivity screen = openQrCode(group);

        click(screen.findViewById(R.id.tv_save_code));
        // Saving writes the image as "myImage.jpg" in the public Pictures directory. A non-empty
        // file shows that bitmap data was written.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "myImage.jpg");
        assertTrue(saved.length() > 0);
        // The saved path is also handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.getAbsolutePath()));
        // An interstitial dialog comes first after a save. The success dialog appears only once it
        // is dismissed.
        closeAdThenSee("图片保存成功!");

        ScanActivity scan = openScanner();
        ((QRCodeView) scan.findViewById(R.id.zbarview)).decodeQRCode(saved.getAbsolutePath());
        // Decoding finishes asynchronously, so the test waits until some activity has been started
        // before checking which one.
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        // The id read from the saved image opens that group's detail screen, and the scanner
        // finishes.
        assertEquals(group, started(scan, GroupDetailActivity.class).getIntExtra("group_id", -1));
        assertTrue(scan.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteTheFileSaysSoAndShowsNoSuccess() throws Exception {
        loginNewUser();
        QRCodeActivity screen = openQrCode(createGroup(token(otherUser()), "存不下群", 0));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        assertTrue(new File(pictures, "myImage.jpg").mkdirs());   // the file cannot be opened for writing

        click(screen.findViewById(R.id.tv_save_code));
        // A failed write gives an error toast straight after the click. Neither the interstitial
        // nor the success dialog appears.
        assertEquals("图片保存失败", lastToast());
        assertNull(dialogWith("Ad"));
        assertNull(dialogWith("图片保存成功!"));
    }

    @Test
    public void aCodeThatIsNoGroupIdLeadsToScanningAgain() throws Exception {
        loginNewUser();
        ScanActivity scan = openScanner();
        QRCodeView scanner = scan.findViewById(R.id.zbarview);

        // Text that is not a numeric group id leads to ScanGroupFailActivity rather than a group.
        scanner.decodeQRCode(QRCodeEncoder.syncEncodeQRCode("https://example.com/x", 300, Color.BLACK));
        waitUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        ScanGroupFailActivity again = launch(ScanGroupFailActivity.class, started(scan, ScanGroupFailActivity.class));
        // "Scan again" finishes only the fail screen, and the scanner stays open for another try.
        click(again.findViewById(R.id.tv_again_scan));
        assertTrue(again.isFinishing());
        assertFalse(scan.isFinishing());

        // An id the server does not know opens nothing.
        scanner.decodeQRCode(QRCodeEncoder.syncEncodeQRCode("987654", 300, Color.BLACK));
        // A numeric id the server does not know gives a toast. It starts nothing and leaves the
        // scanner running.
        waitUntil(() -> "小组不存在".equals(lastToast()));
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertFalse(scan.isFinishing());
    }

    /** The WeChat app as the SDK recognises it (by the signing certificate the SDK checks). */
    private void installWeChat() throws Exception {
        // Reads the SDK's private static signature field through reflection. The fake package then
        // carries the same certificate, and the SDK's check accepts it as installed.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void sharesTheGroupPageThroughWeChat() throws Exception {
        loginNewUser();
        String other = token(otherUser());
        QRCodeActivity first = openQrCode(createGroup(other, "分享一群", 0));
        click(first.findViewById(R.id.tv_share_code));
        // Without the package installed, sharing stops at a toast.
        assertEquals("您还没有安装微信，请先安装微信客户端", lastToast());

        // With WeChat each share sends its own group's page, also a second one in the same run.
        installWeChat();
        // Clears earlier toasts, so the final null check sees only toasts raised inside the loop.
        ShadowToast.reset();
        // Two groups in the same run, so a share that reused the first group's data would fail on
        // the second.
        for (String name : new String[]{"分享二群", "分享三群"}) {
            int group = createGroup(other, name, 0);
            click(openQrCode(group).findViewById(R.id.tv_share_code));
            // The share intent is read from the application's shadow. It targets the messaging
            // app's package and carries the group's title, description, page link and scene value
            // as SDK extras.
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
            assertEquals("快来加入我的健步群～ ", sent.getStringExtra("_wxobject_title"));
            assertEquals(name, sent.getStringExtra("_wxobject_description"));
            assertEquals("https://app.example/group?id=" + group, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
            assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
            // The thumbnail must be non-empty bytes.
            assertTrue(sent.getByteArrayExtra("_wxobject_thumbdata").length > 0);
        }
        assertNull(lastToast());
    }
}
