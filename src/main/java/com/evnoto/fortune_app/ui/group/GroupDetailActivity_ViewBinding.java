/*
 * Connects GroupDetailActivity's annotated fields and click handler to the views in its layout.
 * The constructor looks up each view by id and assigns the twelve fields. It also wraps nine views
 * in debounced click listeners that all forward to onViewClicked, and keeps those views so that
 * unbind can detach the listeners. unbind clears both the fields and the listeners, and it may run
 * only once.
 */
package com.evnoto.fortune_app.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that is how a second unbind is detected.
   */
  private GroupDetailActivity target;

  /**
   * Views that were given a click listener, held so that unbind can remove the listeners,
   * including from views that have no field in the activity.
   */
  private View btJoinGroupView;
  private View llStepRankingView;
  private View llBrokerageView;
  private View ivCodeView;
  private View tvCopyCodeView;
  private View tvBackView;
  private View tvShareView;
  private View tvSettingView;
  private View llShareView;

  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // window; the content view must already be set, or the lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has another type, so a layout change fails here rather than later with a
    // null.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvGroupData = Utils.findRequiredViewAsType(source, R.id.tv_group_data, "field 'tvGroupData'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The join button is both a field and a click target, so it is looked up once as a View, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.bt_join_group, "field 'btJoinGroup' and method 'onViewClicked'");
    target.btJoinGroup = Utils.castView(view, R.id.bt_join_group, "field 'btJoinGroup'", TextView.class);
    btJoinGroupView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding to onViewClicked,
    // so a quick double tap does not open two join dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvRankingList = Utils.findRequiredViewAsType(source, R.id.rv_ranking_list, "field 'rvRankingList'", RecyclerView.class);
    target.tvStepRanking = Utils.findRequiredViewAsType(source, R.id.tv_step_ranking, "field 'tvStepRanking'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_step_ranking, "field 'llStepRanking' and method 'onViewClicked'");
    target.llStepRanking = Utils.castView(view, R.id.ll_step_ranking, "field 'llStepRanking'", LinearLayout.class);
    llStepRankingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvBrokerage = Utils.findRequiredViewAsType(source, R.id.tv_brokerage, "field 'tvBrokerage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_brokerage, "field 'llBrokerage' and method 'onViewClicked'");
    target.llBrokerage = Utils.castView(view, R.id.ll_brokerage, "field 'llBrokerage'", LinearLayout.class);
    llBrokerageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    // Views that have only a click method and no field are looked up without a cast.
    view = Utils.findRequiredView(source, R.id.iv_code, "method 'onViewClicked'");
    ivCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_code, "method 'onViewClicked'");
    tvCopyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClicked'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onViewClicked'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onViewClicked'");
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share, "method 'onViewClicked'");
    llShareView = view;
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
    GroupDetailActivity target = this.target;
    // A second call throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.ivHead = null;
    target.tvName = null;
    target.tvArea = null;
    target.tvGroupData = null;
    target.tvMoney = null;
    target.btJoinGroup = null;
    target.rvRankingList = null;
    target.tvStepRanking = null;
    target.llStepRanking = null;
    target.tvBrokerage = null;
    target.llBrokerage = null;
    target.tvState = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable.
    btJoinGroupView.setOnClickListener(null);
    btJoinGroupView = null;
    llStepRankingView.setOnClickListener(null);
    llStepRankingView = null;
    llBrokerageView.setOnClickListener(null);
    llBrokerageView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
    tvCopyCodeView.setOnClickListener(null);
    tvCopyCodeView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    llShareView.setOnClickListener(null);
    llShareView = null;
  }
}
