/*
 * Gathers static helpers used across the app: typed SharedPreferences reads and writes keyed by a
 * file name, network and device checks, version lookups, bitmap joining, loading and saving,
 * clipboard, keyboard and speaker control, and picker display. Login state lives in two places:
 * the static fields of CommonConstant, and a serialized file named login_file_user in app-private
 * storage. save writes that file, clearLogin empties the fields, and logout does both by
 * overwriting the file with null. isNetworkAvailable builds on isNetWorkAvailable and reports
 * failure through ToastUtil, and getStringSp reads through getMySP. The double-click guard keeps
 * one shared timestamp for the whole process.
 */
package com.ixtatix.telletec.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bigkoo.pickerview.view.OptionsPickerView;
import com.telletec.commom.bean.Chapter;
import com.telletec.commom.bean.CourseDetailBean;
import com.telletec.commom.bean.JsonBean;
import com.telletec.commom.bean.LoginBean;
import com.telletec.commom.bean.Video;
import com.telletec.commom.constant.CommonConstant;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.app.GZBApp;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    /**
     * 判断网络状态是否正常
     */
    public static boolean isNetWorkAvailable(Context context) {
        // Only the active network is checked; null means there is no network at all, and
        // isAvailable can still be false for a network that exists but cannot be used.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }

    /**
     * Stores one value under key in the preference file spName, choosing the put method by the
     * value's runtime type. A null value or any type not listed, such as Double, matches no
     * branch, so commit runs with nothing changed.
     */
    public static void setMySP(Context c, String spName, String key, Object value) {
        // A null context or an empty key returns before the file is opened, so nothing is written.
        if (null == c || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (null == sp) {
            return;
        }

        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        }
        // commit writes synchronously and blocks the calling thread until the write is done,
        // unlike the apply used by clearMySP.
        editor.commit();
    }

    public static void delKeyMySP(Context c, String spName, String key, Object value) {
        SharedPreferences sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        editor.commit();
    }

    public static void clearMySP(Context c, String spName) {
        SharedPreferences sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        // apply updates the in-memory preferences at once but writes to disk in the background, so
        // the on-disk copy may lag briefly.
        edit.clear().apply();
    }

    /**
     * Reads key as the type named by type and returns it boxed; a type other than the five handled
     * ones yields null.
     */
    public static Object getMySP(Context c, String spName, String key, Class<?> type, Object defaultValue) {
        SharedPreferences sp = c.getSharedPreferences(spName, Context.MODE_PRIVATE);
        // Drops the ten characters of the java.lang. prefix, so String.class becomes "String" and
        // Integer.class becomes "Integer"; type must therefore be String or a java.lang wrapper
        // class, since a shorter name such as int makes substring throw.
        String typeName = type.getName().substring(10);
        Object o = null;
        if (typeName.equals("Boolean")) {
            // When defaultValue is null or of another type, the fallback is false for Boolean, -1
            // for the numeric types and null for String, so a stored -1 cannot be told apart from
            // a missing key.
            o = sp.getBoolean(key, defaultValue instanceof Boolean ? (Boolean) defaultValue : false);
        } else if (typeName.equals("Float")) {
            o = sp.getFloat(key, defaultValue instanceof Float ? (Float) defaultValue : -1);
        } else if (typeName.equals("Integer")) {
            o = sp.getInt(key, defaultValue instanceof Integer ? (Integer) defaultValue : -1);
        } else if (typeName.equals("Long")) {
            o = sp.getLong(key, defaultValue instanceof Long ? (Long) defaultValue : -1);
        } else if (typeName.equals("String")) {
            o = sp.getString(key, defaultValue instanceof String ? (String) defaultValue : null);
        }
        return o;
    }

    /**
     * 检测SD卡是否挂载
     */
    public static boolean isExitsSdcard() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports MEDIA_MOUNTED_READ_ONLY and gives
        // false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否是英文和数字组合
     */
    public static boolean isAlphanumeric(String str) {
        // The * lets the empty string match, so "" returns true; a space, underscore or non-ASCII
        // letter anywhere makes it false.
        Pattern pattern = Pattern.compile("^[A-Z,a-z,0-9]*$");
        Matcher isNum = pattern.matcher(str);
        if (!isNum.matches()) {
            return false;
        } else {
            return true;
        }
    }

    // 获取应用的versionname
    public static String getVersionName(Context ctx) {
        // Returns the version name with a V prefix, e.g. 2.3.1 gives V2.3.1; if the package lookup
        // fails, the result stays empty.
        String versionName = "";
        PackageManager pm = ctx.getPackageManager();
        try {
            // ---get the package info---
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = "V" + pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void openSoftInputMethod(View view, Context context) {
        // showSoftInput asks for the keyboard on view, then toggleSoftInput acts on the window
        // without needing a focused view, forcing the keyboard shown.
        InputMethodManager imm = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * 网络初步检测,检测网络连接是否通
     */
    public static boolean isNetworkAvailable(Context context) {
        // Same check as isNetWorkAvailable, but a failure also shows a short toast, so it must run
        // on a thread with a Looper, normally the main thread.
        if (!isNetWorkAvailable(context)) {
            ToastUtil.showToastShort(context, context.getString(R.string.bcm_net_fail_toast));
            return false;
        } else {
            return true;
        }
    }


    /**
     * SCREENLAYOUT_SIZE_MASK yields 1 small, 2 normal, 3 large or 4 xlarge, so large and xlarge
     * screens return "ipad" and all others, including undefined 0, return "手机".
     */
    public static String isPad(Context ctx) {
        String type = "手机";
        try {
            int size = ctx.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK;
            if (size >= 3) {
                return "ipad";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "手机";
        }
        return type;
    }

    /**
     * 获得当前app版本名称
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            // Unlike getVersionName, no V prefix is added, and a null or empty version name, or
            // any exception, gives an empty string.
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    public static boolean isMainThread() {
        // True only on the thread that runs the main looper.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }


    /**
     * Time of the last accepted click in milliseconds, shared by every caller in the process, so a
     * click on one view can mark a quick click on another as too fast.
     */
    private static long lastClickTime;

    public static boolean isFastDoubleClick() {
        return isFastDoubleClick(400);
    }

    /**
     * A click is too fast when it comes within interval ms of the last accepted click, and
     * rejected clicks do not move lastClickTime. With 400: clicks at 1000, 1300 and 1450 give
     * false, true, false, since 300 ≤ 400 but 450 > 400.
     */
    private static boolean isFastDoubleClick(int interval) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // A negative difference, from the clock moving back, is treated as a new accepted click.
        if (timeD >= 0 && timeD <= interval) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Treats a device with no telephony radio (phone type NONE) as a tablet, unlike the
     * string-returning isPad(Context), which goes by screen size.
     */
    public static boolean isPad(Activity context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);

        return (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE);
    }

    /**
     * Joins bitmaps side by side from left to right, with stroke pixels of gap between neighbours,
     * on a canvas as tall as the tallest bitmap.
     */
    public static Bitmap addBitmaps(int stroke, List<Bitmap> bitmaps) {
        int width = 0, height = 0, length = bitmaps.size();
        int l_offset = 0;
        for (int i = 0; i < length; i++) {
            width += bitmaps.get(i).getWidth() + stroke;
            height = Math.max(height, bitmaps.get(i).getHeight());
        }
        // Removes the gap added after the last bitmap. For widths 10 and 20 with stroke 2:
        // 10+2+20+2−2 = 32.
        width -= stroke;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                // Running x offset: in the example above, the second bitmap starts at 10+2 = 12. A
                // y of height minus the bitmap's own height aligns shorter bitmaps on the bottom
                // edge.
                l_offset += bitmaps.get(i - 1).getWidth() + stroke;
                canvas.drawBitmap(bitmaps.get(i)
                        , l_offset
                        , height - bitmaps.get(i).getHeight(), null);
            } else {
                canvas.drawBitmap(bitmaps.get(i)
                        , 0
                        , height - bitmaps.get(i).getHeight(), null);
            }
        }
        return bitmap;
    }

    /***
     * 判断指定的界面是否处在前台
     *
     * @param packageName 界面的类名
     */
    public static boolean isForeground(Context context, String packageName) {
        // packageName is compared with the full class name of the top activity of the most recent
        // task, so it must be a fully qualified activity class name. A null context or empty name
        // gives false.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> appProcesses = activityManager.getRunningTasks(1);
            if (appProcesses != null && appProcesses.size() > 0) {
                ComponentName topActivity = appProcesses.get(0).topActivity;
                if (packageName.equals(topActivity.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    public static String showStarPhoneNum(String oriPhone) {
        String newPhoneNum = oriPhone;
        if (!TextUtils.isEmpty(oriPhone)) {
            if (oriPhone.length() == 11) {
                // Masks the middle four digits of an 11-digit string, e.g. 12345678901 becomes
                // 123****8901; other lengths, or strings containing non-digits, come back
                // unchanged.
                newPhoneNum = oriPhone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }
        }
        return newPhoneNum;
    }

    public static boolean hasPermission(Context context, String permission) {
        // checkCallingOrSelfPermission also grants when the app itself holds the permission, even
        // while handling a call from another process.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }


    /*地址数据*/
    public static void showPickerView(OptionsPickerView pvOptions, List<JsonBean> options1Items,
                                      ArrayList<ArrayList<String>> options2Items,
                                      ArrayList<ArrayList<ArrayList<String>>> options3Items) {
        //三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        // The lists are nested by index: options2Items.get(i) fills the second column for
        // options1Items.get(i), and options3Items.get(i).get(j) fills the third column for that
        // pair.
        pvOptions.show();
    }


    /*专业课程数据*/

    public static void showMBAPickerView(OptionsPickerView pvCstOptions,
                                         ArrayList<String> options) {
        // Single column with no linked levels.
        pvCstOptions.setPicker(options);
        pvCstOptions.show();

    }

    /**
     * Two linked columns: cstOptions2Items.get(i) lists the entries shown beside
     * cstOptions1Items.get(i).
     */
    public static void showSchoolPickerView(OptionsPickerView pvCstOptions,
                                            ArrayList<String> cstOptions1Items,
                                            ArrayList<ArrayList<String>> cstOptions2Items) {
        //院校-专业二级选择
        pvCstOptions.setPicker(cstOptions1Items, cstOptions2Items);
        pvCstOptions.show();
    }

    /**
     * A missing key returns defaultValue, and a non-String defaultValue falls back to null.
     */
    public static String getStringSp(Context c, String spName, String key, Object defaultValue) {
        return (String) getMySP(c, spName, key, String.class, defaultValue);
    }

    //保存内容
    public static void save(LoginBean object) {
        //创建文件输出通道
        FileOutputStream fileOutputStream = null;
        // Writes object with Java serialization into the app-private file login_file_user,
        // replacing its earlier contents; LoginBean must be serializable. Exceptions are caught
        // silently, so the caller gets no sign of failure.
        try {
            //获取文件输出通道
            fileOutputStream = GZBApp.context.openFileOutput("login_file_user",
                    Context.MODE_PRIVATE);
            //创建对象输出流
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            //把对象写入到内部存储器中
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
        } catch (Exception e) {
        }
    }

    //退出登录清理内存信息内容
    public static void clearLogin() {
        // Only the in-memory copies are reset; the saved file keeps the last LoginBean until save
        // or logout overwrites it.
        CommonConstant.token = null;
        CommonConstant.userId = null;
        CommonConstant.loginBean = null;
    }

    //退出登录清理内存和文件内容
    public static void logout() {
        clearLogin();
        try {
            // Overwrites the file with a serialized null rather than deleting it, so a later read
            // of login_file_user gets null instead of a missing file.
            FileOutputStream fileOutputStream = GZBApp.context.openFileOutput("login_file_user", Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(null);
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文本到剪贴板
     */
    public static void putTextIntoClip(Context ctx, String text) {
        ClipboardManager cmb = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the text is what other apps paste.
        cmb.setPrimaryClip(ClipData.newPlainText("simple text copy", text));
    }

    /**
     * 根据文件名获取图片的bitmap
     */
    public static Bitmap getFileBitmap(String strName) {
        // try-with-resources closes the stream. A missing file gives null, and decodeStream also
        // returns null for data it cannot decode.
        try (FileInputStream is = new FileInputStream(strName)) {
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 把图片以JPEG格式保存到指定路径
     */
    public static Bitmap saveBitmap(Bitmap bitmap, String picName) {
        try {
            File f = new File(picName);
            // Parent directories are created only when the target does not exist yet; an existing
            // file is overwritten.
            if (!f.exists()) {
                f.getParentFile().mkdirs();
            }
            FileOutputStream out = new FileOutputStream(f);
            // JPEG at quality 100 drops any alpha channel. The same bitmap object is returned on
            // success, and null on any exception.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Makes an independent copy by serializing the list to bytes and reading it back. The list and
     * every element must be Serializable, or writeObject throws NotSerializableException. An
     * element referenced twice in src stays shared within the copy.
     */
    public static <T> List<T> deepCopy(List<T> src) throws IOException,
            ClassNotFoundException {
        // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);

        // 将流序列化成对象
        ByteArrayInputStream byteIn = new ByteArrayInputStream(
                byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (List<T>) in.readObject();
    }

    //开启扬声器
    public static void openSpeaker() {
        try {
            // Routes audio to the speaker and raises the voice-call stream to its maximum; flags 0
            // shows no volume UI. Any exception, such as a missing audio service, is ignored.
            AudioManager audioManager = (AudioManager) GZBApp.context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL,
                    audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),
                    0);
        } catch (Exception e) {
        }
    }


    //详情页面数据传递
    public static void setCourseDetailBean(CourseDetailBean courseDetailBean
            , CourseDetailBean bean) {
        // Copies per-user state from bean onto the chapters and videos of courseDetailBean.
        // Chapters match by name and videos by id, both ignoring case. Fields not copied below
        // keep courseDetailBean's values.
        ArrayList<Chapter> chapterList = courseDetailBean
                .getChapterList();
        ArrayList<Chapter> chapterListTemp = bean
                .getChapterList();

        for (Chapter chapter : chapterList) {
            for (Chapter chapterTemp : chapterListTemp) {
                if (chapter.getName().equalsIgnoreCase(chapterTemp.getName())) {
                    chapter.setSelected(chapterTemp.getSelected());
                    ArrayList<Video> videoList = chapter.getVideoList();
                    ArrayList<Video> videoListTemp = chapterTemp.getVideoList();
                    for (Video video : videoList) {
                        for (Video videoTemp : videoListTemp) {
                            // Every matching pair is applied, so if bean repeats an id, the last
                            // one in its list wins; videos with no match keep their own state.
                            if (video.getVideoId().equalsIgnoreCase(videoTemp.getVideoId())) {
                                video.setProgress(videoTemp.getProgress());
                                video.setDownloadId(videoTemp.getDownloadId());
                                video.setDownloading(videoTemp.getDownloading());
                                video.setDownloadSelected(videoTemp.getDownloadSelected());
                                video.setDeleteSelected(videoTemp.getDeleteSelected());
                                video.setStudyPosition(videoTemp.getStudyPosition());
                            }
                        }
                    }
                }
            }
        }
    }

}
