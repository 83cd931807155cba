/*
 * A Dialog that swallows a touch-down judged a fast repeat by CommonUtils.isFastDoubleClick, so a
 * quick second tap's down event never reaches the dialog's views. All other touches follow the
 * usual window-then-onTouchEvent path.
 */
package com.ixtatix.telletec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import com.ixtatix.telletec.utils.CommonUtils;

public class DialogIntercept extends Dialog {
    private Context mContext;
    public DialogIntercept(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public DialogIntercept(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected DialogIntercept(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Returning true marks the down event handled without dispatching it; the move and up
        // events of that same gesture still go through the window below.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 快速重复点击时直接消费事件
            if (!CommonUtils.isFastDoubleClick()) {
                return super.dispatchTouchEvent(ev);
            }
            return true;
        }
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }

        return onTouchEvent(ev);
    }
}
