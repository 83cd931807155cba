/*
 * Builds the app's pop-up dialogs through one lazily created instance that keeps only the latest
 * Dialog in a field. Each show method inflates a layout and calls setCommonTransparentDialogAttr,
 * which reaches setCommonDialogAttr. That method dismisses the previous dialog, creates a
 * DialogIntercept and shows it, then sets its content, size and background. The show method then
 * fills the views and attaches click handlers that dismiss only while the activity owning the
 * dialog is alive. getInstance registers destroyInstance with DestroyDialogNewUtils, so other code
 * can drop the instance without holding a reference to it.
 */
package com.ixtatix.telletec.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telletec.commom.Logger;
import com.telletec.commom.StringUtils;
import com.telletec.commom.bean.CourseDetailBean;
import com.telletec.commom.constant.CommonConstant;
import com.ixtatix.telletec.R;
import com.ixtatix.telletec.adapter.DialogDownloadCourseCatalogAdapter;
import com.ixtatix.telletec.app.GZBApp;
import com.ixtatix.telletec.interfaces.RandomInterface;
import com.ixtatix.telletec.utils.CommonUtils;
import com.telletec.commom.ScreenUtil;
import com.ixtatix.telletec.utils.ToastUtil;
import com.ixtatix.telletec.utils.WebViewManger;
import com.share.ShareTool;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.SoftReference;
import java.util.concurrent.atomic.AtomicReference;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class DialogNewUtils {

    /**
     * The shared instance; null before the first getInstance call and again after destroyInstance.
     */
    private static DialogNewUtils dialogUtils;
    /**
     * The dialog most recently built by setCommonDialogAttr; each show call replaces it, and
     * dismissDialog plus the inline click handlers read this field at click time, so they act on
     * whichever dialog is newest then.
     */
    private Dialog dialog = null;
    /**
     * Window of that latest dialog, reassigned on every setCommonDialogAttr call.
     */
    Window dialogWindow;

    /**
     * Dismisses the current dialog only if it is showing, printing rather than throwing any
     * failure.
     */
    private Runnable runnable = () -> {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };

    private DialogNewUtils() {
    }

    /**
     * 单例获取实例
     *
     * @return
     */
    public static synchronized DialogNewUtils getInstance() {
        // The method is synchronized so two first calls cannot create two instances; the callback
        // is registered only when an instance is made, so after destroyInstance the next call
        // builds a fresh one and registers again.
        if (dialogUtils == null) {
            dialogUtils = new DialogNewUtils();
            DestroyDialogNewUtils.setCallBack(() -> destroyInstance());
        }
        return dialogUtils;
    }

    public static void destroyInstance() {
        // Clears the static reference only; a dialog that is showing stays up, and code still
        // holding the old instance can keep using it.
        if (dialogUtils != null) {
            dialogUtils = null;
        }
    }

    /**
     * 弹框---->动态设置xml代码
     *
     * @return
     */
    public Dialog setCommonTransparentDialogAttr(Activity activity, boolean isTransparent, View dialogView, boolean isCanceledOnTouchOutside,
                                                 int xml_width, int xml_height) {
        // Shortcut for a non-fullscreen dialog with no background resource and no dismiss
        // listener; widths and heights are in dp, and 0 picks WRAP_CONTENT.
        return setCommonDialogAttr(activity, false, isTransparent,
                dialogView, 0, isCanceledOnTouchOutside, xml_width, xml_height, null);
    }


    /**
     * @param isFullscreen             弹框是否充满整个屏幕
     * @param isTransparent            是否使用透明样式
     * @param isCanceledOnTouchOutside 点击外部是否可取消
     */
    public Dialog setCommonDialogAttr(Activity activity, boolean isFullscreen, boolean isTransparent, View dialogView, int backgroundId,
                                      boolean isCanceledOnTouchOutside, int xml_width, int xml_height, DialogInterface.OnDismissListener onDismissListener) {
        // 创建自定义样式dialog
        dismissDialog();
        // The previous dialog was dismissed just above because the field now gets the new one, and
        // the old one could no longer be reached through dismissDialog; isTransparent picks
        // between the two styles.
        int fitstyle = isTransparent ? R.style.bcm_new_transparent_customDialogStyle
                : R.style.bcm_New_CustomDialogStyle;
        // DialogIntercept drops the down event of a quick repeated tap, so buttons wired later are
        // not triggered twice by a double click.
        dialog = new DialogIntercept(activity, fitstyle);
        // 之前防止找不到Activity 导致的空窗口异常，现增加调用此方法传递Activity 进行保存，以防后续找不到Activity导致的异常
        // 因此需要通过dialog.getOwnerActivity() 获取当前dialog 设置在传入dialog 的Activity，来进行判断，当前Activity不
        // 存在，或者finishing时dialog不显示
        dialog.setOwnerActivity(activity);
        // The dialog is shown before its content and layout are set, so those later calls update a
        // window that is already visible; with a null or finishing activity it is configured but
        // never shown.
        if (activity != null && !activity.isFinishing() && !dialog.isShowing()) {
            showDialog(dialog);
        }
        dialogWindow = dialog.getWindow();
        dialogWindow.setContentView(dialogView);

        // 0 means keep the style's own background.
        if (backgroundId != 0) {
            dialogWindow.setBackgroundDrawableResource(backgroundId);
        }

        // 设置Window的Layout属性
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        // Fullscreen takes the whole width and 10 less than ScreenUtil.getScreenHeight; otherwise
        // each dimension above 0 goes through ScreenUtil.dip2px, for example 280 by 147 from
        // showDialogWithButton, while 0, as in showRandomDialog's height, gives WRAP_CONTENT.
        if (isFullscreen) {
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = ScreenUtil.getScreenHeight(activity) - 10;
        } else {
            if (xml_width > 0) {
                lp.width = ScreenUtil.dip2px(activity, xml_width);
            } else {
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            if (xml_height > 0) {
                lp.height = ScreenUtil.dip2px(activity, xml_height);
            } else {
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            // Non-fullscreen dialogs always get the transparent drawable here, which replaces any
            // backgroundId set above, so backgroundId only lasts in fullscreen mode.
            dialogWindow.setBackgroundDrawable(activity.getDrawable(R.drawable.bcm_transparent));
        }
        lp.gravity = Gravity.CENTER;
        // The changed attributes take effect only once written back with setAttributes.
        dialog.getWindow().setAttributes(lp);

        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        // A null listener leaves the new dialog with none.
        if (onDismissListener != null) {
            dialog.setOnDismissListener(onDismissListener);
        }

        return dialog;
    }

    private void showDialog(Dialog dialog) {
        // Null is ignored, and an exception from show is logged with Logger.d and dropped, so the
        // caller goes on configuring the dialog.
        if (dialog == null) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            Logger.d("DialogUtils" + e.getMessage());
        }
    }


    public void dismissDialog() {
        // Acts on the field, not on a given dialog; the field is not cleared, so later calls
        // dismiss the same dialog again, which Android treats as a no-op once it is gone.
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            Logger.d("DialogUtils" + e.getMessage());
        }
    }

    /**
     * @param params 带参数点击事件
     */
    private void setClick(Dialog dialog, View.OnClickListener listener, View... params) {
        // Each view gets the same wrapper: it checks the owner of the dialog passed in, then
        // dismisses the current field dialog, and only then calls listener with the clicked view;
        // if the owner is null or finishing, neither happens, and a null listener just dismisses.
        for (View v : params) {
            v.setOnClickListener(view -> {
                Activity ownerActivity = dialog.getOwnerActivity();
                // 基于当前dialog实例，判断当前dialog创建时候的Activity是否finish,如果是则不执行dismiss 操作
                if (ownerActivity == null || ownerActivity.isFinishing()) {
                    return;
                }
                dismissDialog();
                if (listener != null) {
                    listener.onClick(view);
                }

            });
        }
    }


    /**
     * 两个按钮的提示框
     *
     * @param content         提示内容
     * @param cancel          左边按钮文字
     * @param sure            右边按钮文字
     * @param isShowCloseIcon 是否显示关闭框
     * @param listener        点击事件
     */
    public void showDialogWithButton(Activity activity, String content, String secondContent, String cancel, String sure, boolean isShowCloseIcon,
                                     boolean isShowCancelText, View.OnClickListener listener) {
        try {
            // The soft reference is read right away, while the activity argument still holds the
            // activity strongly, so get returns it here.
            SoftReference<Activity> softActivity = new SoftReference<>(activity);
            View dialogView = LayoutInflater.from(softActivity.get()).inflate(R.layout
                    .dialog_two_button_layout, null);
            // 280 by 147 dp, not cancelable by tapping outside.
            dialog = setCommonTransparentDialogAttr(softActivity.get(), false, dialogView, false, 280, 147);

            ImageView iconCloseImg = dialogView.findViewById(R.id.iconCloseImg);
            TextView dialog_cancle_txv = dialogView.findViewById(R.id.dialog_cancle_txv);
            TextView dialog_sure_txv = dialogView.findViewById(R.id.dialog_sure_txv);

            if (isShowCloseIcon) {
                iconCloseImg.setVisibility(View.VISIBLE);
            } else {
                iconCloseImg.setVisibility(View.GONE);
            }
            if (isShowCancelText) {
                dialog_cancle_txv.setVisibility(View.VISIBLE);
            } else {
                dialog_cancle_txv.setVisibility(View.GONE);
            }
            TextView txv_dialog_content = dialogView.findViewById(R.id.txv_dialog_content);
            TextView secondContent2 = dialogView.findViewById(R.id.secondContent);
            txv_dialog_content.setText(StringUtils.getFiltedNullStr(content));
            secondContent2.setText(StringUtils.getFiltedNullStr(secondContent));
            dialog_cancle_txv.setText(StringUtils.getFiltedNullStr(cancel));
            dialog_sure_txv.setText(StringUtils.getFiltedNullStr(sure));

            // All three views share listener, which gets the clicked view and can tell them apart
            // by id; the close icon and cancel text are still wired when hidden.
            setClick(dialog, listener, iconCloseImg, dialog_cancle_txv, dialog_sure_txv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 随机刷题
     *
     * @param title
     */
    public void showRandomDialog(Activity activity, String title, boolean isHide, RandomInterface runnable) {
        try {
            SoftReference<Activity> softActivity = new SoftReference<>(activity);
            View dialogView = LayoutInflater.from(softActivity.get()).inflate(R.layout
                    .dialog_random_layout, null);
            // Height 0 lets the dialog wrap its content, which matters when isHide removes the
            // logic section.
            dialog = setCommonTransparentDialogAttr(softActivity.get(), false, dialogView, false, 345, 0);

            ImageView iconCloseImg = dialogView.findViewById(R.id.iconCloseImg);
            TextView allSubjectTv = dialogView.findViewById(R.id.allSubjectTv);
            TextView zhentiTv = dialogView.findViewById(R.id.zhentiTv);
            TextView noZhentiTv = dialogView.findViewById(R.id.noZhentiTv);
            TextView allLogicTv = dialogView.findViewById(R.id.allLogicTv);
            TextView questionLogicTv = dialogView.findViewById(R.id.questionLogicTv);
            TextView judgeLogicTv = dialogView.findViewById(R.id.judgeLogicTv);
            Button shuatiBtn = dialogView.findViewById(R.id.shuatiBtn);

            View centerLine = dialogView.findViewById(R.id.centerLine);
            View logicLayout = dialogView.findViewById(R.id.logicLayout);

            // Hiding the logic section leaves logicType at its default "2".
            if (isHide) {
                centerLine.setVisibility(View.GONE);
                logicLayout.setVisibility(View.GONE);
            }

            TextView titleTv = dialogView.findViewById(R.id.titleTv);
            titleTv.setText(StringUtils.getFiltedNullStr(title));

            //默认全部
            allSubjectTv.setSelected(true);
            allLogicTv.setSelected(true);

            // The close icon only dismisses, through setClick with no listener; it never calls
            // runnable.
            setClick(dialog, null, iconCloseImg);

            // 两种类型默认均为 "2"（全部）
            AtomicReference<String> subjectType = new AtomicReference<>("2");
            // Lambdas can only capture effectively final locals, so the chosen values live in
            // AtomicReference holders; subject uses "2", "1", "0" for allSubjectTv, zhentiTv,
            // noZhentiTv, and logic uses "2", "0", "1" for allLogicTv, questionLogicTv,
            // judgeLogicTv.
            AtomicReference<String> logicType = new AtomicReference<>("2");

            View.OnClickListener clickListener = v -> {
                // Each option sets its group's value and selects only its own view in that group,
                // so each row acts as a single choice; for example, tapping zhentiTv, then
                // judgeLogicTv, then shuatiBtn calls getParams("1", "1").
                switch (v.getId()){
                    case R.id.allSubjectTv:
                        subjectType.set("2");
                        allSubjectTv.setSelected(true);
                        zhentiTv.setSelected(false);
                        noZhentiTv.setSelected(false);
                        break;
                    case R.id.zhentiTv:
                        subjectType.set("1");
                        allSubjectTv.setSelected(false);
                        zhentiTv.setSelected(true);
                        noZhentiTv.setSelected(false);
                        break;
                    case R.id.noZhentiTv:
                        subjectType.set("0");
                        allSubjectTv.setSelected(false);
                        zhentiTv.setSelected(false);
                        noZhentiTv.setSelected(true);
                        break;
                    case R.id.allLogicTv:
                        logicType.set("2");
                        allLogicTv.setSelected(true);
                        questionLogicTv.setSelected(false);
                        judgeLogicTv.setSelected(false);
                        break;
                    case R.id.questionLogicTv:
                        logicType.set("0");
                        allLogicTv.setSelected(false);
                        questionLogicTv.setSelected(true);
                        judgeLogicTv.setSelected(false);
                        break;
                    case R.id.judgeLogicTv:
                        logicType.set("1");
                        allLogicTv.setSelected(false);
                        questionLogicTv.setSelected(false);
                        judgeLogicTv.setSelected(true);
                        break;
                    case R.id.shuatiBtn:
                        // runnable gets the values before the owner check, so it runs even when
                        // the activity is finishing, in which case the dialog is left open.
                        runnable.getParams(subjectType.get(), logicType.get());

                        Activity ownerActivity = dialog.getOwnerActivity();
                        // 基于当前dialog实例，判断当前dialog创建时候的Activity是否finish,如果是则不执行dismiss 操作
                        if (ownerActivity == null || ownerActivity.isFinishing()) {
                            return;
                        }
                        dismissDialog();
                        break;
                }
            };

            // One listener serves the button and all six options, switching on the clicked view's
            // id.
            shuatiBtn.setOnClickListener(clickListener);
            allSubjectTv.setOnClickListener(clickListener);
            zhentiTv.setOnClickListener(clickListener);
            noZhentiTv.setOnClickListener(clickListener);
            allLogicTv.setOnClickListener(clickListener);
            questionLogicTv.setOnClickListener(clickListener);
            judgeLogicTv.setOnClickListener(clickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Same as showDialogWithButton, without the second content line and using the
     * dialog_two_button_content_layout layout.
     */
    public void showDialogContent(Activity activity, String content, String cancel, String sure, boolean isShowCloseIcon,
                                  boolean isShowCancelText, View.OnClickListener listener) {
        try {
            SoftReference<Activity> softActivity = new SoftReference<>(activity);
            View dialogView = LayoutInflater.from(softActivity.get()).inflate(R.layout
                    .dialog_two_button_content_layout, null);
            dialog = setCommonTransparentDialogAttr(softActivity.get(), false, dialogView, false, 280, 147);
            ImageView iconCloseImg = dialogView.findViewById(R.id.iconCloseImg);
            TextView dialog_cancle_txv = dialogView.findViewById(R.id.dialog_cancle_txv);
            TextView dialog_sure_txv = dialogView.findViewById(R.id.dialog_sure_txv);

            if (isShowCloseIcon) {
                iconCloseImg.setVisibility(View.VISIBLE);
            } else {
                iconCloseImg.setVisibility(View.GONE);
            }
            if (isShowCancelText) {
                dialog_cancle_txv.setVisibility(View.VISIBLE);
            } else {
                dialog_cancle_txv.setVisibility(View.GONE);
            }
            TextView txv_dialog_content = dialogView.findViewById(R.id.txv_dialog_content);
            txv_dialog_content.setText(StringUtils.getFiltedNullStr(content));
            dialog_cancle_txv.setText(StringUtils.getFiltedNullStr(cancel));
            dialog_sure_txv.setText(StringUtils.getFiltedNullStr(sure));
            setClick(dialog, listener, iconCloseImg, dialog_cancle_txv, dialog_sure_txv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 商务合作
     */
    public void showBusinessCooperation(Activity activity, String wechat, String content,
                                                View.OnClickListener listener) {
        try {
            SoftReference<Activity> softActivity = new SoftReference<>(activity);
            View dialogView = LayoutInflater.from(softActivity.get()).inflate(R.layout
                    .dialog_business_cooperation_layout, null);
            // 0 by 0 makes both dimensions WRAP_CONTENT.
            dialog = setCommonTransparentDialogAttr(softActivity.get(), false, dialogView, false, 0, 0);
            ImageView iconCloseImg = dialogView.findViewById(R.id.iconCloseImg);
            ImageView qrCodeImg = dialogView.findViewById(R.id.qrCodeImg);
            TextView wechatTv = dialogView.findViewById(R.id.wechatTv);
            wechatTv.setText("微信客服号：wx_business_contact");

            // Glide's RoundedCorners radius is in pixels and is applied after the center crop;
            // only the displayed image is rounded.
            Glide.with(activity)
                    .load(R.mipmap.coopration_qrcon_icon2)
                    .apply(new RequestOptions().transform(
                            new CenterCrop(),
                            new RoundedCorners(20)     //20为圆角半径
                    ))
                    .into(qrCodeImg);

            // Long press saves the full resource bitmap, not the cropped and rounded one shown,
            // and needs that resource to be a BitmapDrawable for the cast; returning false leaves
            // the long click unconsumed.
            qrCodeImg.setOnLongClickListener(v -> {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(activity.getResources(), R.mipmap.coopration_qrcon_icon2, null);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                ShareTool.saveBitmap(GZBApp.context,bitmap);
                return false;
            });

            // The close icon dismisses and then calls listener.
            setClick(dialog, listener, iconCloseImg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showContactService( FragmentActivity activity) {
        try {
            SoftReference<Activity> softActivity = new SoftReference<>(activity);

            View dialogView = LayoutInflater.from(softActivity.get()).inflate(R.layout
                    .dialog_contact_service_layout, null);
            dialog = setCommonTransparentDialogAttr(softActivity.get(), false, dialogView, false, 327, 583);
            ImageView iconCloseImg = dialogView.findViewById(R.id.iconCloseImg);
            ImageView topImg = dialogView.findViewById(R.id.topImg);
            ImageView qrCodeImg = dialogView.findViewById(R.id.qrCodeImg);

            TextView wechatTv = dialogView.findViewById(R.id.wechatTv);
            TextView copyWechatTv = dialogView.findViewById(R.id.copyWechatTv);
            Button saveBtn = dialogView.findViewById(R.id.saveBtn);

            copyWechatTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            // Starts with the first account and QR image; these switch below only for a logged-in
            // user.
            String copyWechat = "wx_service_main";
            wechatTv.setText("微信客服号：wx_service_main");

            // Only the top two corners of this image are rounded, radius 20 with no margin.
            Glide.with(activity)
                    .load(R.mipmap.dialog_contact_service_icon)
                    .apply(new RequestOptions().transform(
                            new RoundedCornersTransformation(20,0, RoundedCornersTransformation.CornerType.TOP)
                    ))
                    .into(topImg);

            int qrResId = R.mipmap.qr_tiandoukaoyan;
            // examType 3, 4 or 5 swaps in the other QR image and account, keeping the displayed
            // text, the copied value and the saved image in step; with no loginBean the defaults
            // stay.
            if(CommonConstant.loginBean != null){
                int mExaminationPaper = CommonConstant.loginBean.examType;
                if(mExaminationPaper == 3 || mExaminationPaper == 4 || mExaminationPaper == 5){
                    qrResId = R.mipmap.qr_tianranmba;
                    wechatTv.setText("微信客服号：wx_service_mba");
                    copyWechat = "wx_service_mba";
                }
            }

            // The QR uses the same center crop and 20 pixel rounding as in
            // showBusinessCooperation.
            Glide.with(activity)
                    .load(qrResId)
                    .apply(new RequestOptions().transform(
                            new CenterCrop(),
                            new RoundedCorners(20)     //20为圆角半径
                    ))
                    .into(qrCodeImg);

            // These copies are needed because the lambdas below require effectively final
            // variables, and copyWechat and qrResId are reassigned above.
            String finalCopyWechat = copyWechat;
            int finalQrResId = qrResId;

            // Copying and the toast happen even when the owner activity is finishing; only the
            // dismissal is skipped.
            copyWechatTv.setOnClickListener(v -> {
                CommonUtils.putTextIntoClip(activity, finalCopyWechat);
                ToastUtil.showToastShort(GZBApp.context,"已复制微信号");

                // Unlike setClick, these handlers read the owner from the dialog field at click
                // time, which by then may hold a newer dialog.
                Activity ownerActivity = dialog.getOwnerActivity();
                // 基于当前dialog实例，判断当前dialog创建时候的Activity是否finish,如果是则不执行dismiss 操作
                if (ownerActivity == null || ownerActivity.isFinishing()) {
                    return;
                }
                dismissDialog();
               
            });

            saveBtn.setOnClickListener(v -> {
                // Saves the QR shown above. It has the same BitmapDrawable cast requirement as
                // showBusinessCooperation.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) ResourcesCompat.getDrawable(activity.getResources(), finalQrResId, null);
                Bitmap bitmap = bitmapDrawable.getBitmap();
                ShareTool.saveBitmap(GZBApp.context,bitmap);

                Activity ownerActivity = dialog.getOwnerActivity();
                // 基于当前dialog实例，判断当前dialog创建时候的Activity是否finish,如果是则不执行dismiss 操作
                if (ownerActivity == null || ownerActivity.isFinishing()) {
                    return;
                }
                dismissDialog();
            });

            // The close icon only dismisses; nothing else runs.
            iconCloseImg.setOnClickListener(v -> {
                Activity ownerActivity = dialog.getOwnerActivity();
                // 基于当前dialog实例，判断当前dialog创建时候的Activity是否finish,如果是则不执行dismiss 操作
                if (ownerActivity == null || ownerActivity.isFinishing()) {
                    return;
                }
                dismissDialog();
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 课程下载
     */
    public void showDownloadDialog(Activity activity, String content, CourseDetailBean courseDetailBean,
                                   View.OnClickListener listener) {
        try {
            SoftReference<Activity> softActivity = new SoftReference<>(activity);
            View dialogView = LayoutInflater.from(softActivity.get()).inflate(R.layout
                    .dialog_download_layout, null);
            // Fixed 280 by 600 dp to hold the chapter list.
            dialog = setCommonTransparentDialogAttr(softActivity.get(), false, dialogView, false, 280, 600);

            RecyclerView downloadRecyclerView = dialogView.findViewById(R.id
                    .downloadRecyclerView);
            ImageView iconCloseImg = dialogView.findViewById(R.id.iconCloseImg);
            TextView dialog_cancle_txv = dialogView.findViewById(R.id.dialog_cancle_txv);
            TextView dialog_sure_txv = dialogView.findViewById(R.id.dialog_sure_txv);
            TextView txv_dialog_content = dialogView.findViewById(R.id.txv_dialog_content);
            txv_dialog_content.setText(StringUtils.getFiltedNullStr(content));
            //初始化View
            LinearLayoutManager linearLayoutManager = new
                    LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
            // A null courseDetailBean throws here; the catch ends the method with the dialog
            // already shown and no click handlers attached.
            DialogDownloadCourseCatalogAdapter downloadCourseCatalogAdapter = new
                    DialogDownloadCourseCatalogAdapter(activity, courseDetailBean,
                    courseDetailBean.getChapterList());
            downloadRecyclerView.setLayoutManager(linearLayoutManager);
            downloadRecyclerView.setAdapter(downloadCourseCatalogAdapter);

            // listener receives clicks from the close icon, cancel text and sure text.
            setClick(dialog, listener, iconCloseImg, dialog_cancle_txv, dialog_sure_txv);
        } catch (Exception e) {
        }
    }

    /**
     * 隐私协议弹框
     */
    public void showDialogPrivacy(Activity activity, String content, String cancel, String sure,
                                  View.OnClickListener listener) {
        try {
            SoftReference<Activity> softActivity = new SoftReference<>(activity);
            View dialogView = LayoutInflater.from(softActivity.get()).inflate(R.layout
                    .dialog_privacy_layout, null);
            dialog = setCommonTransparentDialogAttr(softActivity.get(), false, dialogView, false, 320, 500);
            // 必须让用户自己点取消或确定，不允许点击dialog外部取消
            dialog.setCanceledOnTouchOutside(false);
            // There is no close icon, so cancel and sure are the only buttons; setCancelable is
            // not called, so the back key can still cancel the dialog.
            TextView dialog_cancle_txv = dialogView.findViewById(R.id.dialog_cancle_txv);
            TextView dialog_sure_txv = dialogView.findViewById(R.id.dialog_sure_txv);
            TextView txv_dialog_content = dialogView.findViewById(R.id.txv_dialog_content);
            WebView privacy_web = dialogView.findViewById(R.id.privacy_web);
            txv_dialog_content.setText(StringUtils.getFiltedNullStr(content));
            dialog_cancle_txv.setText(StringUtils.getFiltedNullStr(cancel));
            dialog_sure_txv.setText(StringUtils.getFiltedNullStr(sure));
            setClick(dialog, listener, dialog_cancle_txv, dialog_sure_txv);
            // initView runs on the WebView before loadUrl requests the bundled privacy page from
            // the app's assets.
            WebViewManger.getInstance().initView(activity, privacy_web, "file:///android_asset/privacy/privacy.html");
            privacy_web.loadUrl("file:///android_asset/privacy/privacy.html");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
