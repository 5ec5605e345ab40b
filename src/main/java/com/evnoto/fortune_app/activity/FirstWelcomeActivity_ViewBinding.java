/*
 * ButterKnife view binding for FirstWelcomeActivity. The constructor finds the join text and the
 * view pager by id and assigns them to the activity's fields; unbind sets them back to null. It
 * can be unbound only once.
 */
package com.evnoto.fortune_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

public class FirstWelcomeActivity_ViewBinding implements Unbinder {
  private FirstWelcomeActivity target;

  @UiThread
  public FirstWelcomeActivity_ViewBinding(FirstWelcomeActivity target) {
    // The one-argument form binds against the window's decor view, so it must run after the
    // activity has set its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FirstWelcomeActivity_ViewBinding(FirstWelcomeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tvJoin = Utils.findRequiredViewAsType(source, R.id.tv_join, "field 'tvJoin'", TextView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstWelcomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind throw instead of silently doing
    // nothing.
    this.target = null;

    target.tvJoin = null;
    target.viewpager = null;
  }
}
