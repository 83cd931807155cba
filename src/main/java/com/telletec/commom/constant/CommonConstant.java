/*
 * Global mutable session state: the cached user, token and user id live in static fields that any
 * code can read or replace.
 */
package com.telletec.commom.constant;

import com.telletec.commom.bean.LoginBean;

/**
 * 当前登录用户的会话信息
 */
public class CommonConstant {
    /** 保存登录信息的文件名 */
    public static final String FILE_PREFERENCE_NAME = "login_file_user";

    public static LoginBean loginBean;
    /**
     * MineFragment treats a null token as signed out and sends no requests.
     */
    public static String token;
    public static String userId;
}
