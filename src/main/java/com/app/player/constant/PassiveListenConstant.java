/*
 * Holds process-wide static state for passive-listening playback: broadcast action names, lists of
 * speed and timer options, the saved speed, loop and speed timestamps, and a cache that maps role
 * ids to role names. cacheRoleId replaces the whole cache, and queryRoleName reads from it with a
 * fallback text. formatTime turns a millisecond count into an mm:ss string.
 */
package com.app.player.constant;

import android.util.SparseArray;

import com.app.player.model.RoleIdBean;
import com.app.player.model.SpeedBean;
import com.app.player.model.TimerBean;
import com.app.player.util.StringUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PassiveListenConstant {

    /**
     * Source-level annotation used only to group the action string constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Actions {
        String ACTION_STOP = "com..cloudlearning.english.ACTION_STOP";
        String ACTION_TIMER_STOP = "com..cloudlearning.english.time.ACTION_STOP";
        String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    }

    private static SparseArray<String> map = new SparseArray<>();

    public final static List<SpeedBean> sSpeedBeans = new ArrayList<>();
    public final static List<TimerBean> sTimerBeans = new ArrayList<>();

    public static float mSaveSpeed = 1.0f;
    public static boolean IS_SHOW_TIPS = false;

    //  loop
    public static long sLoopStartTimeMillis = 0;

    //  speed
    public static long sSpeedTimeMillis = 0;
    public static String sCurrentSpeed = String.valueOf(1f);
    public static String sCurrentTimer = "";

    public static void cacheRoleId(List<RoleIdBean> bizMap){
        // Cleared first, so ids missing from the new list stop resolving; if an id repeats, the
        // last name wins.
        map.clear();
        for (RoleIdBean roleIdBean : bizMap) {
            int roleId = roleIdBean.getRoleId();
            String roleName = roleIdBean.getRoleName();
            map.put(roleId, roleName);
        }
    }

    public static String queryRoleName(int type){
        // An empty cache, an unknown id or an empty name all give the unknown-role text.
        if(map.size() > 0){
            if (StringUtils.isNullOrEmpty(map.get(type))) {
                return "未知角色";
            }
            return map.get(type);
        }
        return "未知角色";
    }

    public static String formatTime(long time) {
        // Minutes are a running total that never wraps at 60, so 3,725,000 ms gives 62 minutes and
        // 5 seconds, shown as "62:05".
        int min = (int) (time / (1000 * 60)); //00分
        long secondTime = time / 1000; //01秒
        int sec = (int) (secondTime % 60); //01秒
        String mm = String.format(Locale.getDefault(), "%02d", min);
        String ss = String.format(Locale.getDefault(), "%02d", sec);
        String pattern1 = "mm:ss"; // 00分:01秒
        // The two-digit values replace the placeholders in the pattern.
        String formatTime = pattern1.replace("mm", mm).replace("ss", ss);
        return formatTime;
    }

}
