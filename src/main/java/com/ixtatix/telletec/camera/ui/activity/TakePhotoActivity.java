/*
 * Runs a full-screen camera capture screen and hands each chosen image to CropperActivity. After
 * the layout is posted, it requests storage permissions, then builds a CameraPreviewManager into
 * the container and starts it. A shutter press or an album pick produces a Bitmap, which is
 * written as a JPEG with a UUID name into a cache directory, and the file path goes to the
 * cropper. An orientation listener rotates the controls, and brightness callbacks from the preview
 * show a low-light tip and a pulsing overlay. EventBus ties the screen to others: back posts a
 * CameraBean of type 2, and a bus event of type 1 finishes the screen.
 */
package com.ixtatix.telletec.camera.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.telletec.commom.permission.GZBPermission;
import com.telletec.commom.permission.PermissionBean;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.camera.bean.CameraBean;
import com.ixtatix.telletec.camera.camera.callback.CameraListener;
import com.ixtatix.telletec.camera.camera.manager.CameraPreviewManager;
import com.ixtatix.telletec.camera.camera.manager.FocusView;
import com.ixtatix.telletec.camera.ui.helper.RotaViewHelper;
import com.ixtatix.telletec.camera.util.CommonUtil;
import com.ixtatix.telletec.camera.util.UriToFilePath;
import com.ixtatix.telletec.camera.util.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CameraListener so the preview manager can deliver captured bitmaps, brightness
 * changes and the rotation query back to this screen.
 */
public class TakePhotoActivity extends AppCompatActivity implements SensorEventListener, CameraListener {
    public static final String PARAM_REMOTE_URL = "remote_url";
    public static final String PARAM_ROTATE_ANGLE = "rotate_angle";
    /**
     * Intent extra key under which the saved JPEG's absolute path is passed to CropperActivity.
     */
    public static final String PARAM_FILE_PATH = "param_file_path";

    /**
     * Set in onPause once a preview exists, and read by onResume to decide whether the preview
     * must be rebuilt.
     */
    private boolean isPause;
    private CameraPreviewManager cameraPreview;
    private boolean mFlashLightState;
    /**
     * Last accepted device orientation, only ever 0, 90 or 270, used as the starting angle for the
     * next control rotation.
     */
    private int mOrientation = 0;
    private TextView tip;
    private ImageView lightTip;
    private ImageView lamplight;
    private ImageView btnAlbum;
    private ImageView btnClose;
    private ImageView btnShutter;
    private ImageView lightTipLeft;
    private ImageView lightTipRight;
    private ImageView alpha;
    private OrientationEventListener mOrientationListener;
    /**
     * True while the preview reports low light, so a later rotation can move the tip to match the
     * new angle.
     */
    private boolean isLowLight;
    private AnimatorSet lightAnimatorSet;
    /**
     * Angle returned by RotaViewHelper, which picks the light-tip variant and is sent to the
     * cropper for camera shots.
     */
    private int rotateAngle;
    private FocusView viewFocus;
    private RelativeLayout takePhotoLayout;
    private RelativeLayout rl_close;
    private RelativeLayout take_photo_container;


    /**
     * Registers on the bus before any view work, so a type 1 result posted later can close this
     * screen.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subjective_psdk_takephoto_activity);
        //注册
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        //去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //初始化view
        initView();

        //添加事件
        addEvent();
    }

    /**
     * Binds the views, defers the permission request and camera setup, and starts orientation
     * tracking.
     */
    public void initView() {
        tip = (TextView) findViewById(R.id.tip);//提示信息
        lightTip = (ImageView) findViewById(R.id.light_tip);//关闭环境闪光灯提示
        lamplight = (ImageView) findViewById(R.id.lamplight);//闪光灯
        btnAlbum = (ImageView) findViewById(R.id.btn_album);//打开相册
        btnClose = (ImageView) findViewById(R.id.btn_close);//关闭拍照页面
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);//关闭拍照页面
        btnShutter = (ImageView) findViewById(R.id.btn_shutter);//拍照按钮
        lightTipLeft = (ImageView) findViewById(R.id.light_tip_left);//关闭环境闪光灯提示
        lightTipRight = (ImageView) findViewById(R.id.light_tip_right);//关闭环境闪光灯提示
        alpha = (ImageView) findViewById(R.id.alpha);//光线暗提示光效
        viewFocus = (FocusView) findViewById(R.id.view_focus);//对焦view
        takePhotoLayout = findViewById(R.id.take_photo_layout);
        take_photo_container = findViewById(R.id.take_photo_container);

        // Posting defers the permission request and camera creation until the layout's message
        // queue runs, instead of doing them inside onCreate.
        takePhotoLayout.post(new Runnable() {
            @Override
            public void run() {
                //请求权限并初始化摄像头
                requestPermission();
            }
        });


        //屏幕方向监听
        mOrientationListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(int orientation) {
                // Buckets raw degrees into a snap angle only within a 10-degree band of each axis.
                // For example, 85 gives 90 and 45 gives -1, which is ignored, so tilts between
                // axes keep the current layout.
                if (orientation == ORIENTATION_UNKNOWN) return;
                int newOrientation; //0,90,180,270
                if (orientation > 350 || orientation < 10)
                    newOrientation = 0;
                else if (orientation > 80 && orientation < 100)
                    newOrientation = 90;
                else if (orientation > 170 && orientation < 190)
                    newOrientation = 180;
                else if (orientation > 260 && orientation < 280)
                    newOrientation = 270;
                else {
                    newOrientation = -1;
                }
                if (newOrientation == -1) return;
                // 180 is never adopted, so upside-down holding leaves the controls as they were,
                // and an unchanged angle triggers no animation.
                if (newOrientation != mOrientation && newOrientation != 180) {
                    //播放动画切换
                    rotateView(mOrientation, newOrientation);
                    mOrientation = newOrientation;
                }
            }
        };
        // Devices without an orientation sensor keep the listener off, so the controls stay at
        // angle 0.
        if (mOrientationListener.canDetectOrientation()) {
            mOrientationListener.enable();
        } else {
            mOrientationListener.disable();
        }

    }

    /**
     * Guards against the posted runnable firing after the screen has started closing, since the
     * success path builds views and starts the camera.
     */
    private void requestPermission() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        ArrayList<PermissionBean> permissionItems= new ArrayList<PermissionBean>() {
            {
                add(new PermissionBean(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, getResources().getString(R.string.permission_write_external_storage),
                        String.format(getResources().getString(R.string.permission_to_apply_for), getResources().getString(R.string.permission_write_external_storage)),
                        getResources().getString(R.string.permission_camera_head_sd)));
            }
        };

        // On grant, the preview is created and started. On denial, only a toast is shown, and
        // takePhoto asks again later because cameraPreview stays null.
        GZBPermission.requestPermission(this,permissionItems,()->{
            initCameraPreview();
            cameraPreview.onStart();
        },(denyPermission, isNoAsk)->{
            Toast.makeText(this,"未授予权限，请到设置中授予权限",Toast.LENGTH_SHORT).show();
        }, true, true, 1);
    }

    /**
     * Replaces any previous preview with a new CameraPreviewManager. Index 0 puts it behind the
     * controls in the container, and the focus view and listener are wired before it starts.
     */
    private void initCameraPreview() {
        if(takePhotoLayout == null) return;
        take_photo_container.removeView(cameraPreview);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.MATCH_PARENT);
        cameraPreview = new CameraPreviewManager(this);
        cameraPreview.setFocusView(viewFocus);
        take_photo_container.addView(cameraPreview,0,params);
        cameraPreview.setCameraListener(TakePhotoActivity.this);
    }

    /**
     * A failure inside RotaViewHelper is printed and leaves rotateAngle at its prior value. The
     * low-light tip is then re-shown for the new angle only while the flash is off.
     */
    private void rotateView(int mOrientation, int newOrientation) {
        try {
            rotateAngle = new RotaViewHelper().rotate(mOrientation, newOrientation, TakePhotoActivity.this,
                    lamplight, btnAlbum, btnClose, btnShutter, tip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isLowLight && !mFlashLightState)
            showLightTip();
    }


    /**
     * Shows one of three tip images by rotateAngle: 0 is the centre tip, 90 the left one and 270
     * the right one. Any other value leaves visibility unchanged.
     */
    private void showLightTip() {
        if (rotateAngle == 0) {
            lightTip.setVisibility(View.VISIBLE);
            lightTipLeft.setVisibility(View.GONE);
            lightTipRight.setVisibility(View.GONE);
        } else if (rotateAngle == 90) {
            lightTipLeft.setVisibility(View.VISIBLE);
            lightTip.setVisibility(View.GONE);
            lightTipRight.setVisibility(View.GONE);
        } else if (rotateAngle == 270) {
            lightTipRight.setVisibility(View.VISIBLE);
            lightTipLeft.setVisibility(View.GONE);
            lightTip.setVisibility(View.GONE);
        }
    }

    /**
     * 添加点击事件
     */
    public void addEvent() {
        //关闭预览
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //关闭预览
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        //点击拍照
        btnShutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });

        //闪光灯
        lamplight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cameraPreview == null) return;
                // The icon is chosen from the state before toggling, so turning the light on shows
                // the on icon, and the flag flips only after the preview is told.
                if (mFlashLightState) {
                    Glide.with(TakePhotoActivity.this).load(R.drawable.subjective_psdk_photo_off).into(lamplight);
                } else {
                    Glide.with(TakePhotoActivity.this).load(R.drawable.subjective_psdk_ic_photo_on).into(lamplight);
                }
                cameraPreview.turnLightOn(!mFlashLightState);
                mFlashLightState = !mFlashLightState;
            }
        });

        //打开相册
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<PermissionBean> permissionItems= new ArrayList<PermissionBean>() {
                    {
                        add(new PermissionBean(new String[]{
                                android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        }, getResources().getString(R.string.permission_write_external_storage),
                                String.format(getResources().getString(R.string.permission_to_apply_for), getResources().getString(R.string.permission_write_external_storage)),
                                getResources().getString(R.string.permission_camera_head_sd)));
                    }
                };

                // On grant, opens the system document picker for any image type with request code
                // 1. The result arrives in onActivityResult.
                GZBPermission.requestPermission(TakePhotoActivity.this,permissionItems,()->{
                    Intent intent =
                            new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    // 指定请求的内容被作为可打开的文件处理
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    startActivityForResult(intent, 1);
                },(denyPermission, isNoAsk)->{
                    Toast.makeText(TakePhotoActivity.this,"未授予权限，请到设置中授予权限",Toast.LENGTH_SHORT).show();
                }, true, true, 1);

            }
        });
    }

    /**
     * Without a preview, the shutter press retries the permission flow, which creates and starts
     * the camera, instead of capturing.
     */
    private void takePhoto() {
        if (cameraPreview == null) {
            requestPermission();
            return;
        }

        ArrayList<PermissionBean> permissionItems= new ArrayList<PermissionBean>() {
            {
                add(new PermissionBean(new String[]{
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                }, getResources().getString(R.string.permission_write_external_storage),
                        String.format(getResources().getString(R.string.permission_to_apply_for), getResources().getString(R.string.permission_write_external_storage)),
                        getResources().getString(R.string.permission_camera_head_sd)));
            }
        };

        // The capture result is delivered asynchronously through onTakePhoto.
        GZBPermission.requestPermission(this,permissionItems,()->{
            cameraPreview.takePicture();
        },(denyPermission, isNoAsk)->{
            Toast.makeText(this,"未授予权限，请到设置中授予权限",Toast.LENGTH_SHORT).show();
        }, true, true, 1);

    }

    /**
     * Handles any successful result carrying a Uri, whatever the request code. Any exception in
     * reading or decoding is printed and the pick is dropped.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                if (data.getData() != null) {
                    Uri uri = data.getData();
                    String filePathByUri = UriToFilePath.getFilePathByUri(TakePhotoActivity.this,
                            uri);
                    // EXIF rotation is read from the resolved file path so the decoded bitmap can
                    // be turned upright before saving.
                    int degree = CommonUtil.readPictureDegree(filePathByUri);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // With inJustDecodeBounds set, the decode returns no pixels and only fills
                    // outWidth and outHeight. The stream is reopened below because this pass
                    // consumes it.
                    options.inJustDecodeBounds = true;
                    Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(uri), null, options);
                    // File size in KB: a file over 1024 KB, or either side over 1080 px, is saved
                    // at JPEG quality 80 instead of 100.
                    long length = CommonUtil.getFileSize(filePathByUri) / 1024;
                    boolean isNeedCompress = false;
                    if (length > 1024 || options.outWidth > 1080 || options.outHeight > 1080) {
                        isNeedCompress = true;
                    }
                    // The sample size is computed from the bounds pass before the real decode,
                    // which then loads a power-of-two-reduced bitmap.
                    options.inSampleSize = calculateInSampleSize(options, 1080, 1080);
                    options.inJustDecodeBounds = false;
                    Bitmap sampledBitmap = BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(uri), null, options);
                    compressImgToSearch(Utils.rotate(sampledBitmap, degree), false, isNeedCompress, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a power-of-two sample size starting from half of each dimension. It doubles only
     * while both halved sides still exceed their limits. For example, 4000x3000 with 1080 limits
     * gives halves 2000 and 1500; at 1 both exceed 1080, so it becomes 2, and at 2 the width 1000
     * fails, so the result is 2. For 4000x1000, the half height 500 never exceeds, so the result
     * stays 1.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int maxLength, int maxHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > maxLength || height > maxHeight) {
            int widthRatio = width / 2;
            int heightRatio = height / 2;
            while ((widthRatio / inSampleSize) > maxLength && (heightRatio / inSampleSize) > maxHeight) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Camera captures are always saved at quality 80, and isCamera forwards rotateAngle to the
     * cropper.
     */
    @Override
    public void onTakePhoto(Bitmap bitmap) {
        compressImgToSearch(bitmap, true, true, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        EventBus.getDefault().post(new CameraBean(2, ""));
    }

    /**
     * A true value means low light: the tip, overlay and pulse start only while the flash is off.
     * A false value hides the overlay and all three tip images.
     */
    @Override
    public void onBrightnessCallback(boolean value) {
        if (value) {
            if (!mFlashLightState) {
                showLightTip();
                isLowLight = true;
                alpha.setVisibility(View.VISIBLE);
                startLightAnim();
            }
        } else {
            showLightTip();
            isLowLight = false;
            alpha.setVisibility(View.GONE);
            lightTip.setVisibility(View.GONE);
            lightTipLeft.setVisibility(View.GONE);
            lightTipRight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

    }

    /**
     * Reports no extra rotation to the preview manager.
     */
    @Override
    public int getRotate() {
        return 0;
    }

    /**
     * Saves the bitmap into the cache directory under a random UUID name, so repeated shots never
     * overwrite each other. If saving fails, it shows a toast and opens nothing. The fromAlbum
     * flag travels with the intent in either case.
     */
    private void compressImgToSearch(Bitmap bitmap, boolean isCamera, boolean isCompress, boolean fromAlbum) {
        String folderPath = null;
        String resultImgName = UUID.randomUUID() + ".jpg";
        File tempFile_crop = new File(getAbleCacheDir(this), resultImgName);
        folderPath = tempFile_crop.getAbsolutePath();
        File file = saveBitmap(bitmap, folderPath, isCompress);
        if (file == null) {
            Toast.makeText(this, "图片获取失败，请重新选择", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, CropperActivity.class);
        intent.putExtra("fromAlbum", fromAlbum);
        if (isCamera) {
            intent.putExtra("param", rotateAngle);
        }
        intent.putExtra(PARAM_FILE_PATH, tempFile_crop.getAbsolutePath());
        startActivity(intent);
        // saveBitmap has normally recycled the bitmap already, so this check only recycles it when
        // saving returned early.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * Writes bm as JPEG at quality 80 or 100 and recycles it after a successful write. Any
     * exception is printed and null is returned, which callers treat as failure.
     */
    public static File saveBitmap(Bitmap bm, String path, boolean isCompress) {
        File f = new File(path);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            if (isCompress) {
                bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            } else {
                bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            }
            bos.flush();
            bos.close();
            if (bm != null && !bm.isRecycled()) {
                bm.recycle();
                bm = null;
            }
            return f;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers the app's external cache when shared storage reports mounted, and otherwise falls
     * back to the internal cache directory.
     */
    public static File getAbleCacheDir(Context context) {
        if (isExternalStorageWritable()) {
            return context.getExternalCacheDir();
        } else {
            return context.getCacheDir();
        }
    }


    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Rebuilds the preview only after a real pause of an existing preview. The first start is left
     * to the permission callback.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (cameraPreview != null && isPause) {
            try {
                restartCameraPreview();
            } catch (Exception e) {
                restartCameraPreview();
            }
        }
    }

    /**
     * Creates a new preview through initCameraPreview, re-attaches this listener and starts it.
     */
    private void restartCameraPreview() {
        initCameraPreview();
        if (cameraPreview != null) {
            cameraPreview.setCameraListener(this);
            cameraPreview.onStart();
        }
    }

    /**
     * Pulses the dark overlay's alpha between 0 and 1 every 1500 ms with infinite reverse repeats.
     * The set is kept in a field so it can be cancelled on restart or destroy.
     */
    private void startLightAnim() {
        // One low-light animation runs at a time.
        if (lightAnimatorSet != null) lightAnimatorSet.cancel();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(alpha, "alpha", 0f, 1f);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animator1.setRepeatMode(ValueAnimator.REVERSE);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(alpha, "alpha", 1f, 0f);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animator2.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);
        animatorSet.setDuration(1500);
        animatorSet.start();
        lightAnimatorSet = animatorSet;
    }

    /**
     * Turns the flash off and resets its icon and flag before stopping, so the light is not left
     * on and the state matches on return.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (cameraPreview != null) {
            if (mFlashLightState) {//关灯
                cameraPreview.turnLightOn(false);
                Glide.with(this).load(R.drawable.subjective_psdk_photo_off).into(lamplight);
                mFlashLightState = !mFlashLightState;
            }
            cameraPreview.stopCamera();
            cameraPreview.onStop();
            isPause = true;
        }
    }


    /**
     * Delivered on the main thread: a CameraBean of type 1 closes this screen, and other types are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void commitResult(CameraBean msgBean) {
        if (msgBean.type == 1) {
            finish();
        }
    }


    /**
     * Releases the preview, stops the pulse and orientation tracking, and unregisters from the bus
     * so no event reaches the destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (cameraPreview != null) cameraPreview.onDestroy();
        if (lightAnimatorSet != null) lightAnimatorSet.cancel();
        if (mOrientationListener != null) mOrientationListener.disable();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
