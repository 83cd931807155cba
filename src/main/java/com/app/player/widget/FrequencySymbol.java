/*
 * Draws three bars of equal width that rise and fall in turn. Each draw computes the bars' heights
 * from the frame counter. While running, each draw also advances the counter and schedules the
 * next redraw. stop() clears the flag and redraws once, so the bars stay at their last heights.
 */
package com.app.player.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 正在播放的跳动音柱：三根柱子随时间起伏，stop() 后停在当前高度
 */
public class FrequencySymbol extends View {
    private static final int BARS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running = true;
    private int frame;

    public FrequencySymbol(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFAA0A"));
    }

    public void stop() {
        running = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Three bars and the two gaps between them take five bar widths, so bar i starts at 2 × i
        // widths. Example: a 100 px wide view gives 20 px bars at x = 0, 40 and 80.
        float barWidth = getWidth() / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar rises and falls between a third and the whole height, a step apart from
            // its neighbour.
            float share = 1 / 3f + 2 / 3f * Math.abs(((frame + i * 2) % 6) - 3) / 3f;
            float left = i * 2 * barWidth;
            canvas.drawRect(left, getHeight() * (1 - share), left + barWidth, getHeight(), paint);
        }
        // Each frame lasts 150 ms, and a full rise and fall takes six frames, or 900 ms.
        if (running) {
            frame++;
            postInvalidateDelayed(150);
        }
    }
}
