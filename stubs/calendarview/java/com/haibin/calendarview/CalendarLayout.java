/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview.CalendarLayout): a replacement written
 * for this project; not the real library. A plain vertical container for the CalendarView and the
 * content below it (no collapsing to a week view).
 */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context) {
        this(context, null);
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
