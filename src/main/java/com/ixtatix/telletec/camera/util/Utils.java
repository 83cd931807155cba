/*
 * Reads the screen's pixel width and height as floats from the context's display metrics. Rotation
 * is handed to CommonUtil.rotate, so null input or whole turns return the bitmap unchanged.
 */
package com.ixtatix.telletec.camera.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 屏幕尺寸与图片旋转
 */
public class Utils {

    public static float getWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static float getHeightInPx(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        return CommonUtil.rotate(bitmap, degree);
    }
}
