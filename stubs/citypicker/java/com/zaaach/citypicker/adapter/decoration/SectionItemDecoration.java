/*
 * Stand-in for zaaach CityPicker (com.zaaach.citypicker.adapter.decoration.SectionItemDecoration):
 * a replacement written for this project; not the real library.
 */
package com.zaaach.citypicker.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.util.ScreenUtil;

import java.util.List;

/**
 * Draws a section title (City.getSection()) above the first row of each section, and keeps the
 * title of the top row's section pinned at the top of the list.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    private List<City> mData;
    private final Paint mBgPaint;
    private final Paint mTextPaint;
    private final int mSectionHeight;
    private final int mTextOffsetX;
    private final Rect mBounds = new Rect();

    public SectionItemDecoration(Context context, List<City> data) {
        this.mData = data;
        mBgPaint = new Paint();
        mBgPaint.setColor(0xFFF4F4F4);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(ScreenUtil.sp2px(context, 14));
        mTextPaint.setColor(0xFF999999);
        mSectionHeight = ScreenUtil.dp2px(context, 32);
        mTextOffsetX = ScreenUtil.dp2px(context, 16);
    }

    public void setData(List<City> data) {
        this.mData = data;
    }

    private boolean startsSection(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return false;
        }
        return position == 0 || !mData.get(position).getSection().equals(mData.get(position - 1).getSection());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        if (startsSection(position)) {
            outRect.set(0, mSectionHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int position = lp.getViewLayoutPosition();
            if (startsSection(position)) {
                int bottom = child.getTop() - lp.topMargin;
                drawSection(c, left, bottom - mSectionHeight, right, bottom, mData.get(position).getSection());
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0 || mData == null || mData.isEmpty()) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = ((RecyclerView.LayoutParams) first.getLayoutParams()).getViewLayoutPosition();
        if (position < 0 || position >= mData.size()) {
            return;
        }
        int top = parent.getPaddingTop();
        // The pinned title is pushed up by the next section's title.
        if (position + 1 < mData.size() && startsSection(position + 1) && first.getBottom() < top + mSectionHeight) {
            top = first.getBottom() - mSectionHeight;
        }
        drawSection(c, parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(),
                top + mSectionHeight, mData.get(position).getSection());
    }

    private void drawSection(Canvas c, int left, int top, int right, int bottom, String text) {
        c.drawRect(left, top, right, bottom, mBgPaint);
        mTextPaint.getTextBounds(text, 0, text.length(), mBounds);
        c.drawText(text, left + mTextOffsetX, top + (mSectionHeight + mBounds.height()) / 2f, mTextPaint);
    }
}
