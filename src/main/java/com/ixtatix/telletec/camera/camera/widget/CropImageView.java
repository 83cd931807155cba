/*
 * Shows a photo scaled to fit and centred, with a crop frame set by padding ratios of the view's
 * size. onDraw dims everything outside the frame and outlines it. getCroppedImage maps the same
 * frame back through the image matrix into bitmap pixels. Touches only trigger the callback.
 */
package com.ixtatix.telletec.camera.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtatix.telletec.camera.camera.callback.OnTouchCallback;

/**
 * 显示待裁剪的照片和裁剪框。裁剪框四周按宽高比例留边；guidelines 为 1 时画九宫格线
 */
public class CropImageView extends AppCompatImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    /**
     * Fraction of the view's width left outside the frame on each side. Example: 0.1 on a 1000 px
     * wide view puts the frame from x = 100 to x = 900.
     */
    private float horizontalPaddingRatio;
    /**
     * Same rule for the top and bottom edges, as a fraction of the view's height.
     */
    private float verticalPaddingRatio;
    /**
     * Only the value 1 draws the inner lines; any other value draws none.
     */
    private int guidelines;
    /**
     * The bitmap last set, in its own pixel coordinates. Rotation and cropping both start from it.
     */
    private Bitmap bitmap;
    private OnTouchCallback onTouchCallback;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        shadePaint.setColor(0x88000000);
    }

    public void setHorizontalPaddingRatio(float ratio) {
        horizontalPaddingRatio = ratio;
        invalidate();
    }

    public void setVerticalPaddingRatio(float ratio) {
        verticalPaddingRatio = ratio;
        invalidate();
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Stored before the super call. rotateImage goes through this method, so the stored bitmap
        // always matches the one shown.
        bitmap = bm;
        super.setImageBitmap(bm);
    }

    /** 照片再转 degrees 度 */
    public void rotateImage(int degrees) {
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotations add up: each call turns the bitmap shown now, so two calls of 90 give 180. A
        // turn of 90 or 270 swaps the bitmap's width and height.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    /** 裁剪框内的照片；框在照片外时为整张照片 */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // Computed from the current view size the same way as in onDraw, so the frame matches the
        // one drawn.
        RectF frame = new RectF(getWidth() * horizontalPaddingRatio, getHeight() * verticalPaddingRatio,
                getWidth() * (1 - horizontalPaddingRatio), getHeight() * (1 - verticalPaddingRatio));
        Matrix inverse = new Matrix();
        // The image matrix maps bitmap pixels to view coordinates, so its inverse carries the
        // frame back into bitmap pixels. Example: a 2000 px wide bitmap shown 1000 px wide is
        // scaled by 0.5, so an 800 px frame covers 1600 bitmap pixels.
        getImageMatrix().invert(inverse);
        inverse.mapRect(frame);
        // intersect also trims the frame to the bitmap's bounds in place, so the edges used below
        // come from the trimmed frame.
        if (!frame.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return bitmap;
        }
        // Edges and sizes are cut down to whole pixels, so a fractional left or top moves toward
        // the origin.
        return Bitmap.createBitmap(bitmap, (int) frame.left, (int) frame.top, (int) frame.width(), (int) frame.height());
    }

    public void setOnTouchCallback(OnTouchCallback callback) {
        onTouchCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Fires once per gesture, on the first finger down. Returning true keeps the rest of the
        // gesture coming to this view, which otherwise ignores it.
        if (event.getAction() == MotionEvent.ACTION_DOWN && onTouchCallback != null) {
            onTouchCallback.callback();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The photo is drawn first, then the bands around the frame are dimmed over it, leaving
        // the inside of the frame untouched.
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        RectF frame = new RectF(w * horizontalPaddingRatio, h * verticalPaddingRatio,
                w * (1 - horizontalPaddingRatio), h * (1 - verticalPaddingRatio));
        // The top and bottom bands span the full width, while the side bands cover only the
        // frame's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, w, frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, w, h, shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
        if (guidelines == 1) {
            for (int i = 1; i < 3; i++) {
                // Lines fall at one third and two thirds of the frame. Example: for a frame from x
                // = 100 to x = 400, the vertical lines are at 200 and 300.
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, framePaint);
                canvas.drawLine(frame.left, y, frame.right, y, framePaint);
            }
        }
    }
}
