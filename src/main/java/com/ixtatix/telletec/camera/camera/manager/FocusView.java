/*
 * Draws a focus box that starts hidden. beginFocus runs a scale animation and a delayed fade
 * together, and each scale step triggers a redraw. onDestroy stops both animations.
 */
package com.ixtatix.telletec.camera.camera.manager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 对焦框：开始对焦时由大变小，随后淡出
 */
public class FocusView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float scale = 1f;
    private ValueAnimator animator;

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#FFAA0A"));
        // Starts hidden; only beginFocus makes the view visible.
        setVisibility(INVISIBLE);
    }

    public void beginFocus() {
        // Cancelling first means a repeated call restarts both the scale and the fade, so no older
        // animator keeps writing to scale.
        onDestroy();
        setVisibility(VISIBLE);
        setAlpha(1f);
        animator = ValueAnimator.ofFloat(1.3f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            scale = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
        // The fade uses the view's own property animator and starts 800 ms after this call, so the
        // box is fully opaque at first and gone by 1.1 s. The view stays VISIBLE at alpha 0.
        animate().alpha(0f).setStartDelay(800).setDuration(300).start();
    }

    /**
     * Cancels the scale animator and any pending fade. beginFocus calls it first, and a call with
     * nothing running has no effect.
     */
    public void onDestroy() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        animate().cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() * scale / 2;
        float h = getHeight() * scale / 2;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Keeping the box one stroke width inside the bounds stops the centred stroke from being
        // cut off at the view's edge.
        float inset = paint.getStrokeWidth();
        canvas.drawRect(Math.max(inset, cx - w), Math.max(inset, cy - h),
                Math.min(getWidth() - inset, cx + w), Math.min(getHeight() - inset, cy + h), paint);
    }
}
