/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, not served by any registry):
 * a rounded line under the selected title, its own width (MODE_EXACTLY) or the title's.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.List;

/**
 * Every mode but MODE_EXACTLY spans the whole title box less xOffset on each side, so
 * MODE_WRAP_CONTENT does not shrink to the text as in MagicIndicator. The interpolators are only
 * stored, so the line jumps rather than slides. Only the first colour is used, where
 * MagicIndicator blends colours between pages.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    private int mode = MODE_MATCH_EDGE;
    private float lineHeight;
    private float lineWidth;
    private float roundRadius;
    private float xOffset;
    private float yOffset;
    private Interpolator startInterpolator;
    private Interpolator endInterpolator;
    private List<Integer> colors;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();
    private Rect titleBounds;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
        lineWidth = 10 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void onPageSelected(Rect titleBounds) {
        this.titleBounds = titleBounds;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titleBounds == null) {
            return;
        }
        float left;
        float right;
        if (mode == MODE_EXACTLY) {
            left = titleBounds.centerX() - lineWidth / 2;
            right = titleBounds.centerX() + lineWidth / 2;
        } else {
            left = titleBounds.left + xOffset;
            right = titleBounds.right - xOffset;
        }
        float bottom = getHeight() - yOffset;
        line.set(left, bottom - lineHeight, right, bottom);
        paint.setColor(colors == null || colors.isEmpty() ? 0xFF000000 : colors.get(0));
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public float getLineHeight() { return lineHeight; }
    public void setLineHeight(float lineHeight) { this.lineHeight = lineHeight; }
    public float getLineWidth() { return lineWidth; }
    public void setLineWidth(float lineWidth) { this.lineWidth = lineWidth; }
    public float getRoundRadius() { return roundRadius; }
    public void setRoundRadius(float roundRadius) { this.roundRadius = roundRadius; }
    public float getXOffset() { return xOffset; }
    public void setXOffset(float xOffset) { this.xOffset = xOffset; }
    public float getYOffset() { return yOffset; }
    public void setYOffset(float yOffset) { this.yOffset = yOffset; }
    public Interpolator getStartInterpolator() { return startInterpolator; }
    public void setStartInterpolator(Interpolator startInterpolator) { this.startInterpolator = startInterpolator; }
    public Interpolator getEndInterpolator() { return endInterpolator; }
    public void setEndInterpolator(Interpolator endInterpolator) { this.endInterpolator = endInterpolator; }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }
}
