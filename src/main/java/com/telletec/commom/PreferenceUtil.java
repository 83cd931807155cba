package com.telletec.commom;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 添加编辑
 */
public class PreferenceUtil {

    //存储文件名
    private static String DEFAULT_FILE = "default";
    //非底层，需要application
    private static Application mApplication;
    //SharedPreferences对象
    private static SharedPreferences mSPrefs;

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    public static volatile PreferenceUtil instance;

    /**
     * 初始化
     *
     * @param application
     */
    public static PreferenceUtil getInstance(Application application) {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each constructing one.
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil(application);
                }
            }
        }
        return instance;
    }

    private PreferenceUtil(Application application) {
        // Only the first getInstance call gets here, so the first Application passed is kept in
        // the static field and later arguments are ignored.
        this.mApplication = application;
    }

    /**
     * Points mSPrefs at the default file, named from the package name with dots turned into
     * underscores, e.g. "a.b.c" gives "a_b_c". The suffix overloads open their own file in a local
     * handle and never touch mSPrefs.
     */
    private static void initFile() {
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为空，需要初始化，业务方不建议使用该方法调用");
        } else {
            String fileName = AppUtils.getPackageName(mApplication).replace(".", "_");
            mSPrefs = mApplication.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
    }

    /**
     * 添加文件
     *
     * @param key
     * @param object
     */
    public static void put(String key, Object object){
        // Throws until getInstance has run. A null or empty key is silently ignored.
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为空，需要初始化，业务方不建议使用该方法调用");
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        initFile();
        // The value's simple class name picks the setter. A null value or any type other than
        // Integer, Boolean, String, Float or Long writes nothing, and the empty editor is still
        // applied.
        String type = "";
        if (object != null) {
            type = object.getClass().getSimpleName();
        }
        SharedPreferences.Editor editor = mSPrefs.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        // The write finishes asynchronously, so an immediate read in another process may not see
        // it yet.
        SpCompatibleUtil.compatibleToApply(editor);
    }

    /**
     * 获取文件信息
     *
     * @param key          key
     * @param defaultValue 默认值
     * @return Object
     */
    public static Object get(String key, Object defaultValue) {
        if (mApplication == null) {
            throw new IllegalArgumentException("application不能为空，需要初始化，业务方不建议使用该方法调用");
        }
        // An empty key returns "" whatever the type of defaultValue.
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        Object object = null;
        initFile();
        // defaultValue must not be null, and its class picks the getter. An unsupported type
        // returns null.
        String type = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            // SharedPreferences throws ClassCastException when the stored value has another type,
            // e.g. a Long stored under this key and read with an Integer default.
            object = mSPrefs.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            object = mSPrefs.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(type)) {
            object = mSPrefs.getString(key, (String) defaultValue);
        } else if ("Float".equals(type)) {
            object = mSPrefs.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            object = mSPrefs.getLong(key, (Long) defaultValue);
        }
        return object;
    }

    /**
     * 清除指定key
     *
     * @param key
     */
    public static void clearKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // Unlike put and get, this returns quietly when getInstance has not run.
        if (mApplication == null) {
            return;
        }
        initFile();
        SharedPreferences.Editor editor = mSPrefs.edit();
        editor.remove(key);
        SpCompatibleUtil.compatibleToApply(editor);
    }

    /**
     * 获取String
     *
     * @param key : key
     */
        public static String getStr(String key) {
        return get(key, "").toString();
    }

    /**
     * 获取Integer
     *
     * @param key : key
     */
    public static Integer getInt(String key) {
        return (Integer) get(key, 0);
    }

    /**
     * 获取Long
     *
     * @param key : key
     */
    public static Long getLong(String key) {
        // 0L boxes to Long, so get dispatches to getLong. A plain 0 would read through getInt
        // instead.
        return (Long) get(key, 0L);
    }

    /**
     * 获取Boolean
     *
     * @param key : key
     */
    public static boolean getBoolFalse(String key) {
        // false selects getBoolean and is the result when the key is absent.
        return (boolean) get(key, false);
    }

    /**
     * 获取Boolean
     *
     * @param key : key
     */
    public static boolean getBoolTrue(String key) {
        return (boolean) get(key, true);
    }

    /**
     * 获取Float
     *
     * @param key : key
     */
    public static float getFloat(String key) {
        return (Float) get(key, 0f);
    }

    /**
     * 添加文件信息
     * @param context : 上下文参数
     * @param key     : key
     * @param object  : 内容
     */
    public static void put(Context context, String key, Object object) {
        // context only gates the call. The file is opened through mApplication in initFile, so
        // without getInstance this still throws. The key is not checked here.
        if (context == null) {
            return;
        }
        initFile();
        String type = "";
        if (object != null) {
            type = object.getClass().getSimpleName();
        }
        SharedPreferences.Editor editor = mSPrefs.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        SpCompatibleUtil.compatibleToApply(editor);
    }

    /**
     * 获取文件信息
     *
     * @param context      : 上下文参数
     * @param key          : key
     * @param defaultValue : 默认值
     */
    public static Object get(Context context, String key, Object defaultValue) {
        // A null context returns null, not defaultValue.
        if (context == null) {
            return null;
        }
        Object object = null;
        initFile();
        String type = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            object = mSPrefs.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            object = mSPrefs.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(type)) {
            object = mSPrefs.getString(key, (String) defaultValue);
        } else if ("Float".equals(type)) {
            object = mSPrefs.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            object = mSPrefs.getLong(key, (Long) defaultValue);
        }
        return object;
    }

    /**
     * 清除指定key
     *
     * @param context : 上下文参数
     * @param key      : key
     */
    public static void clearKey(Context context, String key) {
        if (context == null) {
            return;
        }
        initFile();
        SharedPreferences.Editor editor = mSPrefs.edit();
        editor.remove(key);
        SpCompatibleUtil.compatibleToApply(editor);
    }

    /**
     * 获取String
     *
     * @param context : 上下文参数
     * @param key      : key
     */
    public static String getStr(Context context, String key) {
        return get(context, key, "").toString();
    }

    /**
     * 获取Integer
     *
     * @param context : 上下文参数
     * @param key : key
     */
    public static Integer getInt(Context context, String key) {
        return (Integer) get(context, key, 0);
    }

    /**
     * 获取Long
     *
     * @param context : 上下文参数
     * @param key : key
     */
    public static Long getLong(Context context, String key) {
        return (Long) get(context, key, 0L);
    }

    /**
     * 获取Boolean
     *
     * @param context : 上下文参数
     * @param key : key
     */
    public static boolean getBoolFalse(Context context, String key) {
        return (boolean) get(context, key, false);
    }

    /**
     * 获取Boolean
     *
     * @param context : 上下文参数
     * @param key : key
     */
    public static boolean getBoolTrue(Context context, String key) {
        return (boolean) get(context, key, true);
    }

    /**
     * 获取Float
     *
     * @param context : 上下文参数
     * @param key : key
     */
    public static float getFloat(Context context, String key) {
        return (Float) get(context, key, 0f);
    }

    /**
     * 添加文件
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     * @param key      : key
     * @param object   : 内容
     */
    public static void put(Context context, String suffix, String key, Object object) {
        if (context == null) {
            return;
        }
        // The file name is the package-derived name plus suffix, e.g. package "a.b" and suffix
        // "_user" give "a_b_user". The package comes from mApplication, but the file is opened
        // through context.
        String fileName = AppUtils.getPackageName(mApplication).replace(".", "_") + suffix;
        // A local handle, so the shared one of the default-file methods is left alone.
        SharedPreferences mSPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String type = "";
        if (object != null) {
            type = object.getClass().getSimpleName();
        }
        SharedPreferences.Editor editor = mSPrefs.edit();
        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        SpCompatibleUtil.compatibleToApply(editor);
    }

    /**
     * 获取文件
     *
     * @param context      : 上下文参数
     * @param suffix       : 拼接的文件名
     * @param key          : key
     * @param defaultValue : 默认值
     */
    public static Object get(Context context, String suffix, String key, Object defaultValue) {
        if (context == null) {
            return null;
        }
        Object object = null;
        String fileName = AppUtils.getPackageName(mApplication).replace(".", "_") + suffix;
        SharedPreferences mSPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String type = defaultValue.getClass().getSimpleName();
        if ("Integer".equals(type)) {
            object = mSPrefs.getInt(key, (Integer) defaultValue);
        } else if ("Boolean".equals(type)) {
            object = mSPrefs.getBoolean(key, (Boolean) defaultValue);
        } else if ("String".equals(type)) {
            object = mSPrefs.getString(key, (String) defaultValue);
        } else if ("Float".equals(type)) {
            object = mSPrefs.getFloat(key, (Float) defaultValue);
        } else if ("Long".equals(type)) {
            object = mSPrefs.getLong(key, (Long) defaultValue);
        }
        return object;
    }

    /**
     * 清除指定key
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     * @param key      : key
     */
    public static void clearKey(Context context, String suffix, String key) {
        if (context == null) {
            return;
        }
        String fileName = AppUtils.getPackageName(mApplication).replace(".", "_") + suffix;
        SharedPreferences mSPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSPrefs.edit();
        editor.remove(key);
        SpCompatibleUtil.compatibleToApply(editor);
    }

    /**
     * 获取String
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     * @param key      : key
     */
    public static String getStr(Context context, String suffix, String key) {
        return get(context, suffix, key, "").toString();
    }

    /**
     * 获取Integer
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     * @param key      : key
     */
    public static Integer getInt(Context context, String suffix, String key) {
        return (Integer) get(context, suffix, key, 0);
    }

    /**
     * 获取Long
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     * @param key      : key
     */
    public static Long getLong(Context context, String suffix, String key) {
        return (Long) get(context, suffix, key, 0L);
    }

    /**
     * 获取Boolean
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     * @param key      : key
     */
    public static boolean getBoolFalse(Context context, String suffix, String key) {
        return (boolean) get(context, suffix, key, false);
    }

    /**
     * 获取Boolean
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     * @param key      : key
     */
    public static boolean getBoolTrue(Context context, String suffix, String key) {
        return (boolean) get(context, suffix, key, true);
    }

    /**
     * 获取Float
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     * @param key      : key
     */
    public static float getFloat(Context context, String suffix, String key) {
        return (Float) get(context, suffix, key, 0f);
    }

    /**
     * 清除数据
     *
     * @param context : 上下文参数
     * @param suffix   : 拼接的文件名
     */
    public static void clearData(Context context, String suffix) {
        if (context == null) {
            return;
        }
        String fileName = AppUtils.getPackageName(mApplication).replace(".", "_") + suffix;
        SharedPreferences mSPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSPrefs.edit();
        // Removes every key, but only in the suffixed file.
        editor.clear();
        SpCompatibleUtil.compatibleToApply(editor);
    }
}
