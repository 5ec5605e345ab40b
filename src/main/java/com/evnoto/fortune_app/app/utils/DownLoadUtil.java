package com.evnoto.fortune_app.app.utils;

import android.app.DownloadManager;
import android.net.Uri;

/**
 * DownloadManager helpers: the URI of this app's downloads and the finished-status test.
 */
public class DownLoadUtil {
    public static final Uri MyDownLoadUri = Uri.parse("content://downloads/my_downloads");

    /**
     * True once the download has ended, successfully or not.
     */
    public static boolean isStatusCompleted(int status) {
        return status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED;
    }
}
