/*
 * Checked exception that carries a string error code and an arbitrary data object alongside the
 * message, all fixed at construction.
 */
package com.telletec.net.bean;

/**
 * 请求失败：错误码、提示信息和服务器返回的数据
 */
public class ClHttpException extends Exception {
    private final String code;
    private final Object data;

    public ClHttpException(String code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }

    public String getCode() {
        return code;
    }

    public Object getData() {
        return data;
    }
}
