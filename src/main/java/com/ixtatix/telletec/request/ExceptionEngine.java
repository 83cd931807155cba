/*
 * Maps any throwable from a request to a ClHttpException with one of the HttpErrorEnum codes and
 * messages. HTTP 400 responses try to use the "message" field of their JSON error body. Every
 * other HTTP status becomes SERVER_ERROR. Parse, connection, timeout and unknown-host failures
 * each get a fixed category, and anything else is UNKNOWN. NetSubscriber.onError calls it to turn
 * stream errors into failures.
 */
package com.ixtatix.telletec.request;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.telletec.net.bean.ClHttpException;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.base.BcmptInitor;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 请求异常解析器
 */

public class ExceptionEngine {

    private static final int UNAUTHORIZED = 401;
    private static final int FORBIDDEN = 403;
    private static final int NOT_FOUND = 404;
    private static final int REQUEST_TIMEOUT = 408;
    private static final int INTERNAL_SERVER_ERROR = 500;
    private static final int BAD_GATEWAY = 502;
    private static final int SERVICE_UNAVAILABLE = 503;
    private static final int GATEWAY_TIMEOUT = 504;
    private static final int BADREQUEST = 400;

    public static ClHttpException handleException(Throwable e) {
        // Reads the shared application context from BcmptInitor, so that context must be set
        // before the first request fails.
        Context context = BcmptInitor.context;
        String ERROR_FORMAT = context.getString(R.string.bcm_service_error);
        String RESPONSE_LOCAL_FORMAT = context.getString(R.string.bcm_net_fail_toast);
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            switch (httpException.code()) {
                // Only 400 prefers the server's own text. A body like {"message":"bad phone"}
                // yields SERVER_ERROR's code with "bad phone". An empty or missing field falls
                // back to SERVER_ERROR's message.
                case BADREQUEST:
                    String body_string = "";
                    try {
                        Response response = httpException.response();
                        if(response != null) {
                            ResponseBody responseBody = response.errorBody();
                            if (responseBody != null) {
                                JSONObject jsonObject = new JSONObject(responseBody.string());
                                body_string = jsonObject.optString("message");
                            }
                        }
                    } catch (Exception e1) {
                        // A body that is not JSON, or cannot be read, is only printed; body_string
                        // stays empty, so the generic message is used.
                        e1.printStackTrace();
                    }

                    return new ClHttpException(HttpErrorEnum.SERVER_ERROR.getCode(), TextUtils.isEmpty(body_string) ? HttpErrorEnum.SERVER_ERROR.getMessage() : body_string, "");
                default:
                    return new ClHttpException(HttpErrorEnum.SERVER_ERROR.getCode(), HttpErrorEnum.SERVER_ERROR.getMessage(), "");
            }
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            // Gson, org.json and Android parse failures all count as a bad response payload, not a
            // network problem.
            return new ClHttpException(HttpErrorEnum.PARAMS_ERROR.getCode(), HttpErrorEnum.PARAMS_ERROR.getMessage(), "");
        } else if (e instanceof ConnectException) {
            return new ClHttpException(HttpErrorEnum.NETWORK_CONNECT.getCode(), HttpErrorEnum.NETWORK_CONNECT.getMessage(), "");
        } else if (e instanceof SocketTimeoutException) {
            return new ClHttpException(HttpErrorEnum.NETWORK_TIMEOUT.getCode(), HttpErrorEnum.NETWORK_TIMEOUT.getMessage(), "");
        } else if (e instanceof UnknownHostException) {
            // An unresolvable host is reported the same as a refused connection, with the
            // NETWORK_CONNECT code.
            return new ClHttpException(HttpErrorEnum.NETWORK_CONNECT.getCode(), HttpErrorEnum.NETWORK_CONNECT.getMessage(), "");
        } else {
            return new ClHttpException(HttpErrorEnum.UNKNOWN.getCode(), HttpErrorEnum.UNKNOWN.getMessage(), "");
        }
    }
}
