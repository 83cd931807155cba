/*
 * Keeps one floating audio control bar, plus an optional extra view, pinned to the bottom of
 * whichever activity is current. Both live inside a vertical LinearLayout attached to that
 * activity's content frame. add() drives the flow: it first places the extra view, then does one
 * of three things: dismisses when the player is idle, re-shows a controller already built for this
 * activity, or rebuilds everything through initController. The container and the controller are
 * recreated whenever their context is not the given activity, and the attach itself happens in a
 * posted Runnable that then calls show().
 */
package com.app.player.helper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.player.R;
import com.app.player.constant.PassiveListenConstant;
import com.app.player.costomize_controller.CommonAudioController;
import com.app.player.model.AudioModel;
import com.app.player.player.PlayerManager;
import com.app.player.util.FastBlur;
import com.app.player.util.SnapShotUtil;
import com.app.player.view.AudioListDialog;
import com.telletec.commom.ListUtils;
import com.telletec.commom.ScreenUtil;

import java.util.List;

/**
 * 音频播放器控制类
 */

public class AudioPlayerControlHelper {
    /**
     * 音频播放页的路由路径
     */
    public static final String PATH_AUDIO_PLAY = "//app/AudioPlayActivity";
    /**
     * 盖层传递
     */
    public static final String KEY_OVERLAY = "overlay";
    private AudioPlayerControlHelper() {
    }
    /**
     * Lazy holder idiom: INSTANCE is built the first time getInstance touches Holder, and class
     * initialization makes that construction happen once and thread-safely.
     */
    private static final class Holder {
        public final static AudioPlayerControlHelper INSTANCE = new AudioPlayerControlHelper();
    }

    public static AudioPlayerControlHelper getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Static, so the bar survives activity switches; initController replaces it when its context
     * is another activity, and dismiss sets it to null once the player is idle.
     */
    private static CommonAudioController mAudioController;
    /**
     * Activity the controller was built for; show, dismiss, doBlur and the list dialog use it as
     * their context, and showControllerState re-adds into it.
     */
    private Activity mCurActivity;

    /**
     * Set by show and dismiss; isAudioDialogShowing only trusts it while a controller exists.
     */
    private static boolean isControllerShowing;
    /**
     * Content frame of the last activity given to addViewToActivity; the posted attach step and
     * dismiss read it.
     */
    private ViewGroup mRootView;
    /**
     * Shared vertical container: the extra view is inserted at index 0 and the controller after
     * it, so the extra view sits above the bar.
     */
    private LinearLayout linearLayout;
    private View otherView;
    /**
     * Remembered request to show the extra view, so a rebuilt container shows it again after
     * attaching.
     */
    private  boolean isShowOtherView = false;
    /**
     * Tracked apart from mCurActivity because add places the extra view before its idle check,
     * even when no controller is built.
     */
    private Activity mCurActivityOther;

    /**
     * Chooses the container's bottom margin in addViewToActivity: 56 dp when true, 5 dp otherwise.
     */
    private boolean isHome;

    private EnterAudioPlayListener mEnterAudioPlayListener;
    public void setEnterAudioPlayListener(EnterAudioPlayListener enterAudioPlayListener)
    {
        this.mEnterAudioPlayListener=enterAudioPlayListener;
    }
    /**
     * Order matters: the receiver moves to the new activity, a visible bar is dismissed, a
     * controller from another context is replaced, the container is rebuilt or reattached, and
     * finally the controller is moved into the container.
     */
    private void initController(Activity activity, boolean isHome) {
        mCurActivity = activity;
        this.isHome=isHome;
        registerBroadcast();
        //存在旧的控制器
        if (isAudioDialogShowing()) {
            dismiss();
        }

        //获得新的上下文,初始化控制器
        if (canInitViewInActivity(mAudioController,activity)) {
            // Detaches the old controller from its parent before the reference is replaced, so the
            // previous activity's layout does not keep holding it.
            removeViewFromParent(mAudioController,linearLayout);
            mAudioController = new CommonAudioController(mCurActivity);

            // Starts hidden; show() makes it visible with the in animation after the posted
            // attach.
            mAudioController.setVisibility(View.GONE);
            // Width is screen width minus 30 dp. For example, if dip2px returns 90 for 30 dp on a
            // 1080 px screen, the width is 990 px, which leaves 15 dp on each side when centered.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getScreenWidth(mCurActivity) - ScreenUtil.dip2px(mCurActivity, 30), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

            mAudioController.setLayoutParams(params);

            mAudioController.setOnViewClick(new CommonAudioController.OnViewClick() {
                @Override
                public void onClick(View v) {
                    int id = v.getId();
                    // Close ends the session, so besides releasing audio and hiding the bar it
                    // also resets the passive-listen state.
                    if (id == R.id.iv_player_close) {
                        PlayerManager.getInstance().releaseAudio();
                        dismiss();
                        //播放结束被动收听定时器取消 播放器定时器重置
                        PassiveListenConstant.sTimerBeans.clear();
                        PassiveListenConstant.mSaveSpeed=1f;

                    } else if (id == R.id.iv_player_list) {
                        popAudioList();
                    }
                     else if (id==R.id.ll_audio_name_and_time)
                    {
                        SnapShotUtil.getBlurOverlay(mCurActivity);
                    }
                }
            });
        }
        //把新的控制器添加到当前新的上下文中  如果新的上下文中有其他控制器 先移除
        if (canInitViewInActivity(linearLayout,activity)) {
            // Builds the container if needed and schedules its attach to this activity's content
            // frame.
            addViewToActivity(activity,isHome);

        }
        // Runs even when nothing was rebuilt, so a controller parented elsewhere is moved into the
        // current container; the parent check matters because ViewGroup.addView throws for a child
        // that already has a parent.
        if (linearLayout != null && mAudioController != null) {
            removeViewFromParent(mAudioController,linearLayout);
            if (mAudioController.getParent()!=linearLayout)
            {
                linearLayout.addView(mAudioController);
            }
        }
    }

    /**
     * view 为空或不属于该 activity 时需要重新初始化
     */
    private boolean canInitViewInActivity(View view,Activity activity) {
        return view==null||view.getContext() != activity ;
    }

    private void removeViewFromParent(View view1, View view2,Activity activity) {
        if (view1!=null) {
            ViewParent viewParent = view1.getParent();
            if (viewParent!=null&&viewParent!=view2&&view1.getContext()!=activity&&view1.getContext()!=activity) {
                ViewGroup container = (ViewGroup) viewParent;
                container.removeView(view1);
            }
        }
    }
    /**
     * Detaches view1 unless its parent is already view2, so a later addView into view2 does not
     * throw; a null view1 or one without a parent is left alone.
     */
    private void removeViewFromParent(View view1, View view2) {
        if (view1!=null) {
            ViewParent viewParent = view1.getParent();
            if (viewParent!=null&&viewParent!=view2) {
                ViewGroup container = (ViewGroup) viewParent;
                container.removeView(view1);
            }
        }
    }

    /**
     * 把另一view 添加到该窗口布局中的首位 -位于底部控制器view之前
     */
    private void initOtherView(Activity activity,boolean isHome) {
        // Shares the container with the controller, so it may create and attach it too; the extra
        // view goes in at index 0 and stays GONE unless isShowOtherView is set.
        this.isHome=isHome;
        mCurActivityOther=activity;
        if (canInitViewInActivity(linearLayout,activity)) {
            addViewToActivity(activity,isHome);

        }
        if (otherView != null) {
            removeViewFromParent(otherView,linearLayout);
            if (otherView.getParent()!=linearLayout) {
                if (!isShowOtherView) {
                    otherView.setVisibility(View.GONE);
                }
                linearLayout.addView(otherView, 0);
            }
        }
    }

    /**
     * The container is only rebuilt when it is missing or belongs to another activity, but the
     * content-frame lookup and the posted attach run on every call.
     */
    private void addViewToActivity(Activity activity, boolean isHome) {
        if (canInitViewInActivity(linearLayout,activity)) {
            linearLayout = new LinearLayout(activity);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.setMargins(0, 0, 0, ScreenUtil.dip2px(activity, isHome ? 56 : 5));

            linearLayout.setLayoutParams(params);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
        }

        ViewGroup mainContainer = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
        mRootView=mainContainer;
        //把线性布局添加到当前上下文的根布局中
        if (mainContainer!=null) {
            // The attach is posted to the content frame's queue instead of running inline, and
            // show/showOtherView are called from there only once the container is in place.
            mainContainer.post(new Runnable() {
                @Override
                public void run() {
                    {
                        if (mRootView!=null&&linearLayout != null) {
                            // 防止重复添加
                            removeViewFromParent(linearLayout,mRootView);
                            mRootView.removeView(linearLayout);
                            mRootView.addView(linearLayout);
                            if (mAudioController!=null) {
                                show();
                            }
                            if (isShowOtherView) {
                                showOtherView();
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 把控制器添加到当前 activity 中
     */
    public void add(Activity activity) {
        add(activity, false);
    }

    /**
     * Placing the extra view comes before the idle check, so it can appear with no audio loaded;
     * after that the method dismisses when idle, re-shows when the controller already belongs to
     * this activity, and otherwise rebuilds.
     */
    public void add(Activity activity, boolean isHome) {
        this.isHome=isHome;
        addOtherView(activity,isHome);
        if (PlayerManager.getInstance().isIdling()) {
            dismiss();
            return;
        }

        if (mAudioController!=null&&mCurActivity==activity)
        {
            show();
            if (isShowOtherView)
            {
                showOtherView();
            }
            return;
        }
        initController(activity,isHome);
    }

    private void addOtherView(Activity activity,boolean isHome) {
        // Fast path only when no extra view is set and this activity was already handled;
        // otherwise initOtherView runs and re-checks the container.
        if (otherView==null&&mCurActivityOther==activity)
        {
            if (isShowOtherView)
            {
                showOtherView();
            }
            return;
        }
        initOtherView(activity,isHome);
    }

    /**
     * 显示另一 view 在底部 可见
     */
    public  void showOtherView(){
        if (otherView==null||mCurActivityOther==null){
            return;
        }
        // If the container belongs to another activity, the extra view is placed again before it
        // is made visible.
        if (canInitViewInActivity(linearLayout,mCurActivityOther))
        {
            initOtherView(mCurActivityOther,isHome);
        }
        otherView.setVisibility(View.VISIBLE);
        isShowOtherView=true;

    }

    /**
     * 隐藏底部的另一 view
     */
    public  void dismissOtherView(){
        if (otherView==null){
            return;
        }
        otherView.setVisibility(View.GONE);
        isShowOtherView=false;
    }

    /**
     * Requires a non-null controller. The blur background and in animation apply only on a
     * hidden-to-visible change, while the notification refresh runs on every call when the player
     * is not idle.
     */
    public void show() {
        if (!isAudioDialogShowing()) {
            //设置模糊的背景
            ImageView ivBG=mAudioController.findViewById(R.id.iv_bg_view);
            Bitmap bitmap=doBlur();
            if (bitmap!=null) {
                ivBG.setImageBitmap(bitmap);
            }
            Animation animation = android.view.animation.AnimationUtils.loadAnimation(mCurActivity, R.anim.player_audio_common_controller_anim_in);
            mAudioController.setVisibility(View.VISIBLE);
            mAudioController.startAnimation(animation);
            isControllerShowing = true;
        }
        //非空闲时 更新Notification
        if (!PlayerManager.getInstance().isIdling())
        mAudioController.notifyNotification(PlayerManager.getInstance().getAudioModel());

    }
    /*
     * 隐藏控制器 播放器空闲时移除控制器并注销广播
     * */

    public void dismiss() {
        // Hiding and releasing are separate steps: a visible bar is hidden with the out animation,
        // and separately, once the player is idle, the controller is detached, nulled and the
        // receiver unregistered, so the next add builds a fresh one.
        if (mAudioController == null) return;
        if (isAudioDialogShowing()) {

            Animation animation = android.view.animation.AnimationUtils.loadAnimation(mCurActivity, R.anim.player_audio_common_controller_anim_out);
            mAudioController.startAnimation(animation);
            mAudioController.setVisibility(View.GONE);
            isControllerShowing = false;

        }
        if (PlayerManager.getInstance().isIdling() && mRootView != null) {

            // destroy() may have dropped the layout already.
            if (linearLayout != null) linearLayout.removeView(mAudioController);
            mAudioController=null;

            unRegisterBroadcast();
        }

    }

    public CommonAudioController getAudioController() {
        return mAudioController;
    }




    public boolean isAudioDialogShowing() {
        if (mAudioController == null)
            return false;
        return isControllerShowing;
    }

    /**
     * 控制控制器的显示和隐藏操作
     *
     * @param isShow
     */
    public void showControllerState(boolean isShow) {
        // Showing reuses add with the last activity, so it goes through add's idle check and
        // same-activity fast path.
        if (PlayerManager.getInstance().isIdling()) {
            getInstance().dismiss();
        } else {
            if (mCurActivity == null) return;
            if (isShow) {
                if (!isAudioDialogShowing()) {
                    getInstance().add(mCurActivity);
                }
            } else {
                if (isAudioDialogShowing()) {
                    getInstance().dismiss();
                }
            }
        }

    }
    //截取当前宿主页面底部区域并模糊 作为背景

    public Bitmap doBlur() {
        if (mCurActivity==null)
        {
            return null;
        }
        // Crops a strip starting 15 dp from the left and 120 dp above the capture's bottom, screen
        // width minus 30 dp wide and 60 dp tall. At 3 px per dp on a 1080 x 2340 capture, that is
        // x 45, y 1980, width 990 and height 180. The strip must fit inside the capture, or
        // createBitmap throws.
        Bitmap bitmap1 = SnapShotUtil.snapShotWithStatusBar(mCurActivity);
        if (bitmap1==null)
        {
            return null;
        }
        int backgrouoWidth = bitmap1.getWidth();
        int backgrouoHeight = bitmap1.getHeight();
        Bitmap bmp = Bitmap.createBitmap(bitmap1,
                ScreenUtil.dip2px(mCurActivity, 15), backgrouoHeight - (ScreenUtil.dip2px(mCurActivity, 30 * 4)),
                ScreenUtil.getScreenWidth(mCurActivity) - ScreenUtil.dip2px(mCurActivity, 30),
                ScreenUtil.dip2px(mCurActivity, 60));
        try {
            // If blurring throws, the unblurred crop is returned instead.
            bmp = FastBlur.blur(bmp, ((int) 60), true);

        } catch (Exception e) {
            e.printStackTrace();
        }
        bitmap1.recycle();
        return bmp;
    }
    /**
     * 弹窗音频播放列表
     */
    private void popAudioList() {
        // Marks only the entry that is the same object as the current model as playing, clearing
        // the flag on the rest, then binds the shared list to the dialog; an empty list shows
        // nothing.
        if (ListUtils.isEmpty(PlayerManager.getInstance().getAudioList()))
            return;
        AudioListDialog audioListDialog = new AudioListDialog(mCurActivity);
        List<AudioModel> audioModels = PlayerManager.getInstance().getAudioList();
        for (AudioModel audioModel : audioModels) {
            if (audioModel == PlayerManager.getInstance().getAudioModel()) {
                audioModel.isPlaying = true;
            } else {
                audioModel.isPlaying = false;
            }
        }
        audioListDialog.bindData(audioModels);
        audioListDialog.show();
    }

    /**
     * Hides both views. The container reference is dropped only when an extra view is set, and the
     * controller is released only if the player is idle.
     */
    public void destroy() {
        dismissOtherView();
        dismiss();
        if (linearLayout!=null&&otherView!=null)
        {
            linearLayout.removeView(otherView);
            linearLayout=null;
        }
    }

    public View getOtherView() {
        return otherView;
    }

    public void setOtherView(View otherView) {
        this.otherView = otherView;
    }

    public boolean isIsControllerShowing() {
        return isControllerShowing;
    }

    public boolean isShowOtherView() {
        return isShowOtherView;
    }

    /**
     * 接收抢占音频焦点的广播 正在播放时暂停
     */
    class SeizeFocusDynamicDealReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().pauseAudio();
            }

        }
    }

    public static final String SEIZE_FOCUS_BROADCAST_ACTION = "dealSeizeAudioFocus";
    private SeizeFocusDynamicDealReceiver seizeFocusReceiver;
    /** The activity the receiver is registered with, or null. */
    private Activity receiverActivity;

    /**
     * Does nothing while mCurActivity is null. Unregistering first keeps at most one registration
     * of the single receiver alive across repeated initController calls.
     */
    private void registerBroadcast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AudioPlayerControlHelper.SEIZE_FOCUS_BROADCAST_ACTION);
        if (seizeFocusReceiver == null) {
            seizeFocusReceiver = new SeizeFocusDynamicDealReceiver();
        }
        if (mCurActivity != null) {
            // Moves from the previous activity, which keeps no registration of it.
            unRegisterBroadcast();
            mCurActivity.registerReceiver(seizeFocusReceiver, filter);
            receiverActivity = mCurActivity;
        }
    }

    /**
     * 注销抢占音频焦点的广播
     */
    private void unRegisterBroadcast() {
        // Clearing receiverActivity turns a second call into a no-op, which matters because
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        if (seizeFocusReceiver != null && receiverActivity != null) {
            receiverActivity.unregisterReceiver(seizeFocusReceiver);
            receiverActivity = null;
        }
    }


    /**
     * 进入音频播放页的回调
     */
    public interface EnterAudioPlayListener {
        void enter(Bitmap bitmap);
    }
}
