/*
 * Binds CashOutActivity's view fields and its click handler, the way ButterKnife does. The
 * constructor looks up each bound id under the source view, casts it, and stores it in the
 * activity's field. For the seven clickable views it installs a DebouncingOnClickListener that
 * forwards to onViewClicked, and keeps the view so the listener can be detached later. unbind
 * nulls the activity's fields and those listeners, and it may run only once.
 */
package com.evnoto.fortune_app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;
import com.evnoto.fortune_app.app.baseUi.BaseTextView;
import com.evnoto.fortune_app.ui.customView.TagImageTextView;

public class CashOutActivity_ViewBinding implements Unbinder {
  private CashOutActivity target;

  private View tivWeChartClickView;

  private View tivAliPayClickView;

  private View tivCardClickView;

  private View textTixianClickView;

  private View tvCheckIncomeClickView;

  private View llAccountBalanceClickView;

  private View llBrokerageBalanceClickView;

  @UiThread
  public CashOutActivity_ViewBinding(CashOutActivity target) {
    // Uses the window's decor view as the root, so the content layout must already be set when
    // this is constructed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashOutActivity_ViewBinding(final CashOutActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the message names the field.
    target.tvAccountBalance = Utils.findRequiredViewAsType(source, R.id.tv_account_balance, "field 'tvAccountBalance'", TextView.class);
    target.tvBrokerageBalance = Utils.findRequiredViewAsType(source, R.id.tv_brokerage_balance, "field 'tvBrokerageBalance'", TextView.class);
    target.textMoney = Utils.findRequiredViewAsType(source, R.id.text_money, "field 'textMoney'", TextView.class);
    // Clickable views are found as plain View first, then cast. The same reference is kept in a
    // ClickView field so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.tiv_we_chart, "field 'tivWeChart' and method 'onViewClicked'");
    target.tivWeChart = Utils.castView(view, R.id.tiv_we_chart, "field 'tivWeChart'", TagImageTextView.class);
    tivWeChartClickView = view;
    // ButterKnife's debouncing listener ignores further clicks on any such listener until a
    // re-enable posted to the main thread runs, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_ali_pay, "field 'tivAliPay' and method 'onViewClicked'");
    target.tivAliPay = Utils.castView(view, R.id.tiv_ali_pay, "field 'tivAliPay'", TagImageTextView.class);
    tivAliPayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tiv_card, "field 'tivCard' and method 'onViewClicked'");
    target.tivCard = Utils.castView(view, R.id.tiv_card, "field 'tivCard'", TagImageTextView.class);
    tivCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text_tixian, "field 'textTixian' and method 'onViewClicked'");
    target.textTixian = Utils.castView(view, R.id.text_tixian, "field 'textTixian'", BaseTextView.class);
    textTixianClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_income, "field 'tvCheckIncome' and method 'onViewClicked'");
    target.tvCheckIncome = Utils.castView(view, R.id.tv_check_income, "field 'tvCheckIncome'", BaseTextView.class);
    tvCheckIncomeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two views get no listener here; amount taps arrive through the adapter's item click
    // listener instead.
    target.rvAmount = Utils.findRequiredViewAsType(source, R.id.rv_amount, "field 'rvAmount'", RecyclerView.class);
    target.llCashOutTo = Utils.findRequiredViewAsType(source, R.id.ll_cash_out_to, "field 'llCashOutTo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_account_balance, "field 'llAccountBalance' and method 'onViewClicked'");
    target.llAccountBalance = Utils.castView(view, R.id.ll_account_balance, "field 'llAccountBalance'", LinearLayout.class);
    llAccountBalanceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_brokerage_balance, "field 'llBrokerageBalance' and method 'onViewClicked'");
    target.llBrokerageBalance = Utils.castView(view, R.id.ll_brokerage_balance, "field 'llBrokerageBalance'", LinearLayout.class);
    llBrokerageBalanceClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    CashOutActivity target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so that the activity holds no view references after unbind.
    target.tvAccountBalance = null;
    target.tvBrokerageBalance = null;
    target.textMoney = null;
    target.tivWeChart = null;
    target.tivAliPay = null;
    target.tivCard = null;
    target.textTixian = null;
    target.tvCheckIncome = null;
    target.rvAmount = null;
    target.llCashOutTo = null;
    target.llAccountBalance = null;
    target.llBrokerageBalance = null;

    // Detaching each listener drops the anonymous listener's reference to the activity.
    tivWeChartClickView.setOnClickListener(null);
    tivWeChartClickView = null;
    tivAliPayClickView.setOnClickListener(null);
    tivAliPayClickView = null;
    tivCardClickView.setOnClickListener(null);
    tivCardClickView = null;
    textTixianClickView.setOnClickListener(null);
    textTixianClickView = null;
    tvCheckIncomeClickView.setOnClickListener(null);
    tvCheckIncomeClickView = null;
    llAccountBalanceClickView.setOnClickListener(null);
    llAccountBalanceClickView = null;
    llBrokerageBalanceClickView.setOnClickListener(null);
    llBrokerageBalanceClickView = null;
  }
}
