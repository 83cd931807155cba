/*
 * Bridges NetSubscriber to a NetCallback. Start, success and failure are forwarded, and on success
 * the BaseResponse's result_data is handed over as type E. A null callback makes every event a
 * no-op.
 */
package com.ixtatix.telletec.request;

import com.telletec.net.bean.ClHttpException;
import com.ixtatix.telletec.bean.BaseResponse;
import com.ixtatix.telletec.interfaces.NetCallback;

/**
 * 有loading状态标识的请求
 */

public class LoadingNetSubscriber<T, E> extends NetSubscriber<T> {

    private NetCallback<E> netCallback;

    public LoadingNetSubscriber(NetCallback<E> netCallback) {
        this.netCallback = netCallback;
    }


    @Override
    protected void onStart() {
        super.onStart();
        if (netCallback != null) netCallback.onStart();
    }

    @Override
    public void onSuccess(T t) {
        if (netCallback != null) {
            try {
                if (t instanceof BaseResponse) {
                    // The no-argument onSuccess always fires first, then the typed one.
                    netCallback.onSuccess();
                    // The cast to E is unchecked, so a wrong type only fails where the callback
                    // uses the value. Any exception thrown by either callback is caught below and
                    // reported through onError, even after onSuccess has already run.
                    netCallback.onSuccess((E) ((BaseResponse) t).result_data);
                } else {
                    netCallback.onError(new ClHttpException(HttpError.CODE_HTTP_PARAMS_ERROR, HttpError.MESSAGE_PARAMS_ERROR, null), "");
                }
            } catch (Exception e) {
                netCallback.onError(new ClHttpException(HttpError.CODE_HTTP_PARAMS_ERROR, HttpError.MESSAGE_PARAMS_ERROR, null), "");
            }
        }
    }


    @Override
    public void onFailed(ClHttpException e, String code) {
        if (netCallback != null) {
            // Both error callbacks fire on every failure, the no-argument one first.
            netCallback.onError();
            netCallback.onError(e, code);
        }
    }
}
