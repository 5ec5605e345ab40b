/*
 * A LinearLayoutManager whose vertical scrolling can be turned off at runtime. canScrollVertically
 * combines the flag with the base result, so a horizontal layout never scrolls vertically either
 * way, and horizontal scrolling is never affected.
 */
package com.evnoto.fortune_app.ui.customView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

/**
 * 自定义线性布局
 */
public class MyLineLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;  //是否能滚动

    public MyLineLayoutManager(Context context) {
        super(context);
    }

    public MyLineLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public MyLineLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 设置能够滚动
     */
    public void setScrollEnabled(boolean enabled) {
        // Nothing is relaid out here; the RecyclerView reads the new value the next time it checks
        // canScrollVertically.
        isScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        //默认是可以滚动的
        return isScrollEnabled && super.canScrollVertically();
    }
}
