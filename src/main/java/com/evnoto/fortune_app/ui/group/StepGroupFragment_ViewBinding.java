/*
 * Connects StepGroupFragment's annotated fields and click handler to views under a given root
 * view. The constructor looks up each id, assigns the six view fields, and attaches a
 * DebouncingOnClickListener to seven clickable views that forwards to target.onViewClicked. unbind
 * undoes this by clearing the fragment's fields and removing each listener, and it may be called
 * only once.
 */
package com.evnoto.fortune_app.ui.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evnoto.fortune_app.R;

public class StepGroupFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private StepGroupFragment target;

    /**
     * Views that received click listeners are kept here so unbind can remove those listeners;
     * tv_create_group is also a fragment field.
     */
    private View viewCreateGroup;
    private View viewLocation;
    private View viewScan;
    private View viewSearch;
    private View viewMore;
    private View viewTvSearch;
    private View viewRankingMore;

    @UiThread
    public StepGroupFragment_ViewBinding(final StepGroupFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from source or has another type; the
        // quoted text names the field in that error.
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.tvJoinGroupHint = Utils.findRequiredViewAsType(source, R.id.tv_join_group_hint, "field 'tvJoinGroupHint'", TextView.class);
        target.rvJoinGroup = Utils.findRequiredViewAsType(source, R.id.rv_join_group, "field 'rvJoinGroup'", RecyclerView.class);
        // tv_create_group is both a field and a click target, so it is looked up once as a plain
        // View and then cast, letting both uses share the lookup.
        View createGroupView = Utils.findRequiredView(source, R.id.tv_create_group, "field 'tvCreateGroup' and method 'onViewClicked'");
        target.tvCreateGroup = Utils.castView(createGroupView, R.id.tv_create_group, "field 'tvCreateGroup'", TextView.class);
        viewCreateGroup = createGroupView;
        // The debouncing listener drops a click that arrives while a previous one is still
        // pending, then passes the clicked view to onViewClicked, which switches on its id.
        viewCreateGroup.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        target.rvCreateGroup = Utils.findRequiredViewAsType(source, R.id.rv_create_group, "field 'rvCreateGroup'", RecyclerView.class);
        target.rvRankingList = Utils.findRequiredViewAsType(source, R.id.rv_ranking_list, "field 'rvRankingList'", RecyclerView.class);
        // The remaining click targets have no field in the fragment, so they are kept only in this
        // class.
        viewLocation = Utils.findRequiredView(source, R.id.ll_location, "method 'onViewClicked'");
        viewLocation.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        viewScan = Utils.findRequiredView(source, R.id.iv_scan, "method 'onViewClicked'");
        viewScan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        viewSearch = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
        viewSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        viewMore = Utils.findRequiredView(source, R.id.tv_more, "method 'onViewClicked'");
        viewMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        viewTvSearch = Utils.findRequiredView(source, R.id.tv_search, "method 'onViewClicked'");
        viewTvSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
        viewRankingMore = Utils.findRequiredView(source, R.id.tv_ranking_more, "method 'onViewClicked'");
        viewRankingMore.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);

            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StepGroupFragment t = target;
        // A second unbind fails at once instead of clearing fields that are already null.
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        t.tvLocation = null;
        t.tvJoinGroupHint = null;
        t.rvJoinGroup = null;
        t.tvCreateGroup = null;
        t.rvCreateGroup = null;
        t.rvRankingList = null;

        // Removing the listeners stops clicks from calling into a fragment whose views are gone.
        viewCreateGroup.setOnClickListener(null);
        viewCreateGroup = null;

        viewLocation.setOnClickListener(null);
        viewLocation = null;

        viewScan.setOnClickListener(null);
        viewScan = null;

        viewSearch.setOnClickListener(null);
        viewSearch = null;

        viewMore.setOnClickListener(null);
        viewMore = null;

        viewTvSearch.setOnClickListener(null);
        viewTvSearch = null;

        viewRankingMore.setOnClickListener(null);
        viewRankingMore = null;
    }
}
