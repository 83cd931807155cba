/*
 * Public mutable fields with no methods. Callers read and write the fields directly, and the
 * object is shared through CommonConstant.loginBean.
 */
package com.telletec.commom.bean;

import java.io.Serializable;

/**
 * 登录用户信息，序列化保存在本地文件中
 */
public class LoginBean implements Serializable {
    public String id;
    public String token;
    /**
     * isNewUser and examType are ints, so absent values read as 0.
     */
    public int isNewUser;
    public String nickName;
    public String avatar;
    public int examType;
    public String examLocal;
    public String phone;
}
