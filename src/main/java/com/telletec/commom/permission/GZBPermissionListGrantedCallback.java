/*
 * Called once every bean in a list has been granted, or at once for a null or empty list.
 */
package com.telletec.commom.permission;

/**
 * 描述:权限请求成功回调
 */


public interface GZBPermissionListGrantedCallback {
    void call();
}
