/*
 * Watches the accelerometer through a lazily built singleton. onStart clears the state and
 * registers for samples, and onStop unregisters them. Each sample is compared with the one before
 * it to decide whether the phone is moving, and the focus listener is told only when that state
 * changes. Every sample also reports tilt to the lean listener.
 */
package com.ixtatix.telletec.camera.camera.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.ixtatix.telletec.app.GZBApp;

/**
 * 用加速度传感器判断手机是否静止：移动时通知取消对焦，移动后重新静止时通知对焦
 */
public class SensorNewUtil implements SensorEventListener {
    /** 两次采样的加速度差超过此值视为移动 */
    private static final float MOVE_THRESHOLD = 1.5f;
    private static SensorNewUtil instance;

    private final SensorManager sensorManager;
    private CameraFocusListener cameraFocusListener;
    private PhoneLeanListener phoneLeanListener;
    /**
     * Previous sample and the last movement state. onStart clears hasLast, so the first sample
     * after a start only records values.
     */
    private float lastX, lastY, lastZ;
    private boolean hasLast;
    private boolean moving;

    public interface CameraFocusListener {
        void onFocus();

        void onCancel();
    }

    public interface PhoneLeanListener {
        void onLean(boolean lean);
    }

    private SensorNewUtil(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Synchronized, so concurrent first calls share one instance. It is built from GZBApp.context,
     * which has to be set before the first call.
     */
    public static synchronized SensorNewUtil getInstance() {
        if (instance == null) {
            instance = new SensorNewUtil(GZBApp.context);
        }
        return instance;
    }

    public void setCameraFocusListener(CameraFocusListener listener) {
        cameraFocusListener = listener;
    }

    public void setPhoneLeanListener(PhoneLeanListener listener) {
        phoneLeanListener = listener;
    }

    public void onStart() {
        hasLast = false;
        moving = false;
        // Without a sensor service or accelerometer, no samples arrive and neither listener is
        // ever called.
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    /**
     * Stops all samples to this object; the listeners set earlier stay assigned.
     */
    public void onStop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        if (hasLast) {
            // Example: if y drops from 9.8 to 7.9, it changes by 1.9, which exceeds 1.5, so the
            // phone counts as moving. A change of exactly 1.5 does not count.
            boolean nowMoving = Math.abs(x - lastX) > MOVE_THRESHOLD || Math.abs(y - lastY) > MOVE_THRESHOLD
                    || Math.abs(z - lastZ) > MOVE_THRESHOLD;
            // Only changes notify: going from still to moving sends onCancel and going from moving
            // to still sends onFocus, so steady shaking sends one onCancel. The state is updated
            // even with no listener set.
            if (nowMoving && !moving && cameraFocusListener != null) {
                cameraFocusListener.onCancel();
            } else if (!nowMoving && moving && cameraFocusListener != null) {
                cameraFocusListener.onFocus();
            }
            moving = nowMoving;
        }
        // Called on every sample, including the first, not only when tilt changes.
        if (phoneLeanListener != null) {
            // 竖直方向的重力分量小于一半时视为手机倾斜
            phoneLeanListener.onLean(Math.abs(y) < SensorManager.GRAVITY_EARTH / 2);
        }
        // Stored after the checks, so the next sample is compared with this one.
        lastX = x;
        lastY = y;
        lastZ = z;
        hasLast = true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
