/*
 * A Glide bitmap transformation that cuts a square from the source, at its horizontal centre and
 * either at its top or its vertical centre. It draws that square as a circle through a translated
 * BitmapShader and can add a stroke border inside the circle's edge. The output is always the
 * shorter side squared, whatever outWidth and outHeight are. The disk-cache key, equals and
 * hashCode all cover the same three fields, so Glide keeps transforms with different settings
 * apart.
 */
package com.app.player.glide.transformation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * 圆形裁剪，可加描边；cropTop 为 true 时取图片顶部的正方形，否则取中间
 */
public class GlideCircleTransform extends BitmapTransformation {
    /**
     * Class-name bytes that begin the disk-cache key.
     */
    private static final byte[] ID = GlideCircleTransform.class.getName().getBytes(CHARSET);
    private final float borderWidth;
    private final int borderColor;
    private final boolean cropTop;

    public GlideCircleTransform(Context context) {
        this(context, 0, Color.TRANSPARENT, false);
    }

    public GlideCircleTransform(Context context, float borderWidth, int borderColor, boolean cropTop) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        this.cropTop = cropTop;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Example: a 400×600 source gives size 400 and left 0; top is 100 when centred, or 0 with
        // cropTop.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int left = (toTransform.getWidth() - size) / 2;
        int top = cropTop ? 0 : (toTransform.getHeight() - size) / 2;
        // ARGB_8888 keeps an alpha channel, so the area outside the circle can stay transparent.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
        BitmapShader shader = new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Matrix matrix = new Matrix();
        // Shifts the source so the chosen square's corner lands at the canvas origin.
        matrix.setTranslate(-left, -top);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        Canvas canvas = new Canvas(result);
        float radius = size / 2f;
        canvas.drawCircle(radius, radius, radius, paint);
        if (borderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setStrokeWidth(borderWidth);
            border.setColor(borderColor);
            // A stroke is centred on its path, so the radius is pulled in by half the width to
            // keep the stroke inside the bitmap. Example: size 200, width 4: radius 98, and the
            // stroke covers 96 to 100.
            canvas.drawCircle(radius, radius, radius - borderWidth / 2, border);
        }
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID);
        // 9 bytes: 4 for the float, 4 for the int and 1 for the flag.
        messageDigest.update(ByteBuffer.allocate(9).putFloat(borderWidth).putInt(borderColor).put((byte) (cropTop ? 1 : 0)).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).borderWidth == borderWidth
                && ((GlideCircleTransform) o).borderColor == borderColor && ((GlideCircleTransform) o).cropTop == cropTop;
    }

    @Override
    public int hashCode() {
        // Built from the same fields equals compares, so equal transforms hash alike.
        return (Float.floatToIntBits(borderWidth) * 31 + borderColor) * 2 + (cropTop ? 1 : 0);
    }
}
