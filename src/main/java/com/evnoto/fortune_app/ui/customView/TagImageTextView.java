/*
 * Compound view built entirely in code: a FrameLayout holding a centred main TextView moved 8dp
 * down and a small red label pinned to the top-right corner. The main text comes from android:text
 * in XML or from setText. Icon, colours and backgrounds are passed on to the matching child view.
 * setTag(String) shows the label only for non-empty text.
 */
package com.evnoto.fortune_app.ui.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Selectable tile: a text with an optional icon on its left, and a small label in the top right
 * corner that is hidden while its text is empty. The tile text may be given with android:text.
 */
public class TagImageTextView extends FrameLayout {
    private TextView textView;
    private TextView tagView;

    public TagImageTextView(Context context) {
        this(context, null);
    }

    public TagImageTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagImageTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Density is truncated to an int, so on a 2.75 density screen every dp value below is
        // scaled by 2, not 2.75.
        int dp = (int) getResources().getDisplayMetrics().density;

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#373737"));
        textView.setPadding(8 * dp, 12 * dp, 8 * dp, 12 * dp);
        textView.setCompoundDrawablePadding(6 * dp);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The 8dp offset moves the main text below the frame's top edge, where the corner label is
        // anchored.
        textParams.topMargin = 8 * dp;
        addView(textView, textParams);

        tagView = new TextView(context);
        tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        tagView.setTextColor(Color.WHITE);
        tagView.setBackgroundColor(Color.parseColor("#F4483C"));
        tagView.setPadding(5 * dp, 1 * dp, 5 * dp, 1 * dp);
        // The label starts hidden; only setTag with non-empty text makes it visible.
        tagView.setVisibility(GONE);
        addView(tagView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        // Only android:text is read from the XML attributes. The TypedArray is recycled right
        // away, and a missing attribute leaves the text unset.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence text = a.getText(0);
        a.recycle();
        if (text != null) {
            textView.setText(text);
        }
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setTextBackGround(@DrawableRes int res) {
        textView.setBackgroundResource(res);
    }

    public void setIcon(@DrawableRes int res) {
        // The icon goes on the left side; zeros for the other sides mean no drawable there.
        textView.setCompoundDrawablesWithIntrinsicBounds(res, 0, 0, 0);
    }

    /**
     * This overloads View.setTag(Object) rather than overriding it, so a String argument reaches
     * here while other objects still set the view's tag.
     */
    public void setTag(String tagText) {
        tagView.setText(tagText);
        tagView.setVisibility(tagText == null || tagText.isEmpty() ? GONE : VISIBLE);
    }

    public void setTagColor(@ColorInt int color) {
        tagView.setTextColor(color);
    }

    public void setTagBackGround(@DrawableRes int res) {
        tagView.setBackgroundResource(res);
    }
}
