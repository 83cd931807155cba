/*
 * A single callback with no arguments; CropImageView calls it when a touch begins.
 */
package com.ixtatix.telletec.camera.camera.callback;

/**
 * 裁剪框被触摸
 */
public interface OnTouchCallback {
    void callback();
}
