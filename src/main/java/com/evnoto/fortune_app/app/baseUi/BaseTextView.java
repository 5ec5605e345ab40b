/*
 * A TextView type for layouts that passes each of the three standard view constructors straight to
 * AppCompatTextView.
 */
package com.evnoto.fortune_app.app.baseUi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Plain TextView used in layouts; it adds nothing to AppCompatTextView.
 */
public class BaseTextView extends AppCompatTextView {

    public BaseTextView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument form, so removing it would break XML use.
     */
    public BaseTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
