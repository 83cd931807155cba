/*
 * Shows a saved photo in a crop view, lets the user rotate it and confirm, then uploads the
 * cropped image and sets it as the logged-in user's avatar. onCreate reads a file path, a rotation
 * angle and an album flag from the intent, loads the bitmap, and turns the tip and buttons to
 * match the angle. Confirming saves the crop to a cache file, points filePath at it and starts the
 * upload. On upload success the remote URL goes to updateUserInfo together with the other profile
 * fields from the shared login bean. On server success the bean's avatar is updated and saved, a
 * CameraBean event is posted and the activity closes.
 */
package com.ixtatix.telletec.camera.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telletec.commom.bean.FileUploadSuccessModule;
import com.telletec.commom.bean.LoginBean;
import com.telletec.commom.constant.CommonConstant;
import com.telletec.net.bean.ClHttpException;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.app.GZBApp;
import com.ixtatix.telletec.camera.bean.CameraBean;
import com.ixtatix.telletec.camera.camera.callback.OnTouchCallback;
import com.ixtatix.telletec.camera.camera.widget.CropImageView;
import com.ixtatix.telletec.camera.util.CommonUtil;
import com.ixtatix.telletec.camera.util.Utils;
import com.ixtatix.telletec.interfaces.NetCallback;
import com.ixtatix.telletec.request.NetRequest;
import com.ixtatix.telletec.utils.AliYunFileHelper;
import com.ixtatix.telletec.utils.CommonUtils;
import com.ixtatix.telletec.utils.ToastUtil;
import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class CropperActivity extends AppCompatActivity {

    private boolean isFirstCropUpload = true;
    /**
     * Intent extra keys that callers use when starting this screen; the file path is read under a
     * literal key instead.
     */
    public static final String FROMALBUM = "fromAlbum";
    public static final String PARAM = "param";

    private CropImageView cropImageView;
    private ImageView btn_rotate, btnComplete, btnTakePhotoAgain;
    private String filePath;
    private boolean isFirst;
    private TextView tip;
    /**
     * Degrees of device turn passed in by the caller; only 90 and 270 move the tip, and any other
     * nonzero value only rotates the views.
     */
    private int rotateAngle;
    private boolean isFromAlbum;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subjective_psdk_takephoto_crop);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        filePath = getIntent().getStringExtra("param_file_path");
        rotateAngle = getIntent().getIntExtra(CropperActivity.PARAM, 0);
        isFromAlbum = getIntent().getBooleanExtra(CropperActivity.FROMALBUM, false);
        tip = (TextView) findViewById(R.id.tip);
        btnTakePhotoAgain = (ImageView) findViewById(R.id.btn_take_photo_again);
        btnComplete = (ImageView) findViewById(R.id.btn_complete);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        btn_rotate = (ImageView) findViewById(R.id.btn_rotate);
        showImage();
        // A nonzero angle means the screen is shown turned, so the tip, buttons and crop padding
        // are set up for that.
        if (rotateAngle != 0) {
            tip.setRotation(rotateAngle);
            if (rotateAngle == 90) {
                // For 90 the tip moves left by half the screen width minus 20dp and up by half of
                // the height minus 100dp; with width 1080, height 1920, dpToPx(20) of 60 and
                // dpToPx(100) of 300, that gives -480 and -810.
                ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(tip, "translationX",
                        0, -(Utils.getWidthInPx(this) / 2.0f - CommonUtil.dpToPx(20)));
                ObjectAnimator topAnimator = ObjectAnimator.ofFloat(tip, "translationY",
                        0, -(Utils.getHeightInPx(this) - CommonUtil.dpToPx(100)) / 2);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(leftAnimator, topAnimator);
                // A 15 ms duration makes the move look instant.
                animatorSet.setDuration(15);
                animatorSet.start();
            } else if (rotateAngle == 270) {
                // Mirror of the 90 case: same upward shift, but the tip moves right instead of
                // left.
                ObjectAnimator leftAnimator = ObjectAnimator.ofFloat(tip, "translationX",
                        0, Utils.getWidthInPx(this) / 2.0f - CommonUtil.dpToPx(20));
                ObjectAnimator topAnimator = ObjectAnimator.ofFloat(tip, "translationY",
                        0, -(Utils.getHeightInPx(this) - CommonUtil.dpToPx(100)) / 2);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(leftAnimator, topAnimator);
                animatorSet.setDuration(15);
                animatorSet.start();
            }
            btnTakePhotoAgain.setRotation(rotateAngle);
            btnComplete.setRotation(rotateAngle);
            // Turned layouts get wide side padding and little vertical padding; the upright case
            // below does the reverse.
            cropImageView.setHorizontalPaddingRatio(0.25f);
            cropImageView.setVerticalPaddingRatio(0.015f);
        } else {
            cropImageView.setVerticalPaddingRatio(0.1f);
            cropImageView.setHorizontalPaddingRatio(0);
        }
        addEvent();
    }

    private void showImage() {
        try {
            cropImageView.setGuidelines(0);
            // decodeFile loads the whole file at full size and returns null if it can't be
            // decoded.
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            cropImageView.setImageBitmap(bitmap);
        } catch (Exception e) {
        }
    }

    /**
     * 事件处理
     */
    public void addEvent() {
        btnComplete.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The turned photo, cut to the frame, is what is uploaded.
                        String cropped = new File(getCacheDir(), "avatar_crop.jpg").getPath();
                        // If saving the crop returns null, filePath keeps the uncropped source and
                        // that file is uploaded instead.
                        if (CommonUtils.saveBitmap(cropImageView.getCroppedImage(), cropped) != null) {
                            filePath = cropped;
                        }
                        upLoadAliyun();
                    }
                }
        );
        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap adds another 90 degrees to the current image rotation.
                cropImageView.rotateImage(90);
            }
        });
        btnTakePhotoAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to whatever started this screen; the back key below instead opens
                // TakePhotoActivity explicitly.
                finish();
            }
        });

        cropImageView.setOnTouchCallback(new OnTouchCallback() {
            @Override
            public void callback() {
                // Becomes true on the first touch of the crop view and stays true.
                if (!isFirst) isFirst = true;
            }
        });
    }

    private void upLoadAliyun() {
        ToastUtil.showToastShort(this, "上传图片中..");
        // The listener is attached through initData before getAliYunToken is called on the
        // returned helper to begin the upload.
        AliYunFileHelper.getInstance().initData(filePath, new AliYunFileHelper.AliYunUploadListener() {
            @Override
            public void success(FileUploadSuccessModule fileUploadBean) {
                LoginBean loginUser = CommonConstant.loginBean;
                // With no logged-in bean the uploaded URL is not sent anywhere and the screen
                // stays open.
                if (loginUser != null)
                    updateUserInfo(fileUploadBean.getRemoteURL(), loginUser.examLocal, loginUser.examType, loginUser.nickName, loginUser.phone);
            }

            @Override
            public void progress(long progress, long total) {

            }

            @Override
            public void failure(String key, String url) {

            }
        }).getAliYunToken();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, TakePhotoActivity.class));
        finish();
    }

    private void updateUserInfo(String avatar, String examLocal, int examType, String nickName, String phone) {
        // Sends the new avatar along with the current profile fields, so those fields are sent
        // back with their present values.
        NetRequest.INSTANCE.updateUserInfo(avatar, examLocal, examType, nickName, phone, new NetCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                // Results that arrive after the activity has begun finishing are ignored; the
                // toasts use the application context.
                if (!isFinishing()) {
                    // The local bean changes only after the server accepts the update, then it is
                    // saved so the new avatar persists.
                    CommonConstant.loginBean.avatar = avatar;
                    CommonUtils.save(CommonConstant.loginBean);
                    ToastUtil.showToastShort(GZBApp.context, "修改头像成功");
                    // Lets other EventBus subscribers pick up the new avatar URL before this
                    // screen closes.
                    EventBus.getDefault().post(new CameraBean(1, avatar));
                    finish();
                }
            }

            @Override
            public void onError(ClHttpException e, String msg) {
                if (!isFinishing()) {
                    ToastUtil.showToastShort(GZBApp.context, msg);
                }
            }
        });
    }
}
