/*
 * Holds shared error codes and localized messages that the subscribers use when a response cannot
 * be turned into data.
 */
package com.ixtatix.telletec.request;

import com.ixtatix.telletec.R;
import com.ixtatix.telletec.base.BcmptInitor;

public class HttpError {
    /**
     * Resolved from string resources once, when the class is first loaded. BcmptInitor.context
     * must therefore be set before first use, and a later locale change is not reflected.
     */
    public static final String MESSAGE_SERVER_ERROR = BcmptInitor.context.getString(R.string.bcm__net_error);
    public static final String MESSAGE_JSON_ERROR = BcmptInitor.context.getString(R.string.bcm_system_error);
    public static final String MESSAGE_NO_DATA = BcmptInitor.context.getString(R.string.bcm_system_error);
    public static final String MESSAGE_PARAMS_ERROR = BcmptInitor.context.getString(R.string.bcm_system_error);
    //通用错误码
    public static String CODE_HTTP_PARAMS_ERROR = "001";
    public static String CODE_NO_DATA = "002";
    public static String CODE_JSON_ERROR = "003";
    public static String CODE_SERVER_ERROR = "004";
    public static String CODE_LOGIN_ON_ORTHER = "8999";

}
