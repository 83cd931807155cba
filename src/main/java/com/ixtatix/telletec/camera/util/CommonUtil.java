/*
 * Static helpers for the camera screens. They size shapes by aspect ratio, turn a tap into a focus
 * area in the camera's -1000..1000 coordinates, and read screen and status bar sizes. They also
 * judge a frame's darkness from its luma bytes and read or apply a photo's rotation.
 */
package com.ixtatix.telletec.camera.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 拍照用到的尺寸、图片与亮度计算
 */
public class CommonUtil {

    /** 按宽高比，由左右边算出高度 */
    public static float calculateHeight(float left, float right, float targetAspectRatio) {
        // Example: left 0, right 300 and ratio 1.5 give 200. A ratio of 0 gives infinity under
        // float division.
        return (right - left) / targetAspectRatio;
    }

    /**
     * 以点击位置为中心、对焦框大小乘以 coefficient 的区域，限制在预览范围 [minL, maxL] × [minT, maxT] 内，
     * 换算到相机的 -1000..1000 坐标
     */
    public static Rect calculateTapArea(int focusWidth, int focusHeight, float coefficient, float x, float y,
                                        int minL, int maxL, int minT, int maxT) {
        // The area is the focus box scaled by coefficient. Example: 100 × 100 with 1.5 gives 150 ×
        // 150.
        int areaWidth = (int) (focusWidth * coefficient);
        int areaHeight = (int) (focusHeight * coefficient);
        // The area is centred on the tap, then clamped to stay inside the preview. If the area is
        // wider than the preview, its left edge stays at minL. Example: x = 30 and width 150 give
        // -45, which is clamped to 0.
        int left = clamp((int) (x - areaWidth / 2f), minL, Math.max(minL, maxL - areaWidth));
        int top = clamp((int) (y - areaHeight / 2f), minT, Math.max(minT, maxT - areaHeight));
        // At least 1, so an empty preview range cannot divide by zero in toCamera.
        int width = Math.max(1, maxL - minL);
        int height = Math.max(1, maxT - minT);
        // Example: a preview from 0 to 1000 with an area from 0 to 150 maps to -1000 and 150 ×
        // 2000 / 1000 - 1000 = -700.
        return new Rect(toCamera(left - minL, width), toCamera(top - minT, height),
                toCamera(left - minL + areaWidth, width), toCamera(top - minT + areaHeight, height));
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static int toCamera(int value, int size) {
        // Maps 0..size linearly onto -1000..1000 using integer division. Ends that run past the
        // preview's edge are clamped to the range.
        return clamp(value * 2000 / size - 1000, -1000, 1000);
    }

    public static float dpToPx(int dp) {
        // Uses the system display metrics, so no Context is needed.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static long getFileSize(String path) {
        // A null path gives 0, and File.length also gives 0 for a file that does not exist.
        return path == null ? 0 : new File(path).length();
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's own status bar dimension; when it is not found, the result is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 预览帧（NV21）的平均亮度低于 60 视为过暗，隔点采样
     */
    public static boolean isDark(byte[] data, int width, int height) {
        int pixels = width * height;
        // In NV21 the first width × height bytes are the luma plane, so only those are read. Null
        // data, a non-positive size or a short buffer count as not dark.
        if (data == null || pixels <= 0 || data.length < pixels) {
            return false;
        }
        long sum = 0;
        int count = 0;
        // Samples every tenth luma byte. Example: 640 × 480 gives 30720 samples.
        for (int i = 0; i < pixels; i += 10) {
            sum += data[i] & 0xff;
            count++;
        }
        // count is at least 1 because pixels is positive. The average is truncated to an integer,
        // so 59.9 becomes 59 and counts as dark.
        return sum / count < 60;
    }

    /** 照片的 EXIF 旋转角度 */
    public static int readPictureDegree(String path) {
        try {
            // A missing tag defaults to normal, so it gives 0. Flip and transpose orientations
            // also give 0, and so does a file that cannot be read.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        // Null, or any multiple of 360 including -360, returns the given bitmap unchanged.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
