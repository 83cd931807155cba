/*
 * Draws each day cell of the calendar library's single-row week strip. It uses the same selection
 * square, scheme square and label rules as the month view. The hooks get only the cell's left x,
 * so every vertical position is measured from the top of the strip.
 */
package com.telletec.commom.mycalendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

/**
 * 描述: 周视图
 */


public class SimpleWeekView extends WeekView{


    private int mRadius;

    public SimpleWeekView(Context context) {
        super(context);
    }

    @Override
    protected void onPreviewHook() {
        // Same integer math as the month view: a width of 100 and a height of 80 give 32. The
        // STROKE style is overwritten with FILL in onDrawScheme.
        mRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        // A quarter of the cell width. With no y offset the square's top is at px itself: width
        // 100 gives a square from (x+25, 25) to (x+75, 75).
        int px = mItemWidth/4;
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(Color.parseColor("#679EF3"));
        mSelectedPaint.setStrokeWidth(2);
        RectF rect = new RectF(x+px, px, x+(px*3), (px*3));
        // Rounded corners of 12 px, matching the scheme square.
        canvas.drawRoundRect(rect, 12, 12, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int px = mItemWidth/4;
        mSchemePaint.setStyle(Paint.Style.FILL);
        // The current day's scheme square shares the selection color; other scheme days are light
        // gray.
        mSchemePaint.setColor(calendar.isCurrentDay()?Color.parseColor("#679EF3"):Color.LTGRAY);
        mSchemePaint.setAntiAlias(true);

        RectF rect = new RectF(x+px, px, x+(px*3), (px*3));
        canvas.drawRoundRect(rect, 12, 12, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        // Used without any offset, because the whole week is one row starting at the top of the
        // view.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;

        /** 当天 */
        if (calendar.isCurrentDay()){
            if (isSelected){
                mCurDayTextPaint.setColor(Color.parseColor("#FFFFFF"));
            }else {
                mCurDayTextPaint.setColor(Color.parseColor("#262626"));

            }
        }
        // Selection first, then scheme, then the plain case. The current day always shows 今 in
        // place of its number.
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
