/*
 * Tests for DownLoadDialog, which enqueues an update file with the system download manager,
 * watches its row and reports progress. DownloadRows replaces Robolectric's DownloadManager shadow
 * so that queries answer with a MatrixCursor. startDownload shows the dialog and stores the
 * manager and the new download id in fields. systemReports uses them to change that download's
 * status and byte counts, then notifies the per-download URI the dialog observes. Each report
 * idles the main looper so the dialog has reacted before the test asserts.
 */
package com.evnoto.fortune_app.ui.customView;

import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.Environment;
import android.view.View;

import com.evnoto.fortune_app.AppTestBase;
import com.evnoto.fortune_app.activity.MainActivityV2;
import com.evnoto.fortune_app.app.utils.DownLoadUtil;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update download dialog: it enqueues the file, follows its progress, and opens the installer when done. */
@Config(shadows = DownLoadDialogTest.DownloadRows.class)
public class DownLoadDialogTest extends AppTestBase {

    /** Robolectric's download manager, answering with a cursor that can also be dumped (moved to any row). */
    @Implements(DownloadManager.class)
    public static class DownloadRows extends ShadowDownloadManager {
        /**
         * Each row of the parent shadow's cursor is copied into a MatrixCursor of the six columns
         * listed, in that order. Any other column is absent from the result. The parent cursor is
         * closed by try-with-resources once copied.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            String[] columns = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
                    DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR, DownloadManager.COLUMN_LOCAL_URI, DownloadManager.COLUMN_URI};
            MatrixCursor rows = new MatrixCursor(columns);
            try (Cursor c = super.query(query)) {
                while (c.moveToNext()) {
                    rows.addRow(new Object[]{c.getLong(c.getColumnIndex(columns[0])), c.getInt(c.getColumnIndex(columns[1])),
                            c.getLong(c.getColumnIndex(columns[2])), c.getLong(c.getColumnIndex(columns[3])),
                            c.getString(c.getColumnIndex(columns[4])), c.getString(c.getColumnIndex(columns[5]))});
                }
            }
            return rows;
        }
    }

    private static final String APK = "application/vnd.android.package-archive";
    private MainActivityV2 home;
    private DownloadManager manager;
    private long id;

    /**
     * Showing the dialog enqueues the download. Idling the main looper lets that work run, and the
     * first row of an unfiltered query is then taken as this test's download.
     */
    private DownLoadDialog startDownload(String url) throws Exception {
        loginNewUser();
        home = launch(MainActivityV2.class);
        shadowOf(home).clearNextStartedActivities();
        DownLoadDialog dialog = new DownLoadDialog(home);
        dialog.setdownLoadUrl(url);
        dialog.show();
        shadowOf(getMainLooper()).idle();
        manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        try (Cursor c = manager.query(new DownloadManager.Query())) {
            assertTrue(c.moveToFirst());
            id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        }
        return dialog;
    }

    /** What the system's download service does: update the row, then notify its address. */
    private void systemReports(long downloadId, int status, long soFar, long total) {
        // The shadow request is changed in place, so the next query the dialog makes sees the new
        // status and byte counts.
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(manager).getRequest(downloadId));
        request.setStatus(status);
        request.setBytesSoFar(soFar);
        request.setTotalSize(total);
        // Notifying DownLoadUtil.MyDownLoadUri with the id appended stands for the system's change
        // signal, and idling delivers it to the dialog's observer.
        app.getContentResolver().notifyChange(ContentUris.withAppendedId(DownLoadUtil.MyDownLoadUri, downloadId), null);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void downloadShowsItsProgressAndOpensTheInstallerWhenDone() throws Exception {
        // Two files are seeded in the public downloads folder: one with the update's own name and
        // one with another name. Starting the download must remove only the first.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        File old = new File(downloads, "old.apk");
        assertTrue(old.createNewFile());
        File earlier = new File(downloads, "fortune_app.apk");
        assertTrue(earlier.createNewFile());
        // An installer activity is registered with an ACTION_VIEW filter for the package-archive
        // type, so the view intent the dialog sends can resolve.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "InstallStart");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType(APK);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, filter);

        DownLoadDialog dialog = startDownload(server.baseUrl() + "fortune_app.apk");
        // Only an earlier copy of the update is removed; the user's other downloads stay.
        assertFalse(earlier.exists());
        assertTrue(old.exists());
        assertEquals(server.baseUrl() + "fortune_app.apk",
                String.valueOf(((ShadowDownloadManager.ShadowRequest) Shadow.extract(shadowOf(manager).getRequest(id))).getUri()));
        View install = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertFalse(install.isShown());

        systemReports(id, DownloadManager.STATUS_RUNNING, 50, 200);
        // 50 of 200 bytes gives 50 * 100 / 200 = 25 percent, and nothing is launched while the
        // download runs.
        assertEquals(25, dialog.getProgress());
        assertNull(nextStarted(home));

        // On success the progress is 100, the message changes and the install button shows. The
        // installer intent carries the archive type and a URI ending in the file name.
        systemReports(id, DownloadManager.STATUS_SUCCESSFUL, 200, 200);
        assertEquals(100, dialog.getProgress());
        assertEquals("下载完毕", shadowOf(dialog).getMessage().toString());
        assertTrue(install.isShown());
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(APK, view.getType());
        assertEquals("fortune_app.apk", view.getData().getLastPathSegment());
    }

    @Test
    public void pausedAndFailedDownloadsSayWhyAndOtherDownloadsAreIgnored() throws Exception {
        DownLoadDialog dialog = startDownload(server.baseUrl() + "fortune_app.apk");
        // A change for id + 1 belongs to a different download, so the dialog keeps its starting
        // message.
        app.getContentResolver().notifyChange(ContentUris.withAppendedId(DownLoadUtil.MyDownLoadUri, id + 1), null);
        shadowOf(getMainLooper()).idle();
        assertEquals("正在下载请耐心等待...", shadowOf(dialog).getMessage().toString());
        systemReports(id, DownloadManager.STATUS_PAUSED, 20, 200);
        assertEquals("下载暂停,请检查网络", shadowOf(dialog).getMessage().toString());
        // 20 of 200 bytes gives 10 percent while paused.
        assertEquals(10, dialog.getProgress());
        // After a failure the install button stays hidden and no installer is started.
        systemReports(id, DownloadManager.STATUS_FAILED, 20, 200);
        assertEquals("下载失败,清退出重试", shadowOf(dialog).getMessage().toString());
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown());
        assertNull(nextStarted(home));
    }
}
