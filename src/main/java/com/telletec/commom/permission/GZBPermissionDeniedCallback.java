package com.telletec.commom.permission;

/**
 * 描述:权限请求被拒绝回调
 */


public interface GZBPermissionDeniedCallback {
    /**
     * 拒绝
     * @param isAlwaysDenied 权限被禁止是否不再询问（true：不再询问；false：拒绝授权，但不禁止再次使用）
     */
    void call(boolean isAlwaysDenied);
}
