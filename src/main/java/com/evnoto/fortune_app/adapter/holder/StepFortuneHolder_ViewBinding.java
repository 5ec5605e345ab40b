/*
 * Finds the four step-row views by id and assigns them to a StepFortuneHolder. unbind sets all
 * four fields to null and drops the target, so a second unbind throws IllegalStateException.
 */
package com.evnoto.fortune_app.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

@UiThread
public class StepFortuneHolder_ViewBinding implements Unbinder {
  private StepFortuneHolder target;

  @UiThread
  public StepFortuneHolder_ViewBinding(StepFortuneHolder target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another class makes construction fail
    // with the field named in the message.
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StepFortuneHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGift = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.tvStatus = null;
  }
}
