/*
 * Stand-in for CalendarView (com.haibin.calendarview, not served by any registry): the calendar:
 * the shown month as a grid (the month view class named by the layout attribute month_view, or a
 * plain one), days marked from setSchemeDate, a tap selecting a day, and a horizontal swipe moving
 * to the next or previous month.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        /**
         * This stub never calls onCalendarOutOfRange. The library calls it when a day outside its
         * set range is chosen.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;
    private final MonthView monthView;
    private final GestureDetector swipe;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = new Calendar();
        selected.setYear(curYear);
        selected.setMonth(curMonth);
        selected.setDay(curDay);
        monthView = createMonthView(context, attrs == null ? null : attrs.getAttributeValue(null, "month_view"));
        monthView.calendarView = this;
        addView(monthView);
        swipe = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                    return false;
                }
                if (velocityX < 0) {
                    scrollToNext();
                } else {
                    scrollToPre();
                }
                return true;
            }
        });
    }

    private static MonthView createMonthView(Context context, String className) {
        if (className != null) {
            try {
                return (MonthView) Class.forName(className).getConstructor(Context.class).newInstance(context);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("month_view " + className, e);
            }
        }
        return new MonthView(context) {
            @Override
            protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
                canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) / 3f, mSelectedPaint);
                return true;
            }

            @Override
            protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
                mSchemePaint.setColor(calendar.getSchemeColor());
                canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.85f, 4, mSchemePaint);
            }

            @Override
            protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
                canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine,
                        isSelected ? mSelectTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        swipe.onTouchEvent(ev);
        return super.onInterceptTouchEvent(ev);
    }

    public int getCurYear() { return curYear; }
    public int getCurMonth() { return curMonth; }
    public int getCurDay() { return curDay; }
    int getShownYear() { return shownYear; }
    int getShownMonth() { return shownMonth; }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /** Replaces all marks; keys are the marked days' text form. */
    public void setSchemeDate(Map<String, Calendar> map) {
        schemes = map == null ? new HashMap<>() : map;
        monthView.invalidate();
    }

    Calendar getSchemeDate(Calendar day) {
        return schemes.get(day.toString());
    }

    void select(Calendar calendar) {
        selected = calendar;
        if (calendar.getMonth() != shownMonth || calendar.getYear() != shownYear) {
            showMonth(calendar.getYear(), calendar.getMonth());
        }
        monthView.invalidate();
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, true);
        }
    }

    /**
     * The library's months stop at its min and max years, but this stub moves to any year, before
     * or after.
     */
    public void scrollToNext() {
        showMonth(shownMonth == 12 ? shownYear + 1 : shownYear, shownMonth == 12 ? 1 : shownMonth + 1);
    }

    public void scrollToPre() {
        showMonth(shownMonth == 1 ? shownYear - 1 : shownYear, shownMonth == 1 ? 12 : shownMonth - 1);
    }

    private void showMonth(int year, int month) {
        shownYear = year;
        shownMonth = month;
        monthView.invalidate();
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(year, month);
        }
    }
}
