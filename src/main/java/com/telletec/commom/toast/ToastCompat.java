/*
 * Wraps one platform Toast built by makeText and forwards view, gravity and show calls to it, so a
 * custom view or position must be set before show.
 */
package com.telletec.commom.toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * A Toast that may carry its own view and gravity.
 */
public class ToastCompat {

    private final Toast toast;

    /**
     * Private: instances come only from makeText.
     */
    private ToastCompat(Toast toast) {
        this.toast = toast;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(Toast.makeText(context, text, duration));
    }

    public void setView(View view) {
        toast.setView(view);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }

    public void show() {
        toast.show();
    }
}
