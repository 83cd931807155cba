package com.app.player.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.MotionEvent;

import com.telletec.commom.ScreenUtil;

/**
 * 窗口相关：dp 换算、屏幕边缘判断、取宿主 Activity
 */
public class WindowUtil {

    public static int dp2px(Context context, float dpValue) {
        return ScreenUtil.dip2px(context, dpValue);
    }

    /**
     * A touch within 40dp of the screen's left or right edge belongs to the system's back gesture.
     */
    public static boolean isEdge(Context context, MotionEvent e) {
        int edge = dp2px(context, 40);
        return e.getRawX() < edge || e.getRawX() > ScreenUtil.getScreenWidth(context) - edge;
    }

    /**
     * Unwraps the context until it reaches the Activity, or null when there is none.
     */
    public static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
