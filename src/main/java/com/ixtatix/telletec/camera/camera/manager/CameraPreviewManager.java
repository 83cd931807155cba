/*
 * Shows the back camera's preview on this surface and turns a preview frame into a photo. When the
 * surface is created, a background thread opens the camera and posts MSG_START_PREVIEW.
 * doStartPreview then configures sizes, focus and JPEG on the main thread and registers this view
 * for preview frames; surfaceDestroyed releases the camera. takePicture only sets a flag, and the
 * next frame becomes a rotated, scaled bitmap for the listener. Focus is either continuous or run
 * in cycles started by sensor events or taps, tracked by mFocusStatus and timed by InnerHandler
 * messages, while onStart, onStop and onDestroy start, stop and tear down the sensor side.
 */
package com.ixtatix.telletec.camera.camera.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtatix.telletec.camera.camera.callback.CameraListener;
import com.ixtatix.telletec.camera.camera.callback.CameraPreview;
import com.ixtatix.telletec.camera.util.CommonUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * camera的管理类
 */
public class CameraPreviewManager extends SurfaceView implements SurfaceHolder.Callback, Camera.AutoFocusCallback, CameraPreview, Camera.PreviewCallback {

    /**
     * Message codes handled by InnerHandler on the main looper.
     */
    private static final int MSG_TIMEOUT = 0x01;//超时
    private static final int MSG_RESET_STATUS = 0x02; //重置状态
    private static final int MSG_START_SENSOR = 0x04; //开启传感器
    private static final int MSG_START_PREVIEW = 0x05; //开始预览

    /**
     * mFocusStatus goes from INIT to START when a focus cycle begins, then to FINISH or FAIL in
     * onAutoFocus. FAIL returns to INIT after one second, while FINISH stays until stopFocus or
     * onStop resets it, so startFocus does nothing in between.
     */
    private static final int STATUS_FOCUS_INIT = 0x00; //初始状态
    private static final int STATUS_FOCUS_START = 0x01; //开始聚焦状态
    private static final int STATUS_FOCUS_FINISH = 0x02; //完成聚焦状态
    private static final int STATUS_FOCUS_FAIL = 0x03; //聚焦失败状态

    private static final String TAG = "CameraPreview"; //TAG

    /**
     * Same value as Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.
     */
    private static final String FOCUS_MODE_CONTINUOUS = "continuous-picture";

    /**
     * Bound to the main looper in its constructor, so messages sent from the camera-opening thread
     * run on the UI thread.
     */
    private InnerHandler innerHandler = new InnerHandler(); //聚焦的handler

    private Camera camera; //相机

    //用于测量
    private int viewWidth = 0;
    private int viewHeight = 0;

    private boolean isTakePhoto = false; //是否点击拍摄

    /**
     * Preview frames carry no size, so the size chosen in doStartPreview is kept for decoding
     * frames and for the brightness check.
     */
    private int previewWidth = 0; //记录下预览宽高，转换预览数据时用到
    private int previewHeight = 0;

    private int mFocusStatus = STATUS_FOCUS_INIT;

    //聚焦的方块框
    private FocusView mFocusView;

    private CameraListener listener; //回调

    //状态栏的高度
    private int statusBarHeight;

    //surface的holder
    private SurfaceHolder holder;

    /**
     * 检测亮度上一次结果时间的时间戳
     */
    private long startCheckBrightnessTime = System.currentTimeMillis();

    public CameraPreviewManager(Context context) {
        this(context, null);
    }

    public CameraPreviewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        statusBarHeight = CommonUtil.getStatusBarHeight(getContext());
        // 生成 SurfaceHolder , 用于监听底层事件 ,实现预览
        holder = getHolder();
        // Registers this view as its own surface callback, so surfaceCreated opens the camera once
        // the surface exists.
        holder.addCallback(this);
        try {
            // The push-buffer type is needed for camera preview on early Android versions and
            // ignored on later ones; a failure here is ignored.
            holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        } catch (Exception e) {
            //ignore
        }
        setOnTouchListener(onTouchListener);
    }

    /**
     * 闪光灯
     */
    public void turnLightOn(boolean open) {
        // Does nothing without a camera or when the device reports no flash modes. Torch or off is
        // applied only when supported and not already set.
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters == null) return;
            List<String> flashModes = parameters.getSupportedFlashModes();
            if (flashModes == null) return;
            String flashMode = parameters.getFlashMode();
            if (open) {
                if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                }
            } else {
                if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
                    if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
                        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                }
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开始进行预览
     */
    public void doStartPreview() {
        //开启预览失败
        if (holder == null) {
            return;
        }
        //如果相机不等于空，才能去开启预览
        if (camera != null) {
            // Parameters must be set before setPreviewDisplay and startPreview. Any exception,
            // including a null size from CameraParamUtil, is printed and leaves the preview not
            // started.
            try {
                Camera.Parameters parameters = camera.getParameters();
                //预览宽高
                Camera.Size previewSize = CameraParamUtil.getInstance().getPreviewSizeNew(parameters, getContext());
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;

                //图片宽高
                Camera.Size pictureSize = CameraParamUtil.getInstance().getPictureSizeNew(parameters, previewSize);
                //设置预览宽高
                parameters.setPreviewSize(previewSize.width, previewSize.height);
                //设置图片宽高
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
                //设置聚焦
                setFocusMode(parameters);

                if (CameraParamUtil.getInstance().isSupportedPictureFormats(parameters.getSupportedPictureFormats(), ImageFormat.JPEG)) {
                    //支持时使用jpg格式
                    parameters.setPictureFormat(ImageFormat.JPEG);
                    parameters.setJpegQuality(100);
                }

                //最后重新将参数设置进入摄像头的属性里面
                camera.setParameters(parameters);
                camera.setPreviewDisplay(holder);  //通过surfaceview显示取景画面
                // Rotates only the on-screen preview; the frame bytes given to onPreviewFrame stay
                // in sensor orientation, which is why handlePreviewData rotates the bitmap.
                camera.setDisplayOrientation(90); //将屏幕旋转角度和传给camera
                camera.startPreview();//开始预览

                //每一帧预览数据都会回调onPreviewFrame()方法
                camera.setPreviewCallback(this);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Without continuous focus, sensor events drive focus: onFocus starts a centred cycle
            // and onCancel resets it. The listener is replaced on every call.
            if (!isUseContinuous()) {
                SensorNewUtil.getInstance().setCameraFocusListener(new SensorNewUtil.CameraFocusListener() {
                    @Override
                    public void onFocus() {
                        //模拟自动对焦
                        startFocus();
                    }

                    @Override
                    public void onCancel() {
                        stopFocus();
                    }
                });
            }
        }

    }

    /**
     * Runs for every preview frame once doStartPreview has registered this view; nothing happens
     * until a listener is set.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (listener == null) return;
        // startCheckBrightnessTime limits the brightness check to about once a second. Frames 400
        // ms and 900 ms after the last check skip it, and one 1100 ms after runs it and restarts
        // the count.
        if (System.currentTimeMillis() - startCheckBrightnessTime > 1000) {
            startCheckBrightnessTime = System.currentTimeMillis();
            boolean isDark = CommonUtil.isDark(data, previewWidth, previewHeight);
            listener.onBrightnessCallback(isDark);
        }

        //点击拍摄，开始数据的截取
        if (isTakePhoto) {
            // Cleared first so only one frame becomes a photo; the preview then stays stopped
            // until startCamera or a surface change restarts it.
            isTakePhoto = false;
            camera.stopPreview();
            handlePreviewData(data);

            //停止感应器
            onStop();
        }
    }

    //将预览数据转为图片
    private void handlePreviewData(byte[] data) {

        //将预览尺寸拿出来
        YuvImage image = new YuvImage(data, ImageFormat.NV21, previewWidth, previewHeight, null);
        // The frame is read as NV21, the Camera API's default preview format, which doStartPreview
        // leaves unchanged. It is compressed to a full-frame JPEG at quality 100 and decoded as
        // RGB_565.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        image.compressToJpeg(new Rect(0, 0, image.getWidth(), image.getHeight()), 100, stream);

        //将其转成bitmap
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap originBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.toByteArray().length, options);

        //获得角度
        int rotate = listener.getRotate();

        //调节角度
        Bitmap bitmap = CommonUtil.rotate(originBitmap, 90 - rotate);

        //图片尺寸
        int width = getWidth();
        int height = getHeight();

        //当角度发生变化的时候，高宽的设置就变了
        if (rotate != 0) {
            // Example: a listener rotation of 0 turns the bitmap by 90 and keeps this view's size,
            // say 1080x1700. A rotation of 90 turns it by 0 and swaps the size to 1700x1080.
            // createScaledBitmap then stretches to exactly that size without keeping the aspect
            // ratio.
            int temp = width;
            width = height;
            height = temp;
        }

        //根据图片尺寸调节及角度调节.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);

        //关闭流
        try {
            stream.close();
        } catch (IOException e) {
            //ignore
        }

        //回调拍摄结果
        if (listener != null) {
            listener.onTakePhoto(bitmap);
        }
    }

    /**
     * 设置聚焦
     *
     * @param parameters
     */
    private void setFocusMode(Camera.Parameters parameters) {
        // Continuous focus is used only when auto focus is unsupported; otherwise auto is set when
        // supported, and if neither applies the device's current mode is left.
        if (isUseContinuous()) {
            parameters.setFocusMode(FOCUS_MODE_CONTINUOUS);
        } else if (isSupportAutoFocus()) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    /**
     * 是否支持自动聚焦，相机为空时返回true
     *
     * @return
     */
    private boolean isSupportAutoFocus() {
        // Defaults to true when there is no camera; reads the camera parameters on each call.
        boolean isSupportAutoFocus = true;

        Camera mCamera = camera;
        if (mCamera != null) {
            Camera.Parameters parameters = mCamera.getParameters();

            List supportFocus = parameters.getSupportedFocusModes();
            isSupportAutoFocus = CameraParamUtil.getInstance().isSupportedFocusMode(supportFocus,
                    Camera.Parameters.FOCUS_MODE_AUTO);
        }
        return isSupportAutoFocus;
    }

    /**
     * 是否使用持续聚焦：不支持自动聚焦且支持持续聚焦时使用，相机为空时返回true
     *
     * @return
     */
    private boolean isUseContinuous() {
        // Example: focus modes {auto, continuous-picture} give false because auto wins,
        // {continuous-picture} gives true, and {fixed} gives false. With no camera, or on an
        // exception, the result stays true.
        boolean isUseContinuous = true;
        Camera mCamera = camera;
        if (mCamera != null) {
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> supportedFocusModes = parameters.getSupportedFocusModes();
                boolean isContinuousSupported = CameraParamUtil.getInstance().isSupportedFocusMode(supportedFocusModes, FOCUS_MODE_CONTINUOUS);
                isUseContinuous = !isSupportAutoFocus() && isContinuousSupported;

            } catch (Exception ignored) {
            }
        }
        return isUseContinuous;
    }

    /**
     * Camera.open can block, so it runs on a new thread; the camera field is written there, and
     * MSG_START_PREVIEW then runs doStartPreview on the main thread. If opening fails, camera
     * stays null and the preview start does nothing.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        startCheckBrightnessTime = System.currentTimeMillis();
        //开启一个子线程去开启相机的预览
        new Thread() {
            @Override
            public void run() {
                camera = getCameraInstance();
                innerHandler.sendEmptyMessage(MSG_START_PREVIEW);
            }
        }.start();
    }

    /**
     * Restarts the preview so sizes are recomputed for the new surface. When this arrives before
     * the opening thread has set camera, it returns, and the posted MSG_START_PREVIEW starts the
     * preview instead.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (camera == null) return;
        if (holder == null) return;
        if (null == holder.getSurface()) {
            return;
        }
        try {
            camera.stopPreview();
        } catch (Exception ignored) {
        }
        doStartPreview();
        startFocusOnEnter();

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        release();
    }

    /**
     * 关闭camera
     */
    public void release() {
        // The preview callback is cleared before release so no frame is delivered to a released
        // camera; camera is set to null so later calls see no camera.
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取camera实例
     *
     * @return
     */
    @SuppressWarnings("deprecation")
    private Camera getCameraInstance() {

        // Scans camera ids for the first back-facing camera that opens. Only if none opens is
        // Camera.open tried with CAMERA_FACING_BACK, whose value is used as a camera id. Any
        // failure leaves null.
        Camera c = null;
        try {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int numberOfCameras = Camera.getNumberOfCameras();
            //只是用后置摄像头
            for (int i = 0; i < numberOfCameras && c == null; i++) {
                //在相机数组中找到第一个能打开的后置相机
                c = openCameraNexted(c, cameraInfo, i);
            }
            if (c == null) {
                c = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            }
        } catch (Exception e) {
            recordException(e);
        }
        return c;
    }

    //后置摄像头的捕获
    private Camera openCameraNexted(Camera c, Camera.CameraInfo cameraInfo, int i) {
        // cameraInfo is reused and overwritten for each id; c is returned unchanged when the
        // camera faces the front or fails to open.
        Camera.getCameraInfo(i, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
            try {
                c = Camera.open(i);
            } catch (RuntimeException e) {
                recordException(e);
            }
        }
        return c;
    }

    private void recordException(Exception e) {
        Map<String, String> exceptionMap = new HashMap<>();
        exceptionMap.put("action", "open_camera_error");
        exceptionMap.put("reason", "摄像头打开失败:" + e.getMessage());
    }

    /**
     * 开始预览
     */
    @Override
    public void startCamera() {
        // Used to restart the preview, for example after onPreviewFrame stopped it to take a
        // photo.
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * 停止预览
     */
    @Override
    public void stopCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                //ignore
            }
        }
    }

    /**
     * 拍照
     */
    @Override
    public void takePicture() {
        // The photo is produced asynchronously from the next preview frame and delivered through
        // listener.onTakePhoto; without a camera the call has no effect.
        if (camera != null) {
            isTakePhoto = true;
        }
    }

    /**
     * 设置拍照回调事件
     *
     * @param listener
     */
    @Override
    public void setCameraListener(CameraListener listener) {
        this.listener = listener;
    }


    //聚焦回调
    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Also called by the MSG_TIMEOUT handler with success false. With continuous focus, it
        // cancels the finished auto focus and reapplies setFocusMode, putting the camera back into
        // continuous mode after a tap set FOCUS_MODE_AUTO. Otherwise it ends the cycle as FINISH,
        // or as FAIL with a reset to INIT one second later. Exceptions are swallowed.
        try {
            //采用持续聚焦
            if (isUseContinuous()) {
                //camera 存在
                if (camera != null) {
                    camera.cancelAutoFocus();
                    //设置聚焦
                    Camera.Parameters pra = camera.getParameters();
                    setFocusMode(pra);
                    //将聚焦参数传入进去
                    camera.setParameters(pra);
                }
            } else {
                //移除超时消息
                innerHandler.removeMessages(MSG_TIMEOUT);
                //如果焦点是成功状态
                if (success) {
                    mFocusStatus = STATUS_FOCUS_FINISH;
                } else {
                    //焦点失败状态
                    mFocusStatus = STATUS_FOCUS_FAIL;
                    //稍后重置状态
                    innerHandler.sendEmptyMessageDelayed(MSG_RESET_STATUS, 1000);
                }
            }
        } catch (Exception e) {
            //ignore
        }

    }

    /**
     * 获取View的宽高值
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes whatever size the parent offers and passes it back as exact, so the view fills its
        // given space regardless of the preview size.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 触屏聚焦
     *
     * @param event
     */
    public void focusOnTouch(MotionEvent event) {

        // The parent must be a RelativeLayout and mFocusView must be set. The tap becomes a focus
        // area the size of the focus view and a metering area 1.5 times larger, both bounded by
        // the parent's on-screen rectangle.
        if (camera == null) {
            return;
        }

        try {
            camera.cancelAutoFocus();
        } catch (Exception ignored) {
        }

        //父布局在屏幕上的位置
        int[] location = new int[2];

        RelativeLayout relativeLayout = (RelativeLayout) this.getParent();
        relativeLayout.getLocationOnScreen(location);

        //计算聚焦和测光区域
        Rect focusRect = CommonUtil.calculateTapArea(mFocusView.getWidth(), mFocusView.getHeight(), 1f,
                event.getRawX(), event.getRawY(), location[0], (location[0] + relativeLayout.getWidth()), location[1], (location[1] + relativeLayout.getHeight()));
        Rect meteringRect = CommonUtil.calculateTapArea(mFocusView.getWidth(), mFocusView.getHeight(), 1.5f,
                event.getRawX(), event.getRawY(), location[0], (location[0] + relativeLayout.getWidth()), location[1], (location[1] + relativeLayout.getHeight()));

        Camera.Parameters parameters = camera.getParameters();
        //实现自动对焦
        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);

        //调节焦点
        if (parameters.getMaxNumFocusAreas() > 0) {
            List<Camera.Area> focusAreas = new ArrayList<>();
            // 1000 is the highest weight Camera.Area allows.
            focusAreas.add(new Camera.Area(focusRect, 1000));
            parameters.setFocusAreas(focusAreas);
        }

        if (parameters.getMaxNumMeteringAreas() > 0) {
            List<Camera.Area> meteringAreas = new ArrayList<>();
            meteringAreas.add(new Camera.Area(meteringRect, 1000));
            parameters.setMeteringAreas(meteringAreas);
        }

        //移除状态
        innerHandler.removeMessages(MSG_RESET_STATUS);

        // A new cycle starts even if one is running. MSG_TIMEOUT after 6 seconds reports a failure
        // through onAutoFocus if the cycle is still in START.
        try {
            camera.setParameters(parameters);
            camera.autoFocus(this);
            mFocusStatus = STATUS_FOCUS_START;
            //六秒后聚焦超时
            innerHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 6000);

        } catch (Exception e) {
            //ignore
        }
    }

    public void setFocusView(FocusView focusView) {
        this.mFocusView = focusView;
    }

    //在中间开始感应对焦
    private void startCenterFocusAnim() {
        // Centres the focus view on the screen, using the screen size rather than this view's
        // size.
        if (mFocusView != null) {
            try {
                //设置焦点出现的位置
                mFocusView.setX((CommonUtil.getScreenW(getContext()) - mFocusView.getWidth()) / 2.0F);
                mFocusView.setY((CommonUtil.getScreenH(getContext()) - mFocusView.getHeight()) / 2.0F);
                mFocusView.beginFocus();
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * 在屏幕中间开始一次自动聚焦
     */
    public void startFocus() {
        try {
            // Only starts from INIT, so repeated sensor events during a cycle, or before a failed
            // cycle has been reset, are ignored. Focus and metering areas are cleared so the
            // camera chooses its own area, and a 6 second timeout is scheduled.
            if (mFocusStatus != STATUS_FOCUS_INIT) {
                return;
            }

            mFocusStatus = STATUS_FOCUS_START;

            //设置焦点区域为空
            setFocusAreasAndMeteringAreasNull();

            if (camera != null) {
                camera.cancelAutoFocus();
                camera.autoFocus(this);
            }

            //开始中间自动对焦
            startCenterFocusAnim();
            innerHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, 6000);
        } catch (Exception ignored) {

        }
    }

    //停止聚焦
    private void stopFocus() {
        // Resets to INIT even if cancelling fails, so the next sensor event can start a cycle.
        try {
            if (camera != null) {
                camera.cancelAutoFocus();
            }
        } catch (Exception ignored) {
        }
        mFocusStatus = STATUS_FOCUS_INIT;
    }

    public void startFocusOnEnter() {
    }


    public void onStart() {
        // The sensor starts after 500 ms through the handler; onStop removes that message if it
        // has not run yet.
        innerHandler.sendEmptyMessageDelayed(MSG_START_SENSOR, 500);
    }

    public void onStop() {
        // Also resets the focus status; called from onPreviewFrame after a photo is captured.
        SensorNewUtil.getInstance().onStop();
        mFocusStatus = STATUS_FOCUS_INIT;
        innerHandler.removeMessages(MSG_START_SENSOR);
    }

    //销毁
    public void onDestroy() {
        // Message removal and sensor teardown are passed to Platform.get().execute, while the
        // focus view is destroyed right away.
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                innerHandler.removeMessages(MSG_TIMEOUT);
                innerHandler.removeMessages(MSG_RESET_STATUS);
                innerHandler.removeMessages(MSG_START_SENSOR);
                SensorNewUtil.getInstance().onStop();
                SensorNewUtil.getInstance().setCameraFocusListener(null);
                SensorNewUtil.getInstance().setPhoneLeanListener(null);
            }
        });
        if (mFocusView != null) {
            mFocusView.onDestroy();
        }
    }

    OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, final MotionEvent motionEvent) {
            // ACTION_DOWN places the focus view with its horizontal centre at the touch point and
            // its bottom edge statusBarHeight below it, then animates it. ACTION_UP starts the
            // actual focus at the raw screen position.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                //对焦区域的宽度
                int width = mFocusView.getWidth();
                //对焦区域高度
                int height = mFocusView.getHeight();
                //对焦区域的位置
                mFocusView.setX(motionEvent.getX() - (width / 2.0F));
                mFocusView.setY(motionEvent.getY() - height + statusBarHeight);
                //对焦区域开始聚焦
                mFocusView.beginFocus();
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                try {
                    focusOnTouch(motionEvent);
                } catch (Exception ignored) {
                }
            }
            // Returning true for every event consumes the gesture, which is what lets ACTION_UP
            // reach this listener after ACTION_DOWN.
            return true;
        }
    };


    /**
     * 重置聚焦和测光区域
     */
    public void setFocusAreasAndMeteringAreasNull() {
        // Null areas let the camera driver choose its own focus and metering area; without a
        // camera the resulting exception is caught and nothing changes.
        try {
            Camera.Parameters parameters = camera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                parameters.setFocusAreas(null);
            }
            if (parameters.getMaxNumMeteringAreas() > 0) {
                parameters.setMeteringAreas(null);
            }
            camera.setParameters(parameters);
        } catch (Exception e) {
            //ignore
        }
    }

    //internal handle message
    class InnerHandler extends Handler {
        public InnerHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only a cycle still in START counts as timed out; it is reported as a failed
                // focus.
                case MSG_TIMEOUT:
                    if (mFocusStatus == STATUS_FOCUS_START) {
                        onAutoFocus(false, camera);
                    }
                    break;
                // Resets only from FAIL, so a cycle started in the meantime is not disturbed.
                case MSG_RESET_STATUS:
                    if (mFocusStatus == STATUS_FOCUS_FAIL) {
                        mFocusStatus = STATUS_FOCUS_INIT;
                    }
                    break;
                case MSG_START_SENSOR:
                    SensorNewUtil.getInstance().onStart();
                    break;
                // Arrives from the camera-opening thread started in surfaceCreated.
                case MSG_START_PREVIEW:
                    doStartPreview();
                    startFocusOnEnter();
                    break;
            }
        }
    }


}
