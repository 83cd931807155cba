/*
 * Runs runtime permission requests through RxPermissions, showing an explanation dialog before the
 * system prompt. The dialog is either a CommonDialog built here or one the caller passes in. A
 * preferences file stores, for each permission string, the time of the last prompt and an
 * always-denied flag. The time limits how often a missing permission is prompted for again. The
 * flag decides whether a repeated permanent denial opens app settings instead of a toast. Public
 * overloads fill in defaults and lead to a few private methods. List versions handle beans one at
 * a time, removing each granted bean from the caller's list.
 */
package com.telletec.commom.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.telletec.commom.PreferenceUtil;
import com.telletec.commom.R;
import com.telletec.commom.dialog.CommonDialog;
import com.ixtatix.telletec.utils.ToastUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 描述:权限申请工具类
 * 如果请求权限被拒绝，询问是否打开设置页面手动打开
 *  这里只是权限管理工具类，请求权限请在需要请求权限的Activity或者Fragment中调用此类
 */


public class GZBPermission {

    /**
     * Milliseconds; isExceedRegulationsTime uses it only while INTERVAL_TIME_TEST is 0.
     */
    private static final int INTERVAL_TIME = 1000; // 两次请求权限最小间隔时间
    /**
     * A public, mutable static shared by every caller. Any non-zero value replaces the default,
     * and a negative one makes every interval check pass.
     */
    public static int INTERVAL_TIME_TEST; // 自定义间隔时间，为0时使用默认间隔


    private static final String FILE_NAME = "XesPermission"; // 记录权限申请

    /**
     * Each preference key is one of these prefixes with the permission string appended, so every
     * permission has its own time entry and flag entry.
     */
    private static final String PERMISSION_TIME = "PERMISSION_TIME"; // 记录权限申请的时间
    private static final String PERMISSION_IS_ALWAYS_DENIED = "PERMISSION_IS_ALWAYS_DENIED";// 记录权限是否被永久拒绝


    /**
     * 保存权限申请的时间
     * @param context
     * @param permissions 权限
     */
    private static void saveDeniedTime(Context context, String[] permissions) {
        // Stamps every permission in the array with the current time. Callers run it just before
        // showing the explanation, so it records when the user was prompted.
        for (String permission : permissions) {
            PreferenceUtil.put(context, FILE_NAME, PERMISSION_TIME+permission, System.currentTimeMillis());
        }
    }

    /**
     * 保存权限是否被永久拒绝
     * @param context
     * @param permissions 权限
     * @param isAlwaysDenied 是否被永久拒绝
     */
    private static void saveIsAlwaysDenied(Context context, String[] permissions, boolean isAlwaysDenied) {
        for (String permission : permissions) {
            // Writes the same flag value for every permission in the array.
            PreferenceUtil.put(context, FILE_NAME, PERMISSION_IS_ALWAYS_DENIED + permission, isAlwaysDenied);
        }
    }

    /**
     * 获取权限是否被永久禁止使用
     * @param permissions 权限
     * @return
     */
    private static boolean getIsAlwaysDenied(Context context, String[] permissions) {
        // Returns true if any permission has a stored true flag; an empty array gives false.
        boolean isAlwaysDenied = false;
        for (String permission : permissions) {
            if (PreferenceUtil.getBoolFalse(context, FILE_NAME, PERMISSION_IS_ALWAYS_DENIED + permission)) {
                isAlwaysDenied = true;
            }
        }
        return isAlwaysDenied;
    }

    /**
     * 判断距上次请求权限是否已超过间隔时间
     * @param context
     * @param permissions 权限
     * @return
     */
    public static boolean isExceedRegulationsTime(Context context, String[] permissions) {
        // Expects a non-empty array and reads only the first permission's timestamp. Example with
        // the default interval: a prompt stored at 10000 and now at 10500 gives a gap of 500, not
        // above 1000, so false; at 11001 it is true.
        return System.currentTimeMillis() - PreferenceUtil.getLong(context, FILE_NAME, PERMISSION_TIME+permissions[0]) > ((INTERVAL_TIME_TEST == 0)?INTERVAL_TIME:INTERVAL_TIME_TEST);
    }

    /**
     * 判断是否是第一次请求权限
     * @param context
     * @param permissions 权限
     * @return
     */
    public static boolean isFirstRequest(Context context, String[] permissions) {
        // A stored 0 counts as never prompted. Like the interval check, it reads only the first
        // permission.
        return PreferenceUtil.getLong(context, FILE_NAME, PERMISSION_TIME+permissions[0]) == 0;
    }

    /**
     * 通过RxPermissions请求权限
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     */
    private static void requestPermission(final Activity activity, final PermissionBean permissionBean, final GZBPermissionGrantedCallback grantedCallback, final GZBPermissionDeniedCallback deniedCallback) {
        // Returns without calling either callback.
        if (activity == null || permissionBean == null){
            return;
        }
        // RxPermissions emits one Boolean for the whole array, true only when every permission in
        // it is granted.
        new RxPermissions(activity).request(permissionBean.getPermissions()).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted){
                    if (grantedCallback != null){
                        grantedCallback.call();
                    }
                }else {
                    if (deniedCallback != null){
                        // The always-denied value passed on is computed from the first permission
                        // only.
                        deniedCallback.call(PermissionUtil.isAlwaysDenied(activity, permissionBean.getPermissions()[0]));
                    }
                }
            }
        });
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     */
    public static void requestPermission(Activity activity, PermissionBean permissionBean, GZBPermissionGrantedCallback grantedCallback, boolean isShowDeniedToast) {
        requestPermission(activity, permissionBean, grantedCallback, isShowDeniedToast, true);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     * @param isGoSetting 是否跳转到设置页面
     */
    public static void requestPermission(Activity activity, PermissionBean permissionBean, GZBPermissionGrantedCallback grantedCallback, boolean isShowDeniedToast, boolean isGoSetting) {
        // Passes no denied callback and sets isRequiredPermission to true; requestCode defaults to
        // 1 further down the chain.
        requestPermission(activity, permissionBean, grantedCallback, null, isShowDeniedToast, isGoSetting, true);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     * @param isGoSetting 是否跳转到设置页面
     */
    public static void requestPermission(Activity activity, PermissionBean permissionBean, GZBPermissionGrantedCallback grantedCallback,
                                         GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast, boolean isGoSetting) {
        // Sets requestCode to 1 for the settings page.
        requestPermission(activity, permissionBean, grantedCallback, deniedCallback, isShowDeniedToast, isGoSetting, 1, true);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     * @param isGoSetting 是否跳转到设置页面
     * @param isRequiredPermission 当权限不满足,该功能是否是app必须功能. true 则引导至设置开启权限 false则只显示拒绝提示
     */
    public static void requestPermission(Activity activity, PermissionBean permissionBean, GZBPermissionGrantedCallback grantedCallback,
                                         GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast, boolean isGoSetting, boolean isRequiredPermission) {
        requestPermission(activity, permissionBean, grantedCallback, deniedCallback, isShowDeniedToast, isGoSetting, 1, isRequiredPermission);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     * @param isGoSetting 是否跳转到设置页面
     * @param requestCode 跳转到设置页面时候需要发送的请求码
     */
    public static void requestPermission(Activity activity, PermissionBean permissionBean, GZBPermissionGrantedCallback grantedCallback,
                                         GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast, boolean isGoSetting, int requestCode) {
        requestPermission(activity, permissionBean, grantedCallback, deniedCallback, isShowDeniedToast, isGoSetting, requestCode, true);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     * @param isGoSetting 是否跳转到设置页面
     * @param requestCode 跳转到设置页面时候需要发送的请求码
     * @param isRequiredPermission 当权限不满足,该功能是否是app必须功能. true 则引导至设置开启权限 false则只显示拒绝提示
     */
    public static void requestPermission(Activity activity, PermissionBean permissionBean, GZBPermissionGrantedCallback grantedCallback,
                                         GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast,
                                         boolean isGoSetting, int requestCode, boolean isRequiredPermission) {
        // A null list makes a later denial's toast name only this bean.
        requestPermission(activity, permissionBean, null, grantedCallback, deniedCallback, isShowDeniedToast, isGoSetting, requestCode, isRequiredPermission);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissions 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     * @param isGoSetting 是否跳转到设置页面
     * @param requestCode 跳转到设置页面时候需要发送的请求码
     */
    public static void requestPermission(Activity activity, List<PermissionBean> permissions, GZBPermissionListGrantedCallback grantedCallback,
                                         GZBPermissionListDeniedCallback deniedCallback, boolean isShowDeniedToast,
                                         boolean isGoSetting, int requestCode) {
        requestPermission(activity, permissions, grantedCallback, deniedCallback, isShowDeniedToast, isGoSetting, requestCode, true);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissions 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     * @param isGoSetting 是否跳转到设置页面
     * @param requestCode 跳转到设置页面时候需要发送的请求码
     * @param isRequiredPermission 当权限不满足,该功能是否是app必须功能. true 则引导至设置开启权限 false则只显示拒绝提示
     */
    public static void requestPermission(Activity activity, List<PermissionBean> permissions, final GZBPermissionListGrantedCallback grantedCallback,
                                         final GZBPermissionListDeniedCallback deniedCallback, boolean isShowDeniedToast,
                                         final boolean isGoSetting, final int requestCode, final boolean isRequiredPermission) {
        // A null or empty list counts as success. The recursion also ends here once the last
        // granted bean has been removed.
        if (permissions == null || permissions.size()<=0){
            if (grantedCallback!= null){
                grantedCallback.call();
            }
            return;
        }
        // Beans go strictly in list order. The next bean is requested only from inside the
        // previous bean's granted callback.
        final PermissionBean bean = permissions.get(0);
        requestPermission(activity, bean, permissions, new GZBPermissionGrantedCallback() {
            @Override
            public void call() {
                // Changes the caller's list, which is empty by the time the final granted callback
                // fires. remove uses equals, which PermissionBean does not override, so this exact
                // instance is taken out.
                permissions.remove(bean);
                requestPermission(activity, permissions,grantedCallback, deniedCallback, isShowDeniedToast, isGoSetting, requestCode, isRequiredPermission);
            }
        }, new GZBPermissionDeniedCallback() {
            @Override
            public void call(boolean isAlwaysDenied) {
                // The list passed out still holds the denied bean and every bean after it; beans
                // granted earlier are already gone.
                deniedCallback.call(permissions, isAlwaysDenied);
            }
        }, isShowDeniedToast, isGoSetting, requestCode, isRequiredPermission);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param activity
     * @param permissionBean 权限
     * @param permissions 权限
     */
    private static void requestPermission(Activity activity, final PermissionBean permissionBean, List<PermissionBean> permissions,
                                          final GZBPermissionGrantedCallback grantedCallback, final GZBPermissionDeniedCallback deniedCallback,
                                          boolean isShowDeniedToast, final boolean isGoSetting, final int requestCode, boolean isRequiredPermission) {
        if (activity == null || permissionBean == null){
            return;
        }

        // A permission that is already granted skips the dialog. Its stored always-denied flag is
        // cleared after the callback has run.
        if (PermissionUtil.isGranted(activity, permissionBean.getPermissions())){
            if (grantedCallback != null){
                grantedCallback.call();
            }
            saveIsAlwaysDenied(activity, permissionBean.getPermissions(), false);
        }else {
            // The explanation shows on the very first request, or for required permissions once
            // the interval since the last prompt has passed. Optional permissions are never
            // prompted for again after the first time and go straight to the denial path.
            if (isFirstRequest(activity, permissionBean.getPermissions()) || (isRequiredPermission && isExceedRegulationsTime(activity, permissionBean.getPermissions()))) {
                // The stamp is written before the dialog appears, so the interval counts from the
                // prompt, whatever the user then chooses.
                saveDeniedTime(activity, permissionBean.getPermissions());
                // The confirm button starts the real system request. Cancel reports a denial with
                // isAlwaysDenied false and never opens settings.
                showCommonDialog(activity, permissionBean.getTitle(), permissionBean.getMsg(), activity.getString(R.string.permission_go_open),
                        activity.getString(R.string.permission_cancel), getRequestClickListener(activity, permissionBean, grantedCallback,
                                deniedCallback, isShowDeniedToast, isGoSetting, requestCode), getCancelClickListener(activity, permissionBean,
                                deniedCallback, isShowDeniedToast));
                return;
            }else {
                // Reports a denial without any prompt. Passing the list lets the toast name every
                // remaining bean.
                cancelPermission(activity, permissionBean, permissions, false, deniedCallback, isShowDeniedToast);
            }
        }

    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param dialog
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     */
    public static void requestPermission(Dialog dialog, Activity activity, PermissionBean permissionBean, GZBPermissionGrantedCallback grantedCallback, GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast) {
        // Sets isRequiredPermission to true.
        requestPermission(dialog, activity, permissionBean, grantedCallback,deniedCallback, isShowDeniedToast, true);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param dialog
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param isRequiredPermission 当权限不满足,该功能是否是app必须功能. true 则引导至dialog 开启权限 false则只显示拒绝提示
     */
    public static void requestPermission(Dialog dialog, Activity activity, PermissionBean permissionBean, GZBPermissionGrantedCallback grantedCallback, GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast, boolean isRequiredPermission) {
        requestPermission(dialog, activity, permissionBean, null, grantedCallback,deniedCallback, isShowDeniedToast, isRequiredPermission);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param dialog
     * @param activity
     * @param permissionBean 权限
     * @param permissions 权限
     * @param grantedCallback 授权成功回调
     * @param isRequiredPermission 当权限不满足,该功能是否是app必须功能. true 则引导至dialog 开启权限 false则只显示拒绝提示
     */
    private static void requestPermission(final Dialog dialog, Activity activity, final PermissionBean permissionBean, List<PermissionBean> permissions, final GZBPermissionGrantedCallback grantedCallback, final GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast, boolean isRequiredPermission) {
        if (activity == null || permissionBean == null){
            return;
        }
        // Same checks as the activity version, except the caller's dialog is shown in place of one
        // built here.
        if (PermissionUtil.isGranted(activity, permissionBean.getPermissions())){
            if (grantedCallback != null){
                grantedCallback.call();
            }
            saveIsAlwaysDenied(activity, permissionBean.getPermissions(), false);
        }else {
            if (isFirstRequest(activity, permissionBean.getPermissions()) || (isRequiredPermission && isExceedRegulationsTime(activity, permissionBean.getPermissions()))) {
                saveDeniedTime(activity, permissionBean.getPermissions());
                // A null dialog means nothing is shown and neither callback fires. No request or
                // callback follows from this method itself; only the dialog's own buttons act
                // after this.
                if (dialog != null){
                    dialog.show();
                }
                return;
            }else {
                // Passes the list so the toast can name every remaining bean.
                cancelPermission(activity, permissionBean, permissions, false, deniedCallback, isShowDeniedToast);
            }
        }

    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param dialog
     * @param activity
     * @param permissions 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     */
    private static void requestPermission(final Dialog dialog, Activity activity, final List<PermissionBean> permissions, final GZBPermissionListGrantedCallback grantedCallback, final GZBPermissionListDeniedCallback deniedCallback, boolean isShowDeniedToast) {
        // Sets isRequiredPermission to true.
        requestPermission(dialog, activity, permissions,grantedCallback, deniedCallback, isShowDeniedToast, true);
    }

    /**
     * 请求权限,被拒绝后永不询问的话，引导进入设置页面开启权限
     * @param dialog
     * @param activity
     * @param permissions 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @param isRequiredPermission 当权限不满足,该功能是否是app必须功能. true 则引导至设置开启权限 false则只显示拒绝提示
     */
    private static void requestPermission(final Dialog dialog, final Activity activity, final List<PermissionBean> permissions, final GZBPermissionListGrantedCallback grantedCallback, final GZBPermissionListDeniedCallback deniedCallback, final boolean isShowDeniedToast, final boolean isRequiredPermission) {
        // Same chaining as the activity list version: each step shows the single caller-supplied
        // dialog, and the list shrinks as beans are granted.
        if (permissions == null || permissions.size()<=0){
            if (grantedCallback!= null){
                grantedCallback.call();
            }
            return;
        }
        final PermissionBean bean = permissions.get(0);
        requestPermission(dialog, activity, bean, permissions, new GZBPermissionGrantedCallback() {
            @Override
            public void call() {
                // Changes the caller's list in the same way as the activity version.
                permissions.remove(bean);
                requestPermission(dialog, activity, permissions, grantedCallback, deniedCallback, isShowDeniedToast, isRequiredPermission);
            }
        }, new GZBPermissionDeniedCallback() {
            @Override
            public void call(boolean isAlwaysDenied) {
                deniedCallback.call(permissions, isAlwaysDenied);
            }
        }, isShowDeniedToast, isRequiredPermission);
    }


    /**
     * 获取请求权限的点击事件
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 被拒绝是否显示toast
     * @param isGoSetting 是否跳转到设置页面
     * @param requestCode 跳转到设置页面时候需要发送的请求码
     * @return
     */
    public static View.OnClickListener getRequestClickListener(final Activity activity, final PermissionBean permissionBean,
                                                                final GZBPermissionGrantedCallback grantedCallback, final GZBPermissionDeniedCallback deniedCallback,
                                                                final boolean isShowDeniedToast, final boolean isGoSetting, final int requestCode){
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Calls the RxPermissions wrapper directly, so each click starts the system
                // request without the first-request or interval checks.
                GZBPermission.requestPermission(activity, permissionBean, new GZBPermissionGrantedCallback() {
                    @Override
                    public void call() {
                        // A grant clears the always-denied flag before the caller's callback runs.
                        saveIsAlwaysDenied(activity, permissionBean.getPermissions(), false);
                        if (grantedCallback != null){
                            grantedCallback.call();
                        }
                    }
                }, new GZBPermissionDeniedCallback(){
                    @Override
                    public void call(boolean isAlwaysDenied) {
                        // deniedPermission decides from the stored flag whether to open settings
                        // or show a toast.
                        deniedPermission(activity, permissionBean, isAlwaysDenied, deniedCallback, isShowDeniedToast, isGoSetting, requestCode);
                    }
                });
            }
        };
    }

    /**
     * 获取请求权限的点击事件
     * @param activity
     * @param permissionBean 权限
     * @param grantedCallback 授权成功回调
     * @param deniedCallback 拒绝权限回调
     * @return
     */
    public static View.OnClickListener getRequestClickListener(final Activity activity, final PermissionBean permissionBean, final GZBPermissionGrantedCallback grantedCallback, final GZBPermissionDeniedCallback deniedCallback){
        // Defaults: a toast is shown, the settings page is allowed, and request code 1 is used.
        return getRequestClickListener(activity, permissionBean, grantedCallback, deniedCallback, true, true, 1);
    }

    /**
     * 获取取消权限的点击事件
     * @param activity
     * @param permissionBean 权限
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 拒绝后是否展示提示
     * @return
     */
    public static View.OnClickListener getCancelClickListener(final Activity activity, final PermissionBean permissionBean, final GZBPermissionDeniedCallback deniedCallback, final boolean isShowDeniedToast){
        return new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // A cancel click reports isAlwaysDenied false and passes no list, so the toast
                // names only this bean.
                cancelPermission(activity, permissionBean, false, deniedCallback, isShowDeniedToast);
            }
        };
    }

    /**
     * 获取取消权限的点击事件
     * @param activity
     * @param permissionBean 权限
     * @param deniedCallback 拒绝权限回调
     * @return
     */
    public static View.OnClickListener getCancelClickListener(final Activity activity, final PermissionBean permissionBean, final GZBPermissionDeniedCallback deniedCallback){
        // Sets isShowDeniedToast to true.
        return getCancelClickListener(activity, permissionBean, deniedCallback, true);
    }

    /**
     * 权限被拒绝的提示
     * @param activity
     * @param permissionBean 权限
     * @param isAlwaysDenied 权限是否始终被拒绝
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 拒绝后是否展示提示
     * @param isGoSetting 是否跳转到设置界面
     */
    private static void deniedPermission(Activity activity, PermissionBean permissionBean, boolean isAlwaysDenied, GZBPermissionDeniedCallback deniedCallback,
                                            boolean isShowDeniedToast, boolean isGoSetting,int requestCode) {
        // The caller learns of the denial before any settings page or toast.
        if (deniedCallback != null){
            deniedCallback.call(isAlwaysDenied);
        }
        // The stored flag is read before the new value is saved below. Settings therefore opens
        // only when this denial is permanent and the last saved outcome was also permanent.
        // Example: the first permanent denial finds false, shows a toast and stores true; the next
        // permanent denial finds true and opens settings.
        if(isAlwaysDenied && isGoSetting && getIsAlwaysDenied(activity, permissionBean.getPermissions())){
            PermissionUtil.goToAppSetting(activity, requestCode);
        }else {
            if (isShowDeniedToast){
                showNoPermissionToast(activity, permissionBean);
            }
        }
        // Saved last so the check above sees the earlier outcome; a non-permanent denial resets
        // the flag to false.
        saveIsAlwaysDenied(activity, permissionBean.getPermissions(), isAlwaysDenied);
    }

    /**
     * 取消请求权限的提示
     * @param activity
     * @param permissionBean 权限
     * @param isAlwaysDenied 权限是否始终被拒绝
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 拒绝后是否展示提示
     */
    private static void cancelPermission(Activity activity, PermissionBean permissionBean, boolean isAlwaysDenied, GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast) {
        // Passing no list makes the toast name only this bean.
        cancelPermission(activity, permissionBean, null, isAlwaysDenied, deniedCallback,isShowDeniedToast);
    }

    /**
     * 取消请求权限的提示
     * @param activity
     * @param permissionBean 权限
     * @param isAlwaysDenied 权限是否始终被拒绝
     * @param deniedCallback 拒绝权限回调
     * @param isShowDeniedToast 拒绝后是否展示提示
     */
    private static void cancelPermission(Activity activity, PermissionBean permissionBean, List<PermissionBean> permissions, boolean isAlwaysDenied, GZBPermissionDeniedCallback deniedCallback, boolean isShowDeniedToast) {
        // The callback runs even when no toast is shown.
        if (deniedCallback != null){
            deniedCallback.call(isAlwaysDenied);
        }
        if (isShowDeniedToast){
            // A list of exactly one bean falls back to the single-name toast.
            if (permissions != null && permissions.size() >1){
                showNoPermissionToast(activity, permissions);
            }else {
                showNoPermissionToast(activity, permissionBean);
            }
        }
    }


    /**
     * 显示申请权限弹窗
     * @param context 环境变量
     * @param title 弹窗标题
     * @param msg 弹窗的消息
     * @param positiveText 弹窗的右边确认按钮上的文字
     * @param negativeText 弹窗的左边取消按钮上的文字
     * @param positiveListener 点击弹窗右边按钮的监听事件
     * @param negativeListener 点击弹窗左边按钮的监听事件
     */
    private static void showCommonDialog(Context context, String title, String msg, String positiveText, String negativeText, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        CommonDialog dialog = new CommonDialog(context);
        // A null or empty title leaves the dialog's title unset, while the message is always set.
        if (!TextUtils.isEmpty(title)){
            dialog.setTitle(title);
        }
        dialog.setContent(msg);
        dialog.setPositiveButton(positiveText, positiveListener);
        dialog.setNegativeButton(negativeText, negativeListener);
        dialog.show();
    }


    private static void showToast(Activity activity, String permissionsName){
        String deniedTip_label = activity.getString(R.string.permission_label);
        // A trailing permission label is cut off, so the name goes into the denied-toast template
        // without that suffix.
        if (permissionsName.endsWith(deniedTip_label)){
            permissionsName = permissionsName.substring(0, permissionsName.length() - deniedTip_label.length());
        }
        String deniedTip = String.format(activity.getString(R.string.permission_denied_toast), permissionsName);
        ToastUtil.showToastShort(activity, deniedTip);
    }

    /**
     * 权限被拒绝后的提示
     * @param activity
     * @param permissionBean 权限
     */
    private static void showNoPermissionToast(Activity activity, PermissionBean permissionBean) {
        String permissionsName = permissionBean.getPermissionName();
        String deniedTip_label = activity.getString(R.string.permission_label);
        // Same suffix stripping as showToast before formatting.
        if (permissionsName.endsWith(deniedTip_label)){
            permissionsName = permissionsName.substring(0, permissionsName.length() - deniedTip_label.length());
        }
        String deniedTip = String.format(activity.getString(R.string.permission_denied_toast), permissionsName);
        ToastUtil.showToastShort(activity, deniedTip);
    }

    /**
     * 权限被拒绝后的提示
     * @param activity
     * @param permissions 权限列表
     */
    private static void showNoPermissionToast(Activity activity, List<PermissionBean> permissions) {
        // Shows no toast for a null or empty list.
        if (permissions == null || permissions.size() == 0){
            return;
        }
        StringBuilder permissionsName = new StringBuilder();
        for (int i=0; i<permissions.size(); i++){
            // Trimmed so that trailing whitespace does not stop endsWith from finding the label.
            String name = permissions.get(i).getPermissionName().trim();
            String deniedTip_label = activity.getString(R.string.permission_label);
            // Every name except the last gets the label if it lacks it, followed by a slash; the
            // last name has the label removed. With label L and names "Camera", "MicL", "Phone"
            // the result is "CameraL/MicL/Phone".
            if (i!= permissions.size()-1){
                if (!name.endsWith(deniedTip_label)){
                    name = name + deniedTip_label;
                }
                permissionsName.append(name);
                permissionsName.append("/");
            }else {
                if (name.endsWith(deniedTip_label))
                    name = name.substring(0, name.length() - deniedTip_label.length());
                permissionsName.append(name);
            }
        }

        String deniedTip = String.format(activity.getString(R.string.permission_denied_toast), permissionsName.toString());
        ToastUtil.showToastShort(activity, deniedTip);
    }

}
