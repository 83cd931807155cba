/*
 * Stand-in for CalendarView (com.haibin.calendarview, not served by any registry): a week as a row
 * of days, drawn cell by cell through the subclass.
 */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * The row here always shows the Sunday-first week holding the selected day and ignores taps,
 * unlike CalendarView, whose week view selects a tapped day and lets the first weekday be chosen.
 */
public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (48 * getResources().getDisplayMetrics().density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) {
            return;
        }
        measureCells(getWidth(), getHeight());
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        Calendar selected = calendarView.getSelectedCalendar();
        c.set(selected.getYear(), selected.getMonth() - 1, selected.getDay());
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (int i = 0; i < 7; i++) {
            Calendar calendar = dayAt(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                    c.get(java.util.Calendar.DAY_OF_MONTH), calendarView.getShownMonth());
            int x = i * mItemWidth;
            boolean hasScheme = calendar.getScheme() != null;
            boolean isSelected = calendar.equals(selected);
            onLoopStart(x, 0);
            boolean drawScheme = true;
            if (isSelected) {
                drawScheme = onDrawSelected(canvas, calendar, x, hasScheme);
            }
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, isSelected);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
    }
}
