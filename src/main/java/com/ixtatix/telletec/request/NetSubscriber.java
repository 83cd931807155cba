/*
 * Base RxJava subscriber that turns each emitted item into one onSuccess or onFailed call. A
 * BaseResponse whose code is exactly "1" is a success. A null item, a non-BaseResponse item or any
 * other code becomes a ClHttpException. Stream errors are mapped by ExceptionEngine and then reach
 * onFailed as well. Subclasses supply onSuccess and onFailed.
 */
package com.ixtatix.telletec.request;

import android.text.TextUtils;

import com.telletec.net.bean.ClHttpException;
import com.ixtatix.telletec.bean.BaseResponse;

import io.reactivex.rxjava3.subscribers.ResourceSubscriber;

/**
 * 订阅起(不带loading状态)
 */

public abstract class NetSubscriber<T> extends ResourceSubscriber<T> {

    @Override
    public void onNext(T t) {
        if (t == null) {
            ClHttpException exception = new ClHttpException(HttpErrorEnum.SERVER_ERROR.getCode(), HttpErrorEnum.SERVER_ERROR.getMessage(), null);
            // For item failures the exception's message is passed as the second argument, whereas
            // stream errors pass "".
            onFailed(exception, exception.getMessage());
        } else if (t instanceof BaseResponse) {
            BaseResponse result = (BaseResponse) t;
            ClHttpException exception = businessException(result);
            if (exception == null) {
                onSuccess(t);
            } else {
                onFailed(exception, exception.getMessage());
            }
        } else {
            ClHttpException exception = new ClHttpException(HttpErrorEnum.SERVER_ERROR.getCode(), HttpErrorEnum.SERVER_ERROR.getMessage(), null);
            onFailed(exception, exception.getMessage());
        }
    }

    /**
     * Returns null when the response is a success. Otherwise it builds an exception that carries
     * the server's code and result_data. For example, code "0" with an empty message gets
     * MESSAGE_SERVER_ERROR as its text.
     */
    protected ClHttpException businessException(BaseResponse response) {
        if (response == null) {
            return new ClHttpException(HttpErrorEnum.SERVER_ERROR.getCode(), HttpErrorEnum.SERVER_ERROR.getMessage(), null);
        }

        if (!isResponseCodeSuccess(response.code)) {
            if (!TextUtils.isEmpty(response.message)) {
                return new ClHttpException(response.code, response.message, response.result_data);
            } else {
                return new ClHttpException(response.code, HttpError.MESSAGE_SERVER_ERROR, response.result_data);
            }
        }
        return null;
    }

    private boolean isResponseCodeSuccess(String responseCode) {
        // A null or empty code is a failure. Only the exact string "1" passes, so "01" or " 1"
        // fail.
        if (TextUtils.isEmpty(responseCode)) return false;
        return "1".equals(responseCode);
    }


    @Override
    public void onError(Throwable e) {
        // Stream errors reach onFailed with an empty code, unlike failed items.
        onFailed(ExceptionEngine.handleException(e), "");
        e.printStackTrace();
        // Calls onComplete after an error too, so a subclass that overrides it gets a final signal
        // on both paths; the base version does nothing.
        onComplete();
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T t);

    public abstract void onFailed(ClHttpException e, String code);
}
