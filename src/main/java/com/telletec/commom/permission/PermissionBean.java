/*
 * Describes one permission request: one permission string or an array of them. It also carries a
 * display name that denial toasts use, and an optional title and message for the explanation
 * dialog. Each public constructor sets either the single string or the array, and getPermissions
 * turns either form into an array. That lets the request and preference code loop over permissions
 * without caring which form was used.
 */
package com.telletec.commom.permission;

import java.util.Arrays;

/**
 * 描述: 请求权限Bean
 */


public class PermissionBean {
    /** 申请权限 */
    private String permission;
    /** 申请权限多个 */
    private String[] permissions;
    /** 权限名称 */
    private String permissionName;
    /** 提示弹窗标题 */
    private String title;
    /** 提示弹窗消息 */
    private String msg;

    /**
     * Leaves every field null and can be called only from inside this class.
     */
    private PermissionBean() {
    }

    public PermissionBean(String permission, String permissionName) {
        this.permission = permission;
        this.permissionName = permissionName;
    }

    public PermissionBean(String permission, String permissionName, String title, String msg) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.title = title;
        this.msg = msg;
    }

    public PermissionBean(String[] permissions, String permissionName) {
        this.permissions = permissions;
        this.permissionName = permissionName;
    }

    public PermissionBean(String[] permissions, String permissionName, String title, String msg) {
        this.permissions = permissions;
        this.permissionName = permissionName;
        this.title = title;
        this.msg = msg;
    }

    public String[] getPermissions() {
        // When the array constructor was used, the same array reference is returned, so changes
        // made through it show in the bean.
        if (permissions != null){
            return permissions;
        }
        // A single permission is wrapped in a new one-element array on each call.
        return new String[]{permission};
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getPermissionName() {
        return permissionName;
    }

    @Override
    public String toString() {
        // Lists both the single-permission and array fields; Arrays.toString prints "null" when no
        // array was set.
        return "PermissionBean{" +
                "permission='" + permission + '\'' +
                ", permissionName='" + permissionName + '\'' +
                ", title='" + title + '\'' +
                ", msg='" + msg + '\'' +
                ", permissions=" + Arrays.toString(permissions) +
                '}';
    }
}
