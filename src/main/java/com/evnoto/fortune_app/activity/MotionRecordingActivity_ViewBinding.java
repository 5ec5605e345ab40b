/*
 * Fills the four @BindView fields of MotionRecordingActivity by looking up their ids in a source
 * view; the one-argument constructor uses the window's decor view as that source.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, naming the field
 * in the message. unbind clears the target reference and all four fields. A second unbind throws
 * IllegalStateException because the target is already null.
 */
package com.evnoto.fortune_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

public class MotionRecordingActivity_ViewBinding implements Unbinder {
  private MotionRecordingActivity target;

  @UiThread
  public MotionRecordingActivity_ViewBinding(MotionRecordingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MotionRecordingActivity_ViewBinding(MotionRecordingActivity target, View source) {
    this.target = target;

    target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
    target.tvStep = Utils.findRequiredViewAsType(source, R.id.tv_step, "field 'tvStep'", TextView.class);
    target.tvRecordingTime = Utils.findRequiredViewAsType(source, R.id.tv_recording_time, "field 'tvRecordingTime'", TextView.class);
    target.mVpMotionBanner = Utils.findRequiredViewAsType(source, R.id.vp_motion_banner, "field 'mVpMotionBanner'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MotionRecordingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageIcon = null;
    target.tvStep = null;
    target.tvRecordingTime = null;
    target.mVpMotionBanner = null;
  }
}
