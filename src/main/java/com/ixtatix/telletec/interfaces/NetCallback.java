/*
 * Base for network request callbacks: the no-argument hooks are optional no-ops, and the result
 * and error handlers must be implemented.
 */
package com.ixtatix.telletec.interfaces;

import com.telletec.net.bean.ClHttpException;

public abstract class NetCallback<T> {

    public void onStart() {}

    public void onFinish() {}

    public void onSuccess() {}

    public void onError() {}

    public abstract void onSuccess(T res);

    public abstract void onError(ClHttpException cl, String msg);
}
