/*
 * Shows a horizontal progress dialog that downloads a file through the system DownloadManager and
 * then opens it with the package installer. The download starts in startDownLoad, which runs only
 * while the dialog is showing, so whichever of setdownLoadUrl or show is called second starts it.
 * A content observer on the downloads provider reacts to changes for this download's id by running
 * a runnable that queries the row, posts its status to a main-looper handler and sets the
 * progress. The handler updates the message, and on success it reveals the positive button that
 * was hidden on attach and clicks it, which looks up the local file and launches the installer.
 */
package com.evnoto.fortune_app.ui.customView;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evnoto.fortune_app.app.utils.LogUtil;

import java.io.File;
import java.io.FileFilter;
import java.util.List;

public class DownLoadDialog extends ProgressDialog {

    /**
     * -1 until a download is enqueued; it is then replaced by the id from enqueue and used both to
     * filter queries and to pick out this download's changes in the observer.
     */
    private long downLoadId = -1;

    /**
     * Assigned in startDownLoad, so the click listener and the runnable do nothing before a
     * download has started.
     */
    private DownloadManager manager;

    /**
     * Stored only after passing URLUtil.isNetworkUrl; show checks only whether it is empty before
     * starting.
     */
    private String url;

    public DownLoadDialog(Context context) {
        super(context);
        // A max of 100 makes the progress a percentage, which the runnable computes from the byte
        // counts.
        setMax(100);
        setTitle("Cu更新");
        setCancelable(false);
        setMessage("正在下载请耐心等待...");
        setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        setIndeterminate(false);
    }

    /**
     * Attached to the positive button only when the download succeeds. It reads the local URI of
     * the row for downLoadId and asks the system to view it as a package archive; the MIME type
     * looked up from the extension is only logged, and the intent always uses the fixed archive
     * type.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == getButton(DialogInterface.BUTTON_POSITIVE) && manager != null) {
                //请求下载信息
                DownloadManager.Query query = new DownloadManager.Query().setFilterById(downLoadId);
                Cursor cursor = manager.query(query);
                if (cursor != null && cursor.moveToFirst()) {
                    String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String prpose = "获取MimeType";
                    String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri));
                    LogUtil.log(mimeTypeFromExtension, prpose);


                    //使用安装器安装下载的apk
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(String.valueOf(uri)), "application/vnd.android.package-archive");
                    //如果没有这句话，无法开启安装界面，系统会报异常
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // resolveActivity returns null when no app can handle the intent, and starting
                    // it anyway would throw ActivityNotFoundException.
                    if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                        getContext().startActivity(intent);
                    }
                }
                // The cursor is closed whether or not a row was found.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The buttons must be set before super.onCreate, because AlertDialog builds its button bar
        // from them there.
        setButton(DialogInterface.BUTTON_POSITIVE, "安装", (OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEGATIVE, "取消下载", (OnClickListener) null);
        setButton(DialogInterface.BUTTON_NEUTRAL, "暂停", (OnClickListener) null);
        super.onCreate(savedInstanceState);
        // getButton returns a view only after super.onCreate has built the layout; the attach
        // listener hides the button bar as soon as it is attached.
        getButton(DialogInterface.BUTTON_POSITIVE).addOnAttachStateChangeListener(listener);
    }

    /**
     * Bound to the main looper so message and button changes run on the UI thread; msg.what
     * carries a DownloadManager STATUS_ value posted by the runnable, and PENDING is only logged.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DownloadManager.STATUS_PAUSED:
                    //任务被暂停 则请检查网络
                    setMessage("下载暂停,请检查网络");
                    LogUtil.log("STATUS_PAUSED");
                    break;
                case DownloadManager.STATUS_FAILED:
                    setMessage("下载失败,清退出重试");
                    LogUtil.log("STATUS_FAILED");
                    break;
                case DownloadManager.STATUS_PENDING:
                    LogUtil.log("STATUS_PENDING");
                    break;
                case DownloadManager.STATUS_RUNNING:
                    setMessage("正在下载请耐心等待...");
                    LogUtil.log("STATUS_RUNNING");
                    break;
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtil.log("STATUS_SUCCESSFUL");
                    setMessage("下载完毕");
                    Button button = getButton(DialogInterface.BUTTON_POSITIVE);
                    // The bar was set to GONE on attach, so isShown is false only until this
                    // branch makes it visible; later successful updates then skip it and do not
                    // launch the installer again.
                    if (button != null && !button.isShown()) {
                        ViewGroup parent = ((ViewGroup) button.getParent());
                        button.setOnClickListener(clickListener);
                        // Starts the installation at once without waiting for a tap; the visible
                        // button lets the user start it again.
                        button.callOnClick();
                        parent.setVisibility(View.VISIBLE);
                        button.setVisibility(View.VISIBLE);
                    }

                    button = getButton(DialogInterface.BUTTON_NEGATIVE);
                    if (button != null) {
                        // INVISIBLE rather than GONE keeps the buttons' space in the bar, so the
                        // install button does not shift position.
                        button.setVisibility(View.INVISIBLE);
                    }

                    button = getButton(DialogInterface.BUTTON_NEUTRAL);
                    if (button != null) {
                        button.setVisibility(View.INVISIBLE);
                    }
                    break;
            }

        }
    };

    /**
     * Built with the handler, so onChange runs on the main looper. Only the two-argument form
     * filters: it compares the trailing id of the changed URI with downLoadId and ignores changes
     * caused by the observer itself.
     */
    private ContentObserver observer = new ContentObserver(handler) {

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            if (selfChange) {
                //自身变化不需要更新数据
            } else if (ContentUris.parseId(uri) != downLoadId) {
                //不是自己发起的下载
            } else {
                LogUtil.log(uri);
                // Runs the query inline on the main thread rather than posting it.
                runnable.run();
            }
        }
    };

    /**
     * On attach, hides the button bar holding the positive button and removes the dividers from it
     * and from its LinearLayout parent, so no empty strip or lines show while downloading.
     */
    private View.OnAttachStateChangeListener listener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            ViewGroup parent = (ViewGroup) getButton(DialogInterface.BUTTON_POSITIVE).getParent();

            if (parent.getParent() instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) parent.getParent();

                LogUtil.log(linearLayout.getBackground());
                linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            }

            parent.setVisibility(View.GONE);
            if (parent instanceof LinearLayout) {
                LinearLayout linearLayout = (LinearLayout) parent;
                parent.setBackground(null);
                linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
        }
    };


    /**
     * Reads the download's byte counts and status, sends the status to the handler and sets the
     * progress; any exception is logged and the cursor is closed in finally.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Cursor cursor = null;
            try {
                if (manager != null) {
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downLoadId);
                    cursor = manager.query(query);
                    LogUtil.log(DatabaseUtils.dumpCursorToString(cursor));
                    if (cursor.moveToFirst()) {
                        long sofar_bytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                        long total_bytes = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                        String string = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                        // The status message is queued on the same main looper, so it is handled
                        // after this run returns, while the progress below is set right away.
                        Message.obtain(handler, status).sendToTarget();
                        // Percentage by long division, which truncates: 3,000,000 of 12,000,000
                        // bytes gives 3,000,000 * 100 / 12,000,000 = 25.
                        int position = Math.round(sofar_bytes * getMax() / total_bytes);
                        LogUtil.log(position, Formatter.formatShortFileSize(getContext(), sofar_bytes));
                        setProgress(position);
                    }
                }
            } catch (Exception c) {
                LogUtil.log(c);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    };

    public void setdownLoadUrl(@NonNull String url) {
        // A non-network URL is ignored without notice and leaves any earlier url in place.
        if (!URLUtil.isNetworkUrl(url)) {
            return;
        }

        this.url = url;
        startDownLoad();
    }

    @Override
    public void show() {
        // super.show comes first so isShowing is already true when startDownLoad checks it.
        super.show();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        startDownLoad();
    }

    /**
     * Removes any files in the public Downloads folder whose name equals the URL's last path
     * segment, then enqueues the download to that same name, sets a MIME type only when the
     * extension maps to one, and registers the observer for download changes.
     */
    private void startDownLoad() {
        if (!isShowing()) {
            return;
        }
        Uri uri = Uri.parse(url);
        LogUtil.log(uri.getLastPathSegment(), uri.getPathSegments());

        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // mkdirs makes sure the folder exists before it is listed and used as the destination.
        file.mkdirs();
        File[] files = file.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().equals(uri.getLastPathSegment());
            }
        });
        if (files != null) {
            for (File file1 : files) {
                file1.delete();
            }
        }


        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        DownloadManager.Request request = new DownloadManager.Request(uri)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment())
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setTitle("Cu更新下载");
        if (!TextUtils.isEmpty(mimeTypeFromExtension)) {
            request.setMimeType(mimeTypeFromExtension);
        }
        manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        // Each call enqueues a new download and replaces downLoadId, so an earlier download is no
        // longer tracked.
        downLoadId = manager.enqueue(request);

        // Unregistering first keeps repeated starts from registering the same observer twice; the
        // true flag below also delivers changes to each download's own URI.
        getContext().getContentResolver().unregisterContentObserver(observer);

        //注册下载监听
        getContext().getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, observer);
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops updates once the dialog leaves the window: the observer is unregistered and queued
        // status messages are dropped before both fields are released.
        getContext().getContentResolver().unregisterContentObserver(observer);
        observer = null;
        handler.removeCallbacksAndMessages(null);
        handler = null;
        super.onDetachedFromWindow();
    }

    /**
     * Empty override, so the dialog offers no keyboard shortcuts.
     */
    @Override
    public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, @Nullable Menu menu, int deviceId) {
    }
}
