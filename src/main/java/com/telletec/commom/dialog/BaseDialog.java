/*
 * Base for dialogs whose subclasses supply the layout, gravity, size and window animation through
 * abstract getters. onCreate sets the content view, then applies the gravity, the converted width
 * and height, and the animation to the window. Only after that does it call initView, so
 * subclasses can look up their views there.
 */
package com.telletec.commom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 弹窗基类：子类给出布局、位置、宽高和动画，基类负责加载布局和设置窗口。
 * 宽高返回 1 表示占满（MATCH_PARENT），其它值为像素，0 表示随内容（WRAP_CONTENT）
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context, int theme) {
        // theme is a style resource passed straight to Dialog.
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        Window window = getWindow();
        // Without a window the layout still loads and initView still runs, but no size or gravity
        // is applied.
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = getLayoutPosition();
            params.width = size(getLayoutWidth());
            params.height = size(getLayoutHeight());
            window.setAttributes(params);
            // getAnimations must return a style resource that holds window animations.
            window.setWindowAnimations(getAnimations());
        }
        initView();
    }

    /**
     * Maps the subclass's size codes: 1 becomes MATCH_PARENT and 0 becomes WRAP_CONTENT. Anything
     * else is taken as pixels, so 600 stays 600. Negative constants such as MATCH_PARENT (-1) also
     * pass through unchanged.
     */
    private static int size(int value) {
        if (value == 1) {
            return ViewGroup.LayoutParams.MATCH_PARENT;
        }
        return value == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : value;
    }

    public abstract void initView();

    public abstract int getAnimations();

    public abstract int getLayoutHeight();

    public abstract int getLayoutId();

    /**
     * Gravity flags such as Gravity.BOTTOM, written straight into the window's layout params.
     */
    public abstract int getLayoutPosition();

    public abstract int getLayoutWidth();
}
