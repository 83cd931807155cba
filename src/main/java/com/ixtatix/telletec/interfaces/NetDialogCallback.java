/*
 * Network callback that also records an activity and three flags: whether to show loading, whether
 * to dismiss on success and whether to dismiss on error. The no-argument constructor leaves all of
 * them off. The two-argument one turns both dismiss flags on. The four-argument one sets each flag
 * directly. The overridden hooks look at the activity only when one was given.
 */
package com.ixtatix.telletec.interfaces;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

public abstract class NetDialogCallback<T> extends NetCallback<T> {
    private Activity activity;
    private boolean isShowLoading ;
    private boolean isSuccessDismiss;
    private boolean isErrorDismiss;

    public NetDialogCallback() {
        activity = null;
        isShowLoading = false;
        isSuccessDismiss = false;
        isErrorDismiss = false;
    }

    /**
     * Accepts an AppCompatActivity but stores it in the plain Activity field; success and error
     * dismissal both default to true here.
     */
    public NetDialogCallback(AppCompatActivity activity, boolean isShowLoading) {
        this.activity = activity;
        this.isShowLoading = isShowLoading;
        this.isSuccessDismiss = true;
        this.isErrorDismiss = true;
    }

    public NetDialogCallback(Activity activity, boolean isShowLoading, boolean isSuccessDismiss, boolean isErrorDismiss) {
        this.activity = activity;
        this.isShowLoading = isShowLoading;
        this.isSuccessDismiss = isSuccessDismiss;
        this.isErrorDismiss = isErrorDismiss;
    }

    @Override
    public void onStart() {
        if (activity != null) {
            activity.isFinishing();
        }
    }

    @Override
    public void onSuccess() {
        if (activity != null) {
            activity.isFinishing();
        }
    }

    @Override
    public void onError() {
        if (activity != null) {
            activity.isFinishing();
        }
    }
}
