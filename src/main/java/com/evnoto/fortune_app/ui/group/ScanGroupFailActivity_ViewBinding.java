/*
 * Connects the tv_again_scan view of a ScanGroupFailActivity to that activity's onViewClicked
 * method. The view is looked up in the window's decor view and kept in a field so that unbind can
 * detach its listener. unbind clears target first, so a second call finds it null and throws
 * IllegalStateException.
 */
package com.evnoto.fortune_app.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

public class ScanGroupFailActivity_ViewBinding implements Unbinder {
  private ScanGroupFailActivity target;

  private View tvAgainScanView;

  @UiThread
  public ScanGroupFailActivity_ViewBinding(ScanGroupFailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanGroupFailActivity_ViewBinding(final ScanGroupFailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, using the quoted description, if the layout has no tv_again_scan
    // view, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.tv_again_scan, "method 'onViewClicked'");
    tvAgainScanView = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a burst of taps reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener drops the anonymous class's reference to target.
    tvAgainScanView.setOnClickListener(null);
    tvAgainScanView = null;
  }
}
