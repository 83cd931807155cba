package com.ixtatix.telletec.camera.camera.callback;

import android.graphics.Bitmap;

/**
 * 相机预览的回调
 */
public interface CameraListener {
    /** 拍到的照片 */
    void onTakePhoto(Bitmap bitmap);

    /** 画面是否过暗 */
    void onBrightnessCallback(boolean isDark);

    /** 当前屏幕旋转角度 */
    int getRotate();
}
