/*
 * Lists the request error categories, each with a fixed code string from "100" to "104" and a
 * localized message.
 */
package com.ixtatix.telletec.request;

import com.ixtatix.telletec.R;
import com.ixtatix.telletec.base.BcmptInitor;

public enum HttpErrorEnum {
    /**
     * Messages are looked up while the enum is initialized, which needs BcmptInitor.context.
     * PARAMS_ERROR, NETWORK_TIMEOUT and SERVER_ERROR share one string resource, so only their
     * codes tell them apart.
     */
    UNKNOWN("100", BcmptInitor.context.getString(R.string.bcm_unknown_error)), //未知错误
    PARAMS_ERROR("101", BcmptInitor.context.getString(R.string.bcm_service_error)), //服务器返回参数异常
    NETWORK_TIMEOUT("102", BcmptInitor.context.getString(R.string.bcm_service_error)),//网络超时
    NETWORK_CONNECT("103", BcmptInitor.context.getString(R.string.bcm__net_error)), //网络连接异常
    SERVER_ERROR("104", BcmptInitor.context.getString(R.string.bcm_service_error)); //服务器异常

    private final String code;
    private final String message;

    HttpErrorEnum(String _code, String _message) {
        this.code = _code;
        this.message = _message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
