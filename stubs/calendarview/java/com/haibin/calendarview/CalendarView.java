/*
 * Stand-in for haibin CalendarView (com.haibin.calendarview.CalendarView): a replacement written
 * for this project; not the real library.
 * Draws one month as a grid (weeks start on Sunday) under a week-day bar. Days found in the scheme
 * map (keyed by Calendar.toString(), yyyyMMdd) get a filled mark in their scheme color; today is
 * shown in the accent color. A tap selects a day; a horizontal fling moves to the next/previous
 * month while month scrolling is enabled.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends View {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * These bounds are fixed here; in the library they are only the defaults, which setRange can
     * move.
     */
    private static final int MIN_YEAR = 1971;
    private static final int MAX_YEAR = 2055;
    private static final int DEFAULT_SCHEME_COLOR = 0xFF40DB25;
    private static final int ACCENT_COLOR = 0xFF3F7DF6;

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector mGestureDetector;
    private final float mDensity;

    private int mYear;
    private int mMonth;
    private final Calendar mToday;
    private Calendar mSelected;
    private boolean mOnlyCurrentMode;
    private boolean mMonthViewScrollable = true;
    private boolean mWeekViewScrollable = true;
    private Map<String, Calendar> mSchemeDates = new HashMap<>();
    private OnCalendarSelectListener mCalendarSelectListener;
    private OnYearChangeListener mYearChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = context.getResources().getDisplayMetrics().density;
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        java.util.Calendar now = java.util.Calendar.getInstance();
        mToday = new Calendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
        mYear = mToday.getYear();
        mMonth = mToday.getMonth();
        mSelected = mToday;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!mMonthViewScrollable || e1 == null
                        || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                showMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
    }

    /** Week view scrolling; this stand-in has no week view, so the flag is only kept. */
    public void setWeekViewScrollable(boolean weekViewScrollable) {
        mWeekViewScrollable = weekViewScrollable;
    }

    public void setMonthViewScrollable(boolean monthViewScrollable) {
        mMonthViewScrollable = monthViewScrollable;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearChangeListener = listener;
    }

    /** The current selection is reported to a new listener (isClick false). */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
        if (listener != null && mSelected != null) {
            listener.onCalendarSelect(mSelected, false);
        }
    }

    /** Shows only the days of the month itself; the cells of the neighbouring months stay empty. */
    public void setOnlyCurrentMode() {
        mOnlyCurrentMode = true;
        requestLayout();
        invalidate();
    }

    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        mSchemeDates = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        invalidate();
    }

    private int dp(float value) {
        return (int) (value * mDensity + 0.5f);
    }

    private int weekBarHeight() {
        return dp(40);
    }

    private int itemHeight() {
        return dp(52);
    }

    /** Weekday (0 = Sunday) of the 1st of the shown month. */
    private int firstDayOffset() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }

    private static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    private int rowCount() {
        if (!mOnlyCurrentMode) {
            return 6;
        }
        return (firstDayOffset() + daysInMonth(mYear, mMonth) + 6) / 7;
    }

    /** The day in grid cell index (0 = top left), or null for an empty cell. */
    private Calendar dayAt(int cell) {
        int day = cell - firstDayOffset() + 1;
        int days = daysInMonth(mYear, mMonth);
        if (day >= 1 && day <= days) {
            return new Calendar(mYear, mMonth, day);
        }
        if (mOnlyCurrentMode) {
            return null;
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mYear, mMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, day - 1);
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a != null && b != null && a.toString().equals(b.toString());
    }

    private static boolean inRange(Calendar c) {
        return c.getYear() >= MIN_YEAR && c.getYear() <= MAX_YEAR;
    }

    private void showMonth(int delta) {
        int month = mMonth + delta;
        int year = mYear;
        if (month > 12) {
            month = 1;
            year++;
        } else if (month < 1) {
            month = 12;
            year--;
        }
        if (year < MIN_YEAR || year > MAX_YEAR) {
            return;
        }
        boolean yearChanged = year != mYear;
        mYear = year;
        mMonth = month;
        requestLayout();
        invalidate();
        if (yearChanged && mYearChangeListener != null) {
            mYearChangeListener.onYearChange(year);
        }
    }

    private void onTap(float x, float y) {
        if (y < weekBarHeight() || getWidth() == 0) {
            return;
        }
        int column = Math.min(6, (int) (x * 7 / getWidth()));
        int row = (int) ((y - weekBarHeight()) / itemHeight());
        if (row >= rowCount()) {
            return;
        }
        Calendar day = dayAt(row * 7 + column);
        if (day == null) {
            return;
        }
        if (!inRange(day)) {
            if (mCalendarSelectListener != null) {
                mCalendarSelectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        Calendar scheme = mSchemeDates.get(day.toString());
        mSelected = scheme != null ? scheme : day;
        if (day.getYear() != mYear || day.getMonth() != mMonth) {
            int delta = (day.getYear() * 12 + day.getMonth()) - (mYear * 12 + mMonth);
            showMonth(delta);
        }
        invalidate();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelected, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? dp(48) * 7 : MeasureSpec.getSize(widthMeasureSpec);
        int height = weekBarHeight() + rowCount() * itemHeight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        Paint.FontMetrics fm;

        mTextPaint.setTextSize(dp(13));
        mTextPaint.setColor(0xFF999999);
        fm = mTextPaint.getFontMetrics();
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], cellWidth * i + cellWidth / 2f,
                    weekBarHeight() / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }

        mTextPaint.setTextSize(dp(16));
        fm = mTextPaint.getFontMetrics();
        float radius = Math.min(cellWidth, itemHeight()) / 2f - dp(6);
        int rows = rowCount();
        for (int cell = 0; cell < rows * 7; cell++) {
            Calendar day = dayAt(cell);
            if (day == null) {
                continue;
            }
            float cx = cellWidth * (cell % 7) + cellWidth / 2f;
            float cy = weekBarHeight() + itemHeight() * (cell / 7) + itemHeight() / 2f;
            boolean current = day.getYear() == mYear && day.getMonth() == mMonth;
            Calendar scheme = mSchemeDates.get(day.toString());
            int textColor = current ? 0xFF333333 : 0xFFCCCCCC;
            if (scheme != null) {
                mMarkPaint.setStyle(Paint.Style.FILL);
                mMarkPaint.setColor(scheme.getSchemeColor() != 0 ? scheme.getSchemeColor() : DEFAULT_SCHEME_COLOR);
                canvas.drawCircle(cx, cy, radius, mMarkPaint);
                textColor = 0xFFFFFFFF;
            } else if (sameDay(day, mToday)) {
                textColor = ACCENT_COLOR;
            }
            if (sameDay(day, mSelected) && current) {
                mMarkPaint.setStyle(Paint.Style.STROKE);
                mMarkPaint.setStrokeWidth(dp(1.5f));
                mMarkPaint.setColor(ACCENT_COLOR);
                canvas.drawCircle(cx, cy, radius, mMarkPaint);
            }
            mTextPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day.getDay()), cx, cy - (fm.ascent + fm.descent) / 2f, mTextPaint);
        }
    }
}
