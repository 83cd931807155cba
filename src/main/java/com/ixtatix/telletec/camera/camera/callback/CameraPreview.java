/*
 * Contract for a camera preview that starts, stops and takes pictures, reporting through a
 * CameraListener.
 */
package com.ixtatix.telletec.camera.camera.callback;

/**
 * 相机预览
 */
public interface CameraPreview {
    void startCamera();

    void stopCamera();

    void takePicture();

    void setCameraListener(CameraListener listener);
}
