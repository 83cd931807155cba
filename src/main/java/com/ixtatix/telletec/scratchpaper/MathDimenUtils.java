/*
 * Converts dp and sp to pixels with the system Resources' display metrics rather than an app
 * context. The int variants truncate: 2 dp at density 2.75 gives 5.5 px, then 5.
 */
package com.ixtatix.telletec.scratchpaper;

import android.content.res.Resources;
import android.util.TypedValue;

/** 根据资源获取 dp, sp, px 互相转换
 */
public class MathDimenUtils {
    /**
     * System resources follow the device density and font scale but not app-level configuration
     * overrides.
     */
    private static final Resources sResource = Resources.getSystem();
    /**
     * 提供dp转换为px
     */
    public static float dp2px(float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, sResource.getDisplayMetrics());
    }
    /**
     * 提供dp转换为px
     */
    public static int dp2pxInt(float dpValue) {
        return (int) dp2px(dpValue);
    }
    /**
     * 提供sp转换为px
     */
    public static float sp2px(float spValue){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, sResource.getDisplayMetrics());
    }
    /**
     * 提供sp转换为px
     */
    public static int sp2pxInt(float spValue){
        return (int) sp2px(spValue);
    }
}
