/*
 * Connects a MineGroupActivity to its layout. The constructor looks up both lists by id and stores
 * them in the activity's fields, and it routes clicks on the search icon and the create button to
 * onViewClicked through debouncing listeners. unbind reverses this and can run only once.
 */
package com.evnoto.fortune_app.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

public class MineGroupActivity_ViewBinding implements Unbinder {
  private MineGroupActivity target;

  private View ivSearchView;
  private View btCreateGroupView;

  @UiThread
  public MineGroupActivity_ViewBinding(MineGroupActivity target) {
    // With no source view given, every lookup searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineGroupActivity_ViewBinding(final MineGroupActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field if the id is missing or the view
    // has another type.
    target.rvJoinGroup = Utils.findRequiredViewAsType(source, R.id.rv_join_group, "field 'rvJoinGroup'", RecyclerView.class);
    target.rvCreateGroup = Utils.findRequiredViewAsType(source, R.id.rv_create_group, "field 'rvCreateGroup'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_create_group, "method 'onViewClicked'");
    btCreateGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineGroupActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvJoinGroup = null;
    target.rvCreateGroup = null;

    // Listeners are cleared so the views stop holding the anonymous classes that reference the
    // activity.
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    btCreateGroupView.setOnClickListener(null);
    btCreateGroupView = null;
  }
}
