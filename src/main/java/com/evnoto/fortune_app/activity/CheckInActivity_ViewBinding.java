/*
 * Binds CheckInActivity's views. The constructor looks up each required view by id in the given
 * source view and writes it into the activity's fields, then hooks the check-in view's click to
 * onViewClicked. unbind reverses this by nulling the fields and removing the listener; the target
 * is cleared first, so a second call throws.
 */
package com.evnoto.fortune_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.evnoto.fortune_app.R;

public class CheckInActivity_ViewBinding implements Unbinder {
  private CheckInActivity target;

  private View tvCheckInClickView;

  @UiThread
  public CheckInActivity_ViewBinding(CheckInActivity target) {
    // With no source given, the window's decor view is searched, so every bound id must already be
    // in the activity's layout or the required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInActivity_ViewBinding(final CheckInActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, and the quoted
    // description names the field in that error.
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mTvYearMonth = Utils.findRequiredViewAsType(source, R.id.tv_year_month, "field 'mTvYearMonth'", TextView.class);
    target.mTvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'mTvWeek'", TextView.class);
    target.mTvCheckInRecord = Utils.findRequiredViewAsType(source, R.id.tv_check_in_record, "field 'mTvCheckInRecord'", TextView.class);
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_check_in, "field 'mTvCheckIn' and method 'onViewClicked'");
    target.mTvCheckIn = Utils.castView(view, R.id.tv_check_in, "field 'mTvCheckIn'", TextView.class);
    // The view is kept so unbind can take its click listener off again.
    tvCheckInClickView = view;
    // The debouncing listener drops extra clicks that arrive before the first one has been
    // handled, so a fast double tap reaches onViewClicked once.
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
    CheckInActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields are nulled is what makes any later unbind call hit the
    // exception above.
    this.target = null;

    target.mCalendarView = null;
    target.mCalendarLayout = null;
    target.mTvYearMonth = null;
    target.mTvWeek = null;
    target.mTvCheckInRecord = null;
    target.mTvCheckIn = null;

    tvCheckInClickView.setOnClickListener(null);
    tvCheckInClickView = null;
  }
}
