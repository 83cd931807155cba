/*
 * No-argument callback that GZBPermission invokes when a bean's permissions are granted.
 */
package com.telletec.commom.permission;

/**
 * 描述:权限请求成功回调
 */


public interface GZBPermissionGrantedCallback {
    void call();
}
