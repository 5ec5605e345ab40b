/*
 * Looks up the banner container in the row view and assigns it to an AdHolder. unbind clears that
 * field and drops the target, so a second unbind throws IllegalStateException.
 */
package com.evnoto.fortune_app.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

@UiThread
public class AdHolder_ViewBinding implements Unbinder {
  private AdHolder target;

  @UiThread
  public AdHolder_ViewBinding(AdHolder target, View source) {
    this.target = target;

    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerContainer = null;
  }
}
