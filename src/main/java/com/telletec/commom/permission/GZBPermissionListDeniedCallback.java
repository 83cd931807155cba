package com.telletec.commom.permission;

import java.util.List;

/**
 * 描述:权限请求被拒绝的回调
 */


public interface GZBPermissionListDeniedCallback {
    /**
     * 拒绝
     * @param isAlwaysDenied 权限被禁止是否不再询问（true：不再询问；false：拒绝授权，但不禁止再次使用）
     */
    void call(List<PermissionBean> permissionBeans, boolean isAlwaysDenied);
}
