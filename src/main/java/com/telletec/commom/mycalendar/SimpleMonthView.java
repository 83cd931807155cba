/*
 * Draws each day cell of the calendar library's month grid. A day that is selected or has a scheme
 * gets a filled rounded square behind it. Its label is drawn on top: the day number, or 今 for the
 * current day. The label's paint depends on selection, scheme, current day and current month. The
 * MonthView base class calls onPreviewHook first, then the per-cell hooks with each cell's
 * top-left x and y.
 */
package com.telletec.commom.mycalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

/**
 * 描述: 月视图
 */


public class SimpleMonthView extends MonthView {

    private int mRadius;

    public SimpleMonthView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Integer math: a width of 100 and a height of 80 give 80 / 5 = 16, times 2 = 32. The
        // STROKE style set on the next line is replaced by FILL each time onDrawScheme runs.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        // A quarter of the cell width. The square runs from one quarter to three quarters of it:
        // width 100 gives px 25 and a 50 by 50 square at x+25..x+75, y+25..y+75. It is centred
        // horizontally, but vertically it is centred only when the cell height equals its width.
        int px = mItemWidth/4;
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(Color.parseColor("#679EF3"));
        mSelectedPaint.setStrokeWidth(2);
        RectF rect = new RectF(x+px, y+px, x+(px*3), y+(px*3));
        // Corner radius of 12 px on both axes; the scheme square below uses the same shape.
        canvas.drawRoundRect(rect, 12, 12, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int px = mItemWidth/4;
        mSchemePaint.setStyle(Paint.Style.FILL);
        // The current day's scheme square uses the same fill color as the selection; other scheme
        // days get light gray.
        mSchemePaint.setColor(calendar.isCurrentDay()?Color.parseColor("#679EF3"):Color.LTGRAY);
        mSchemePaint.setAntiAlias(true);

        RectF rect = new RectF(x+px, y+px, x+(px*3), y+(px*3));
        canvas.drawRoundRect(rect, 12, 12, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // mTextBaseLine is measured within the cell, so the cell's top y is added to it.
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        /** 当天 */
        if (calendar.isCurrentDay()){
            if (isSelected){
                mCurDayTextPaint.setColor(Color.parseColor("#FFFFFF"));
            }else {
                mCurDayTextPaint.setColor(Color.parseColor("#262626"));

            }
        }
        // Selection wins over scheme, and scheme over the plain case. A non-current-day label uses
        // the scheme or current-month paint when it belongs to the shown month, and the
        // other-month paint otherwise.
        if (isSelected){
            canvas.drawText(calendar.isCurrentDay()?"今":String.valueOf(calendar.getDay()), cx, baselineY, mSelectTextPaint);
        }else if (hasScheme){
            canvas.drawText(calendar.isCurrentDay()?"今":String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay()?mCurDayTextPaint:
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        }else {
            canvas.drawText(calendar.isCurrentDay()?"今":String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentDay()?mCurDayTextPaint:
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }
}
