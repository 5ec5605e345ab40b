/*
 * Runnable whose run walks the view tree under the stored FrameLayout with
 * LogProvider.findAllViews, so it belongs on the main thread, as that method is marked MainThread.
 */
package com.evnoto.fortune_app.app.providers;

import android.os.Handler;
import android.widget.FrameLayout;

 class FindViewsRunnable implements Runnable {
    final Handler handler;
    final FrameLayout decorView;

    FindViewsRunnable(Handler handler, FrameLayout frameLayout) {
        this.handler = handler;
        this.decorView = frameLayout;
    }

    @Override
    public void run() {
        LogProvider.findAllViews(decorView);
    }
}
