/*
 * Thin wrapper around an AlertDialog.Builder: the setters forward the title, message and button
 * texts, and show builds and displays a new dialog on each call. Setters must come before show,
 * since show builds from the builder's current state.
 */
package com.telletec.commom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * 通用提示框：标题、内容，左边取消、右边确认。按钮点击后弹窗关闭，再回调监听
 */
public class CommonDialog {
    private final AlertDialog.Builder builder;

    public CommonDialog(Context context) {
        // Not cancelable, so back presses and outside taps do not dismiss it; only the buttons
        // close it.
        builder = new AlertDialog.Builder(context).setCancelable(false);
    }

    public void setTitle(String title) {
        builder.setTitle(title);
    }

    public void setContent(String content) {
        builder.setMessage(content);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        // The listener receives null as its View argument, so it must not use the view. A null
        // listener just closes the dialog.
        builder.setPositiveButton(text, (dialog, which) -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, (dialog, which) -> {
            if (listener != null) {
                listener.onClick(null);
            }
        });
    }

    public void show() {
        builder.show();
    }
}
