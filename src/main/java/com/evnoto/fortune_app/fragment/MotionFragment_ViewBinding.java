/*
 * Binds the view fields of a MotionFragment to views found under a given root view, and routes
 * clicks on eight of those views to the fragment's single onViewClicked handler. The constructor
 * looks up each required view by id and casts it to the field's type. It keeps its own references
 * to the clickable views so that unbind can later detach their listeners. unbind may run once
 * after construction: it nulls the fragment's fields and clears the eight click listeners, and a
 * second call throws.
 */
package com.evnoto.fortune_app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.ui.customView.CircleProgress;

public class MotionFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields get filled; unbind sets this to null, and that null is the marker
   * that the bindings are already cleared.
   */
  private MotionFragment target;

  /**
   * These fields hold the clickable views so unbind can remove their listeners. For location,
   * refresh, invited and seven-bar-chart no fragment field is assigned, so these are the only
   * references kept to those views.
   */
  private View tvGetCommissionView;
  private View tvBrokerageHintView;
  private View llCheckInView;
  private View llRecordingView;
  private View llLocationView;
  private View ivRefreshView;
  private View llInvitedView;
  private View llSevenBarChartView;

  @UiThread
  public MotionFragment_ViewBinding(final MotionFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description if the id is absent from source or
    // the view has another type, so the layout must contain every one of these ids.
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvStepRanking = Utils.findRequiredViewAsType(source, R.id.tv_step_ranking, "field 'tvStepRanking'", TextView.class);
    target.tvRanking = Utils.findRequiredViewAsType(source, R.id.tv_ranking, "field 'tvRanking'", TextView.class);
    target.llStepRanking = Utils.findRequiredViewAsType(source, R.id.ll_step_ranking, "field 'llStepRanking'", LinearLayout.class);
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast, so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tv_get_commission, "field 'tvGetCommission' and method 'onViewClicked'");
    target.tvGetCommission = Utils.castView(view, R.id.tv_get_commission, "field 'tvGetCommission'", TextView.class);
    tvGetCommissionView = view;
    // DebouncingOnClickListener collapses rapid repeated taps before they reach onViewClicked.
    // Every handler passes the clicked view, so the fragment can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brokerage_hint, "field 'tvBrokerageHint' and method 'onViewClicked'");
    target.tvBrokerageHint = Utils.castView(view, R.id.tv_brokerage_hint, "field 'tvBrokerageHint'", TextView.class);
    tvBrokerageHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_check_in, "field 'llCheckIn' and method 'onViewClicked'");
    target.llCheckIn = Utils.castView(view, R.id.ll_check_in, "field 'llCheckIn'", LinearLayout.class);
    llCheckInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBrokerage = Utils.findRequiredViewAsType(source, R.id.ll_brokerage, "field 'llBrokerage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_recording, "field 'llRecording' and method 'onViewClicked'");
    target.llRecording = Utils.castView(view, R.id.ll_recording, "field 'llRecording'", LinearLayout.class);
    llRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRvStepLevelGet = Utils.findRequiredViewAsType(source, R.id.rv_step_level_get, "field 'mRvStepLevelGet'", RecyclerView.class);
    target.tvInvitationFriend = Utils.findRequiredViewAsType(source, R.id.tv_invitation_friend, "field 'tvInvitationFriend'", TextView.class);
    target.mCircleProgressStep = Utils.findRequiredViewAsType(source, R.id.circle_progress_step, "field 'mCircleProgressStep'", CircleProgress.class);
    target.tvCheckIn = Utils.findRequiredViewAsType(source, R.id.tv_check_in, "field 'tvCheckIn'", TextView.class);
    target.tvRecording = Utils.findRequiredViewAsType(source, R.id.tv_recording, "field 'tvRecording'", TextView.class);
    target.ttAdView2 = Utils.findRequiredViewAsType(source, R.id.tt_ad_View2, "field 'ttAdView2'", FrameLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rvSevenBarChart = Utils.findRequiredViewAsType(source, R.id.rv_seven_bar_chart, "field 'rvSevenBarChart'", RecyclerView.class);
    target.tvAverageStep = Utils.findRequiredViewAsType(source, R.id.tv_average_step, "field 'tvAverageStep'", TextView.class);
    target.tvMotionDays = Utils.findRequiredViewAsType(source, R.id.tv_motion_days, "field 'tvMotionDays'", TextView.class);
    // These four views are click targets only: the description names no field and nothing on the
    // fragment is assigned.
    view = Utils.findRequiredView(source, R.id.ll_location, "method 'onViewClicked'");
    llLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_refresh, "method 'onViewClicked'");
    ivRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_invited, "method 'onViewClicked'");
    llInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_seven_bar_chart, "method 'onViewClicked'");
    llSevenBarChartView = view;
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
    // Reads target into a local so the instance field can be cleared before the fragment's fields
    // are nulled; a second call then sees null and throws.
    MotionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's references lets the old view hierarchy be collected while the
    // fragment object itself lives on.
    target.tvLocation = null;
    target.tvStepRanking = null;
    target.tvRanking = null;
    target.llStepRanking = null;
    target.tvGetCommission = null;
    target.tvBrokerageHint = null;
    target.llCheckIn = null;
    target.llBrokerage = null;
    target.llRecording = null;
    target.mRvStepLevelGet = null;
    target.tvInvitationFriend = null;
    target.mCircleProgressStep = null;
    target.tvCheckIn = null;
    target.tvRecording = null;
    target.ttAdView2 = null;
    target.tvDate = null;
    target.rvSevenBarChart = null;
    target.tvAverageStep = null;
    target.tvMotionDays = null;

    // Uses the references kept by the constructor. Each anonymous listener captures target, so a
    // listener left attached would keep the fragment reachable from its view.
    tvGetCommissionView.setOnClickListener(null);
    tvGetCommissionView = null;
    tvBrokerageHintView.setOnClickListener(null);
    tvBrokerageHintView = null;
    llCheckInView.setOnClickListener(null);
    llCheckInView = null;
    llRecordingView.setOnClickListener(null);
    llRecordingView = null;
    llLocationView.setOnClickListener(null);
    llLocationView = null;
    ivRefreshView.setOnClickListener(null);
    ivRefreshView = null;
    llInvitedView.setOnClickListener(null);
    llInvitedView = null;
    llSevenBarChartView.setOnClickListener(null);
    llSevenBarChartView = null;
  }
}
