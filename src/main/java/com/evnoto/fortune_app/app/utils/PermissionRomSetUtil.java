/*
 * Opens this app's own page in the system settings, where the user can grant permissions by hand.
 * The single shared instance holds no state.
 */
package com.evnoto.fortune_app.app.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens the system settings page of this app, where its permissions are granted.
 */
public class PermissionRomSetUtil {
    private static final PermissionRomSetUtil instance = new PermissionRomSetUtil();

    public static PermissionRomSetUtil getInstance() {
        return instance;
    }

    public void goSetPermission(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI, built from the caller's package name, chooses which app's details page
        // opens.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
