/*
 * A RecyclerView that measures itself to the full height of its content and turns off its own
 * nested scrolling, so an enclosing scroll container does the scrolling.
 */
package com.evnoto.fortune_app.ui.customView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class NoScrolledRecycleView extends RecyclerView {
    public NoScrolledRecycleView(Context context) {
        super(context);
    }

    public NoScrolledRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrolledRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // 高度按内容完全展开，不在自身内部滚动
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Applied on every measure, so scroll gestures keep going to the parent.
        setNestedScrollingEnabled(false);
        // The height spec is AT_MOST 536,870,911 (Integer.MAX_VALUE >> 2), the largest size that
        // fits the 30 size bits of a MeasureSpec, so the height is limited only by the content.
        super.onMeasure(widthSpec, expandSpec);
    }
}
