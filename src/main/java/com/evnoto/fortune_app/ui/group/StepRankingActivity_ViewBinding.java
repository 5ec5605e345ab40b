/*
 * Binds StepRankingActivity's two view fields to views found under a root view, and clears them
 * again in unbind, which may run only once.
 */
package com.evnoto.fortune_app.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

public class StepRankingActivity_ViewBinding implements Unbinder {
    private StepRankingActivity target;

    @UiThread
    public StepRankingActivity_ViewBinding(StepRankingActivity target) {
        // With no root given, the window's decor view is searched, covering the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StepRankingActivity_ViewBinding(StepRankingActivity target, View source) {
        this.target = target;

        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.rvRankingList = Utils.findRequiredViewAsType(source, R.id.rv_ranking_list, "field 'rvRankingList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StepRankingActivity t = target;
        // A null target means unbind has already run, so a second call throws.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        t.tvLocation = null;
        t.rvRankingList = null;
    }
}
