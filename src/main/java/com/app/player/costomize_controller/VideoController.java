/*
 * Draws the player's control overlay on top of a video, switching layouts between the normal
 * window, full screen and tiny window, and reacting to the play states that the player reports.
 * The player drives it through setPlayState and setPlayerState, which toggle widget visibility.
 * show() and hide() open and close the temporary control bars and keep the mShowing flag shared
 * with the gesture superclass; show also schedules the mFadeOut task that closes them again.
 * setProgress turns the player's position, duration and buffer percentage into seek-bar values and
 * time labels, and it pauses while the user drags the seek bar. Lock mode switches gestures off
 * until unlock, an optional jump flag is placed along the seek bar, and status views cover
 * playback errors and the mobile-network prompt.
 */
package com.app.player.costomize_controller;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.app.player.R;
import com.app.player.controller.GestureVideoController;
import com.app.player.listener.SeekBarChangedListener;
import com.app.player.model.VideoPointModel;
import com.app.player.seekbar.OnSeekChangeListener;
import com.app.player.seekbar.SeekParams;
import com.app.player.seekbar.VideoIndicatorSeekBar;
import com.telletec.commom.NetworkUtil;
import com.app.player.util.PlayerConstants;
import com.app.player.util.WindowUtil;
import com.app.player.widget.PlayerLoadingView;
import com.telletec.commom.toast.ToastCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is the click listener for its own buttons and the seek listener for videoProgress,
 * both wired in initView, so every control event arrives through onClick or the
 * OnSeekChangeListener callbacks below.
 */
public class VideoController extends GestureVideoController implements View.OnClickListener, OnSeekChangeListener {
    private VideoPointClick videoPointClick;
    /**
     * Set on the first playing state (3) and never cleared in this class; until then show() does
     * nothing, so the control bars cannot appear over a video that has not played yet.
     */
    private boolean oncePlayed = false;
    /**
     * Set when the idle state (0) arrives and cleared when buffering ends (7); while set, the
     * buffering state shows the default thumbnail instead of the loading spinner.
     */
    private boolean isIDLED = false;
    /**
     * Wanted mute setting, kept apart from the player: it is pushed to the player every time
     * playback enters state 3 and is mirrored on the always-show mute icon.
     */
    private boolean mMute = false;
    /*动画相关*/
    private Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.player_anim_alpha_in);
    /**
     * Alpha fades used by the show and hide paths; each path sets a view's visibility first and
     * then starts the matching animation on it.
     */
    private Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.player_anim_alpha_out);
    /**
     * When set, this replaces the default back behaviour for the back button, the status-view back
     * icons and the system back key in full screen.
     */
    private View.OnClickListener goBackListener;
    protected ImageView ivDetailsIcon;
    protected TextView tvDetailsOnTitle;
    protected TextView tvDetails;
    /**
     * Set by setDetailsAndClick; on completion it decides whether the details panel and its dim
     * backdrop appear.
     */
    private boolean isDetailsSet = false;
    protected LinearLayout llDetails;
    protected TextView tvRetry;
    /**
     * True from completion (state 5) until idle or a retry; it gates the retry button, the value
     * sent to the play/pause callback and whether show() opens the controls.
     */
    private boolean isCompleted;
    /**
     * When true, completion leaves full screen as it is instead of forcing portrait and calling
     * stopFullScreen.
     */
    private boolean playCompletedUnchangeStatus = false;
    /**
     * When true, show() still opens the controls after completion, but only while the player is in
     * full screen (state 11).
     */
    private boolean playCompletedShowBack = false;
    protected View vJumpFlag;
    /**
     * Becomes true once the jump flag has been positioned; until then every show() requests
     * another placement pass.
     */
    private boolean isJumpFlagShow = false;
    /**
     * Jump-flag time, in the same unit as the player's position and duration; 0 turns off both the
     * placement and the proximity check in setProgress.
     */
    private long mSetAutoJumpFlag;
    private long mAutoJumpPosition;
    /**
     * Whether the always-show strip takes the place of the bottom bar when the controls hide in
     * the normal window.
     */
    private boolean isNeedShowByHide = true;
    private ConstraintLayout mRlFullControl;
    private boolean isPlaying = false;
    private TextView mIvMiniPlay;
    private TextView mTvFullScreenPlay;
    private boolean isShowFullScreenButton = true;
    private ImageView closeTinyWindow;
    PauseOrPlayClickListener pauseOrPlayClickListener;
    private ProgressBar bottomProgress;
    /**
     * The controller's own list of seek-bar points; setVideoPoints refills it and getVideoPoints
     * returns this same list, not a copy.
     */
    private List<VideoPointModel> videoPointlist = new ArrayList<>();
    private OnVideoPositionShowListener mOnVideoPositionShowListener;
    private bottomContainerIsShowListener bottomContainerIsShowListener;
    /**
     * True between the start and the end of a seek-bar touch, so setProgress does not overwrite
     * the position under the user's finger.
     */
    private boolean isDragging;
    /**
     * Set only by setLive and never reset here; it stops progress updates and the thin bottom
     * progress bar.
     */
    private boolean isLive;
    private ImageView mIvDefaultThumb;
    /**
     * The layout must contain every id looked up in initView, or those lookups return null and the
     * later calls on them fail.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.player_layout_controller_video;
    }

    public VideoController(Context context) {
        this(context, null);
    }

    public VideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    protected ImageView fullScreenButton;
    protected LinearLayout bottomContainer;
    protected RelativeLayout topContainer;
    protected VideoIndicatorSeekBar videoProgress;
    protected TextView totalTime, currTime;
    protected TextView padCurTotalTime;
    protected TextView currTimeAlwaysShow;
    private ImageView thumb;
    protected LinearLayout bottomContainerAlwaysShow;
    protected ImageView backButton;
    /**
     * Host-supplied error view, used instead of the built-in status view when an error happens
     * while the network is available; null means the built-in view is used.
     */
    protected View mAddStatusView;
    private ImageView soundMute, soundMuteAlwaysShow;
    protected ImageView refresh;
    protected ImageView lock;
    private ImageView retryPlayButton;
    protected TextView tvVideoTitle;
    protected LinearLayout llContainDetails;
    private PlayerLoadingView loadingProgress;

    @Override
    protected void initView() {
        // Every lookup below reads from controllerView, so it must already hold the layout of
        // getLayoutId when super.initView returns.
        super.initView();
        fullScreenButton = controllerView.findViewById(R.id.fullscreen);
        fullScreenButton.setOnClickListener(this);
        bottomContainer = controllerView.findViewById(R.id.bottom_container);
        bottomContainerAlwaysShow = controllerView.findViewById(R.id.bottom_container_always_show);
        topContainer = controllerView.findViewById(R.id.top_container);
        videoProgress = controllerView.findViewById(R.id.seekBar);
        videoProgress.setOnSeekChangeListener(this);
        vJumpFlag = controllerView.findViewById(R.id.v_jump_flag);
        vJumpFlag.setOnClickListener(this);
        totalTime = controllerView.findViewById(R.id.total_time);
        currTime = controllerView.findViewById(R.id.curr_time);
        currTimeAlwaysShow = controllerView.findViewById(R.id.curr_time_always_show);
        padCurTotalTime = controllerView.findViewById(R.id.tv_pad_cur_and_total_time);
        backButton = controllerView.findViewById(R.id.back);
        backButton.setOnClickListener(this);
        lock = controllerView.findViewById(R.id.lock);
        lock.setOnClickListener(this);
        thumb = controllerView.findViewById(R.id.thumb);
        mIvDefaultThumb = controllerView.findViewById(R.id.iv_thumb_default);
        mIvDefaultThumb.setOnClickListener(this);
        soundMuteAlwaysShow = controllerView.findViewById(R.id.iv_mute_always_show);
        soundMuteAlwaysShow.setOnClickListener(this);
        retryPlayButton = controllerView.findViewById(R.id.retry_play);
        retryPlayButton.setOnClickListener(this);
        loadingProgress = controllerView.findViewById(R.id.loading);
        bottomProgress = controllerView.findViewById(R.id.bottom_progress);
        refresh = controllerView.findViewById(R.id.iv_refresh);
        refresh.setOnClickListener(this);
        mIvMiniPlay = controllerView.findViewById(R.id.iv_mini_play);
        mIvMiniPlay.setOnClickListener(this);
        closeTinyWindow = controllerView.findViewById(R.id.iv_close_tiny_window_play);
        closeTinyWindow.setOnClickListener(this);
        mTvFullScreenPlay = controllerView.findViewById(R.id.tv_fullScreen_play);
        mTvFullScreenPlay.setOnClickListener(this);
        mRlFullControl = controllerView.findViewById(R.id.rl_full_screen_control);
        llContainDetails = controllerView.findViewById(R.id.ll_contain_details);
        llDetails = controllerView.findViewById(R.id.ll_details);
        tvDetails = controllerView.findViewById(R.id.tv_details);
        ivDetailsIcon = controllerView.findViewById(R.id.iv_inner_details);
        tvVideoTitle = controllerView.findViewById(R.id.tv_video_title);
        tvDetailsOnTitle = controllerView.findViewById(R.id.tv_video_details);
        tvRetry = controllerView.findViewById(R.id.tv_replay);
        // The bottom bar starts invisible but keeps its space in the layout; show(int) later makes
        // it visible with a fade.
        bottomContainer.setVisibility(INVISIBLE);

    }

    /**
     * Positions vJumpFlag along the seek bar at the fraction mSetAutoJumpFlag / duration of its
     * width; the work is deferred to the next global layout pass so the measured sizes are valid.
     */
    private void seekBarObserver() {
        if (videoProgress == null) {
            return;
        }
        // No flag time has been set, so there is nothing to place.
        if (mSetAutoJumpFlag == 0) {
            return;
        }
        videoProgress.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // One placement per show(); the listener does not stay for later layout passes.
                videoProgress.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                double videoProgressWidth = videoProgress.getMeasuredWidth();
                double videoProgressHeight = videoProgress.getMeasuredHeight();
                if (mediaPlayer == null) {
                    return;
                }
                double duration = mediaPlayer.getDuration();
                // Example: a flag at 60000 with duration 240000 gives a scale of 0.25, so on an
                // 800 px wide bar the flag's left margin is 200 px.
                double scale = (double) mSetAutoJumpFlag / duration;
                double jumpFlagX = scale * videoProgressWidth;
                if (vJumpFlag == null) {
                    return;
                }
                // The new params are built from the flag's current ones, so its width and height
                // are kept and only the margins change.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vJumpFlag.getLayoutParams());
                // The top margin is half the bar height minus 5 px, so a 40 px bar gives 15 px and
                // the flag sits around the track's centre line.
                layoutParams.setMargins((int) jumpFlagX, (int) (videoProgressHeight / 2d - 5), 0, 0);
                vJumpFlag.setLayoutParams(layoutParams);
                // Marks the placement as done, so later show() calls skip this pass.
                isJumpFlagShow = true;
            }
        });
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Dispatches on the clicked view's id; each branch handles one of the views given this
     * listener in initView.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.fullscreen) {
            doStartStopFullScreen();
        } else if (i == R.id.back) {
            setIvBackMethod(v);
        } else if (i == R.id.lock) {
            doLockUnlock();
        } else if (i == R.id.iv_mute_always_show) {
            // Toggles from the player's current mute state rather than from mMute, then stores the
            // result so the next playing state (3) keeps it.
            boolean isMute = mediaPlayer.isMute();
            mediaPlayer.setMute(!isMute);
            mMute = !isMute;
            soundMuteAlwaysShow.setSelected(!isMute);
        } else if (i == R.id.iv_refresh) {
            mediaPlayer.refresh();
        } else if (i == R.id.retry_play) {
            // Retry acts only after completion: it clears the dim backdrop, the replay label and
            // the details panel, then asks the player to retry.
            if (isCompleted) {
                isCompleted = false;
                llContainDetails.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                tvRetry.setVisibility(GONE);
                llDetails.setVisibility(GONE);
                mediaPlayer.retry();
            }

        } else if (i == R.id.iv_mini_play || i == R.id.tv_fullScreen_play) {
            // The callback value is chosen after doPauseResume returns, from isCompleted and
            // currentPlayState as they stand then: completed or state 4 reports 1, state 3 reports
            // 0, and any other state reports nothing. Exceptions thrown by the listener are
            // printed and swallowed so click handling goes on.
            doPauseResume();
            if (pauseOrPlayClickListener != null) {
                try {
                    //播放结束时回调播放操作
                    if (isCompleted) {
                        pauseOrPlayClickListener.pauseOrPlay(1);
                    } else if (currentPlayState == 3) {
                        pauseOrPlayClickListener.pauseOrPlay(0);
                    } else if (currentPlayState == 4) {
                        pauseOrPlayClickListener.pauseOrPlay(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (i == R.id.iv_close_tiny_window_play) {
            closeTinyWindow();
        } else if (i == R.id.iv_thumb_default) {
            // Tapping the default thumbnail starts playback directly.
            mediaPlayer.start();
        }
    }

    /**
     * Does nothing outside tiny-window mode; otherwise it pauses first if playback is running,
     * then leaves the tiny window.
     */
    protected void closeTinyWindow() {
        if (this.mediaPlayer.isTinyWindow()) {
            if (this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
            }
            this.mediaPlayer.stopTinyWindow();
        }
    }

    /**
     * 锁定/解锁
     */
    protected void doLockUnlock() {
        // Unlock path: mShowing is cleared before show() so show(int) treats the controls as
        // hidden and builds them again; gestures come back on.
        if (isLocked) {
            isLocked = false;
            mShowing = false;

            gestureEnabled = true;
            show();
            lock.setSelected(false);
            // The empty text given to makeText is never shown, because the toast's view is
            // replaced by the inflated prompt layout carrying its own label.
            ToastCompat toastCompat = ToastCompat.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_SHORT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.player_layout_paused_prompt, null);
            TextView textView = view.findViewById(R.id.tv_pause_text);
            textView.setText(getResources().getString(R.string.player_unlocked));
            toastCompat.setView(view);
            toastCompat.setGravity(Gravity.CENTER, 0, 0);
            toastCompat.show();
        } else {
            // Lock path: any visible controls are hidden first. In full screen the lock button
            // stays on screen for sDefaultTimeout and is then hidden.
            if (mShowing) {
                boolean fullScreen = mediaPlayer.isFullScreen();
                if (fullScreen) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lock.setVisibility(GONE);
                        }
                    }, sDefaultTimeout);
                    if (!isLocked) {
                        bottomProgress.setVisibility(GONE);
                        hideAllViews(true);
                    }
                }
                if (!isLive) {
                    if (isLocked) {
                        bottomProgress.setVisibility(GONE);
                        bottomProgress.startAnimation(hideAnim);
                    }
                }
                mShowing = false;
            }
            // Any open seek-bar indicator popup is closed as well.
            if (videoProgress.getIndicator().isShowing()) {
                videoProgress.getIndicator().hide();
            }
            isLocked = true;

            // Gestures stay off until the user unlocks.
            gestureEnabled = false;
            lock.setSelected(true);
            ToastCompat toastCompat = ToastCompat.makeText(mContext.getApplicationContext(), "", Toast.LENGTH_SHORT);
            View view = LayoutInflater.from(mContext).inflate(R.layout.player_layout_paused_prompt, null);
            TextView textView = view.findViewById(R.id.tv_pause_text);
            textView.setText(getResources().getString(R.string.player_locked));
            toastCompat.setView(view);
            toastCompat.setGravity(Gravity.CENTER, 0, 0);
            toastCompat.show();
        }
        // The player learns the final lock state on both paths.
        mediaPlayer.setLock(isLocked);
    }


    /**
     * Acts only outside full screen: a tiny window gets the thin bottom progress bar, the normal
     * window gets the always-show strip with a fade.
     */
    private void showMiniControl() {
        if (!mediaPlayer.isFullScreen()) {
            if (mediaPlayer.isTinyWindow()) {
                bottomContainerAlwaysShow.setVisibility(View.GONE);
                bottomProgress.setVisibility(VISIBLE);
                closeTinyWindow.setVisibility(GONE);
            } else {
                bottomProgress.setVisibility(GONE);
                closeTinyWindow.setVisibility(GONE);
                bottomContainerAlwaysShow.setVisibility(View.VISIBLE);
                bottomContainerAlwaysShow.startAnimation(showAnim);
            }

        }
    }

    /**
     * 显示或隐藏时间信息
     */
    public void showMuteAndTimeControl(boolean isMiniShow) {
        // Only affects the normal window. With isMiniShow true the strip appears, with the mute
        // icon resynced from mMute, unless the full bottom bar is already visible; with false the
        // strip is hidden.
        if (!mediaPlayer.isFullScreen()) {
            if (isMiniShow) {
                if (bottomContainer.getVisibility() == View.VISIBLE) {
                    bottomContainerAlwaysShow.setVisibility(View.GONE);
                } else {
                    bottomContainerAlwaysShow.setVisibility(View.VISIBLE);
                    bottomContainerAlwaysShow.startAnimation(showAnim);
                    soundMuteAlwaysShow.setSelected(mMute);
                }
            } else {
                bottomContainerAlwaysShow.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Takes a boxed Boolean, so passing null throws a NullPointerException when it is unboxed into
     * the field.
     */
    public void setIsNeedShowByHide(Boolean isNeedShow) {
        isNeedShowByHide = isNeedShow;
    }

    @Override
    public void hide() {
        // In tiny-window mode the bars are neither shown nor hidden through this path.
        if (mediaPlayer.isTinyWindow()) {
            return;
        }
        if (mShowing) {
            // Full screen: the lock button hides, and the top and bottom bars fade out too unless
            // the controller is locked. Normal window: the bottom bar gives way to the always-show
            // strip, or to nothing, as isNeedShowByHide says.
            if (mediaPlayer.isFullScreen()) {
                lock.setVisibility(GONE);
                if (!isLocked) {
                    bottomProgress.setVisibility(GONE);
                    hideAllViews(true);
                }
            } else {
                bottomContainer.setVisibility(View.GONE);
                bottomContainer.startAnimation(hideAnim);
                if (bottomContainerIsShowListener != null) {
                    bottomContainerIsShowListener.bottomContainerIsShow(false);
                }
                if (!mediaPlayer.isFullScreen()) {
                    if (isNeedShowByHide) {
                        bottomContainerAlwaysShow.setVisibility(View.VISIBLE);
                        bottomContainerAlwaysShow.startAnimation(showAnim);
                    } else {
                        bottomContainerAlwaysShow.setVisibility(View.GONE);
                    }
                }
            }
            // While locked and not live, the thin bottom progress bar hides together with the
            // controls.
            if (!isLive) {
                if (isLocked) {
                    bottomProgress.setVisibility(GONE);
                    bottomProgress.startAnimation(hideAnim);
                }
            }
            // Clearing the flag lets the next show() build the bars again.
            mShowing = false;
        }
        // The indicator popup is closed whether or not the bars were showing.
        if (videoProgress.getIndicator().isShowing()) {
            videoProgress.getIndicator().hide();
        }
    }

    /**
     * Hides both bars and tells the bottom-bar listener false. With isAnim false, as in the
     * tiny-window switch, the views vanish without fading. In the normal window the always-show
     * strip takes their place when isNeedShowByHide is set; in a tiny window it stays gone.
     */
    protected void hideAllViews(boolean isAnim) {
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        if (bottomContainerIsShowListener != null) {
            bottomContainerIsShowListener.bottomContainerIsShow(false);
        }
        if (isAnim) {
            topContainer.startAnimation(hideAnim);
            bottomContainer.startAnimation(hideAnim);
        }
        if (!mediaPlayer.isFullScreen()) {
            if (mediaPlayer.isTinyWindow()) {
                bottomContainerAlwaysShow.setVisibility(View.GONE);
            } else {
                if (isNeedShowByHide) {
                    bottomContainerAlwaysShow.setVisibility(View.VISIBLE);
                    if (isAnim) {
                        bottomContainerAlwaysShow.startAnimation(showAnim);
                    }
                } else {
                    bottomContainerAlwaysShow.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public void show() {
        // Before the first playing state, oncePlayed is false and nothing opens. After completion
        // the controls open only when playCompletedShowBack is set and the player is in full
        // screen (11).
        if (this.playCompletedShowBack && this.oncePlayed && this.playerState == 11) {
            this.show(this.sDefaultTimeout);
        } else {
            if (!this.isCompleted && this.oncePlayed) {
                this.show(this.sDefaultTimeout);
            }
        }
    }

    /**
     * Shows the bars for the current mode, then sets up the fade-out again. mFadeOut is removed
     * first so repeated calls push the deadline back instead of stacking tasks; a timeout of 0
     * keeps the controls up until hide() is called.
     */
    private void show(int timeout) {
        if (mediaPlayer.isTinyWindow()) {
            return;
        }
        if (!mShowing) {
            // Full screen: the lock button always appears, but the top and bottom bars only when
            // unlocked. Normal window: the bottom bar replaces the always-show strip.
            if (mediaPlayer.isFullScreen()) {
                lock.setVisibility(VISIBLE);
                if (!isLocked) {
                    bottomProgress.setVisibility(GONE);
                    showAllViews();
                }
            } else {
                bottomContainer.setVisibility(View.VISIBLE);
                bottomContainer.startAnimation(showAnim);
                bottomContainerAlwaysShow.setVisibility(View.GONE);
                if (bottomContainerIsShowListener != null) {
                    bottomContainerIsShowListener.bottomContainerIsShow(true);
                }
            }
            // While locked and not live, the thin bottom progress bar appears in place of the
            // hidden bars.
            if (isLocked) {
                if (!isLive) {
                    bottomProgress.setVisibility(VISIBLE);
                    bottomProgress.startAnimation(showAnim);
                }
            }
            mShowing = true;
        }
        removeCallbacks(mFadeOut);
        if (timeout != 0) {
            postDelayed(mFadeOut, timeout);
        }
        // Placement of the jump flag is tried again on each show until it succeeds.
        if (!isJumpFlagShow) {
            seekBarObserver();
        }

    }

    /**
     * Full-screen counterpart of the normal-window show: both bars fade in, the strip hides, and
     * the bottom-bar listener gets true.
     */
    private void showAllViews() {
        bottomContainer.setVisibility(View.VISIBLE);
        bottomContainer.startAnimation(showAnim);
        topContainer.setVisibility(View.VISIBLE);
        topContainer.startAnimation(showAnim);
        bottomContainerAlwaysShow.setVisibility(View.GONE);
        if (bottomContainerIsShowListener != null) {
            bottomContainerIsShowListener.bottomContainerIsShow(true);
        }
    }

    /**
     * Without a goBackListener, back falls back to doStartStopFullScreen.
     */
    public void setIvBackMethod(View v) {
        if (goBackListener != null) {
            goBackListener.onClick(v);
        } else {
            doStartStopFullScreen();
        }
    }

    @Override
    protected void slideToChangeVolume(float deltaY) {
        super.slideToChangeVolume(deltaY);
        if (mediaPlayer != null) {
            boolean isMute = mediaPlayer.isMute();
            soundMuteAlwaysShow.setSelected(isMute);
        }
    }

    /**
     * 播放器窗口状态改变
     *
     * @param playerState 10 -> 普通状态
     *                    11 -> 全屏状态
     *                    12 -> 小屏状态
     */
    @Override
    public void setPlayerState(int playerState) {
        // The mode is stored before the lock check, so a locked controller records the new mode
        // but keeps its current layout for states 10 and 11.
        this.playerState = playerState;
        switch (playerState) {
            case 10:
                if (isLocked) {
                    return;
                }
                // Normal window: fills the parent with gestures on. The retry button is 46 dp; the
                // back, lock, top-bar and full-screen controls are hidden and the mini play button
                // is shown.
                setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                gestureEnabled = true;
                fullScreenButton.setVisibility(isShowFullScreenButton ? VISIBLE : GONE);
                backButton.setVisibility(View.GONE);
                lock.setVisibility(View.GONE);
                topContainer.setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = retryPlayButton.getLayoutParams();
                layoutParams.width = WindowUtil.dp2px(mContext, 46);
                layoutParams.height = WindowUtil.dp2px(mContext, 46);
                retryPlayButton.setLayoutParams(layoutParams);
                mStatusView.setIvBackVisibility(false);
                mRlFullControl.setVisibility(View.GONE);
                mIvMiniPlay.setVisibility(VISIBLE);
                bottomProgress.setVisibility(GONE);
                closeTinyWindow.setVisibility(GONE);
                // The separate current and total labels come back only when the combined label is
                // visible, so repeated calls do not flip them back and forth.
                if (padCurTotalTime != null && padCurTotalTime.getVisibility() == VISIBLE) {
                    currTime.setVisibility(VISIBLE);
                    totalTime.setVisibility(VISIBLE);
                    padCurTotalTime.setVisibility(View.INVISIBLE);
                }
                // Reopens the controls in the normal layout, subject to the gating in show().
                show();
                break;
            case 11:
                if (isLocked) {
                    return;
                }
                gestureEnabled = true;
                fullScreenButton.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
                bottomContainerAlwaysShow.setVisibility(View.GONE);
                // The lock button and the top bar appear only if the controls are currently
                // showing; otherwise the next show(int) brings them up.
                if (mShowing) {
                    lock.setVisibility(View.VISIBLE);
                    topContainer.setVisibility(View.VISIBLE);
                } else {
                    lock.setVisibility(View.GONE);
                }

                // In full screen the retry button grows to 56 dp and the full-screen control row
                // replaces the mini play button.
                ViewGroup.LayoutParams layoutParams1 = retryPlayButton.getLayoutParams();
                layoutParams1.width = WindowUtil.dp2px(mContext, 56);
                layoutParams1.height = WindowUtil.dp2px(mContext, 56);
                retryPlayButton.setLayoutParams(layoutParams1);
                mStatusView.setIvBackVisibility(true);
                mIvMiniPlay.setVisibility(GONE);
                mRlFullControl.setVisibility(View.VISIBLE);
                bottomProgress.setVisibility(GONE);
                closeTinyWindow.setVisibility(GONE);
                // Full screen uses the combined "current/total" label, switched only from the
                // invisible state.
                if (padCurTotalTime != null && padCurTotalTime.getVisibility() == View.INVISIBLE) {
                    currTime.setVisibility(GONE);
                    totalTime.setVisibility(GONE);
                    padCurTotalTime.setVisibility(VISIBLE);
                }
                break;
            case 12:
                // Tiny window: the bars are hidden without animation, leaving only the thin bottom
                // progress bar.
                hideAllViews(false);
                bottomProgress.setVisibility(VISIBLE);
                closeTinyWindow.setVisibility(GONE);
                break;
        }
    }


    @Override
    public void setPlayState(int playState) {
        // The superclass sees the state first; then any status view is removed for every state
        // except 8, so a status view stays up only through state 8.
        super.setPlayState(playState);
        if (playState != 8) {
            hideStatusView();
        }
        switch (playState) {
            case 0:
                //空闲
                hide();
                // Idle resets both bars to 0, hides the spinner and retry controls, and shows the
                // thumbnails.
                isCompleted = false;
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                videoProgress.setProgress(0);
                videoProgress.setSecondaryProgress(0);
                bottomProgress.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                retryPlayButton.setVisibility(GONE);
                tvRetry.setVisibility(INVISIBLE);
                thumb.setVisibility(VISIBLE);
                mIvDefaultThumb.setVisibility(VISIBLE);
                isIDLED = true;
                break;
            case 1:
                retryPlayButton.setVisibility(GONE);
                thumb.setVisibility(VISIBLE);
                mIvDefaultThumb.setVisibility(VISIBLE);
                loadingProgress.setVisibility(GONE);
                break;
            case 3:
                //播放中
                isPlaying = true;
                oncePlayed = true;
                // Posts mShowProgress when playback starts; completion removes it again.
                post(mShowProgress);
                mIvMiniPlay.setSelected(true);
                mTvFullScreenPlay.setSelected(true);
                loadingProgress.setVisibility(GONE);
                thumb.setVisibility(GONE);
                mIvDefaultThumb.setVisibility(GONE);
                retryPlayButton.setVisibility(GONE);
                tvRetry.setVisibility(INVISIBLE);
                llDetails.setVisibility(GONE);
                // Applies the stored mute choice, so muting made before or between plays carries
                // over.
                mediaPlayer.setMute(mMute);
                // With the controls hidden, the compact strip or the thin bar is shown instead.
                if (!mShowing) {
                    showMiniControl();
                }
                break;
            case 4:
                //暂停
                isPlaying = false;
                mIvMiniPlay.setSelected(false);
                mTvFullScreenPlay.setSelected(false);
                retryPlayButton.setVisibility(GONE);
                break;
            case -1:
                //播放出错
                if (!NetworkUtil.isNetAvailable(getContext())) {
                    mStatusView.setStatusMessage(getResources().getString(R.string.player_internet_null));
                    mStatusView.setBtnButtonTextAndAction(R.mipmap.player_video_retry, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideStatusView();
                            mediaPlayer.retry();
                        }
                    });
                    mStatusView.setRootViewColor(getResources().getColor(R.color.player_COLOR_70000000));
                    mStatusView.setIsFullScreen(playerState);
                    mStatusView.setTvStatusDes(getResources().getString(R.string.player_refresh));
                    mStatusView.setIvBackAction(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setIvBackMethod(v);
                        }
                    });
                    // hideStatusView at the top of this method already removed mStatusView, so it
                    // has no parent when it is added here.
                    this.addView(mStatusView, 0);
                } else {
                    if (mAddStatusView == null) {
                        mStatusView.setStatusMessage(getResources().getString(R.string.player_error_message));
                        mStatusView.setBtnButtonTextAndAction(R.mipmap.player_video_retry, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hideStatusView();
                                mediaPlayer.retry();
                            }
                        });
                        mStatusView.setRootViewColor(getResources().getColor(R.color.player_COLOR_70000000));
                        mStatusView.setIsFullScreen(playerState);
                        mStatusView.setTvStatusDes(getResources().getString(R.string.player_refresh));
                        mStatusView.setIvBackAction(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setIvBackMethod(v);
                            }
                        });
                        this.addView(mStatusView, 0);
                    } else {
                        this.addView(mAddStatusView);
                    }
                }
                // Every other overlay is hidden so the error view is the only prompt.
                retryPlayButton.setVisibility(GONE);
                loadingProgress.setVisibility(GONE);
                thumb.setVisibility(GONE);
                mIvDefaultThumb.setVisibility(GONE);
                bottomProgress.setVisibility(GONE);
                topContainer.setVisibility(GONE);
                break;
            case 2:
                if (!isLive) {
                    bottomProgress.setVisibility(GONE);
                }
                retryPlayButton.setVisibility(GONE);
                break;
            case 6:
                //缓冲中
                if (isIDLED) {
                    loadingProgress.setVisibility(GONE);
                    mIvDefaultThumb.setVisibility(VISIBLE);
                } else {
                    mIvDefaultThumb.setVisibility(GONE);
                    loadingProgress.setVisibility(VISIBLE);
                }
                retryPlayButton.setVisibility(GONE);
                thumb.setVisibility(GONE);
                break;
            case 7:
                //缓冲结束
                isIDLED = false;
                loadingProgress.setVisibility(GONE);
                retryPlayButton.setVisibility(GONE);
                thumb.setVisibility(GONE);
                mIvDefaultThumb.setVisibility(GONE);
                break;
            case 5:
                //播放结束
                hide();
                // Unless playCompletedUnchangeStatus is set, an unlocked full-screen player is
                // turned to portrait and leaves full screen.
                if (!playCompletedUnchangeStatus) {
                    if (!isLocked && mediaPlayer.isFullScreen()) {
                        WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        mediaPlayer.stopFullScreen();
                    }
                }
                // Progress updates stop; the seek bar is filled to its max while the thin bar goes
                // back to 0.
                removeCallbacks(mShowProgress);
                retryPlayButton.setVisibility(VISIBLE);
                thumb.setVisibility(VISIBLE);
                mIvDefaultThumb.setVisibility(GONE);
                bottomProgress.setProgress(0);
                bottomProgress.setSecondaryProgress(0);
                videoProgress.setProgress(videoProgress.getMax());
                videoProgress.setSecondaryProgress(videoProgress.getMax());
                isCompleted = true;
                tvRetry.setVisibility(VISIBLE);
                mIvMiniPlay.setSelected(false);
                mTvFullScreenPlay.setSelected(false);
                // The details panel with its dim backdrop appears only if setDetailsAndClick was
                // called.
                if (isDetailsSet) {
                    llDetails.setVisibility(VISIBLE);
                    llContainDetails.setBackgroundColor(getResources().getColor(R.color.player_COLOR_70000000));
                }
                break;
            case 8:
                retryPlayButton.setVisibility(GONE);
                mIvMiniPlay.setSelected(true);
                mTvFullScreenPlay.setSelected(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void hideStatusView() {
        // Clears the mobile-network flag that showStatusView sets, then detaches the shared status
        // view.
        wifiOr4gDialogIsShowing = false;
        this.removeView(mStatusView);
    }

    /**
     * Live mode hides the seek bar and the time labels and shows the refresh button; setProgress
     * then stops updating.
     */
    public void setLive() {
        isLive = true;
        bottomProgress.setVisibility(GONE);
        videoProgress.setVisibility(INVISIBLE);
        totalTime.setVisibility(INVISIBLE);
        currTime.setVisibility(INVISIBLE);
        refresh.setVisibility(VISIBLE);
    }

    @Override
    protected int setProgress() {
        // Returns 0 without touching any view while dragging or for live streams.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        if (isLive) {
            return 0;
        }
        int position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        if (videoProgress != null) {
            // Example: position 30000 with duration 120000 and a max of 1000 gives 250 on both
            // bars. A duration of 0 or less disables seeking instead of dividing.
            if (duration > 0) {
                videoProgress.setEnabled(true);
                int pos = (int) (position * 1.0 / duration * videoProgress.getMax());
                videoProgress.setProgress(pos);
                bottomProgress.setProgress(pos);
            } else {
                videoProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // A buffer of 95 percent or more fills the secondary bar to its max; below that it
            // gets percent times 10, so 40 gives 400.
            if (percent >= 95) {
                videoProgress.setSecondaryProgress(videoProgress.getMax());
                bottomProgress.setSecondaryProgress(bottomProgress.getMax());
            } else {
                videoProgress.setSecondaryProgress(percent * 10);
                bottomProgress.setSecondaryProgress(percent * 10);
            }
        }

        if (totalTime != null)
            totalTime.setText(stringForTime(duration, false));
        if (currTime != null)
            currTime.setText(stringForTime(position, false));
        // The combined label reads current time, a slash, then total time.
        if (padCurTotalTime != null) {
            String strMidPadShow = stringForTime(position, false) + "/" + stringForTime(duration, false);
            padCurTotalTime.setText(strMidPadShow);
        }
        if (currTimeAlwaysShow != null) {
            // When set, the listener receives duration and position, and its return value is what
            // the always-show label displays.
            if (mOnVideoPositionShowListener != null) {
                int positionReel = mOnVideoPositionShowListener.onPositionShow(duration, position);
                currTimeAlwaysShow.setText(stringForTime(positionReel, false));
            } else {
                currTimeAlwaysShow.setText(stringForTime(position, false));
            }
        }
        try {
            // The flag hides while playback is within half a flag width of its time, with 12 dp
            // converted into time. Example: 36 px, duration 120000 and a 720 px bar give 6000, so
            // the flag hides for positions strictly between flag minus 3000 and flag plus 3000.
            if (mSetAutoJumpFlag != 0) {
                double videoProgressWidth = videoProgress.getMeasuredWidth();
                double flagWidthInTime = (double) WindowUtil.dp2px(mContext, 12) * duration / videoProgressWidth;
                if (mSetAutoJumpFlag > (position - (flagWidthInTime / 2)) && mSetAutoJumpFlag < (position + (flagWidthInTime / 2))) {
                    vJumpFlag.setVisibility(GONE);
                } else {
                    vJumpFlag.setVisibility(VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return position;
    }

    public ImageView getThumb() {
        return thumb;
    }

    @Override
    public boolean onBackPressed() {
        // While locked, back is consumed: the controls open and a lock tip is shown.
        if (isLocked) {
            show();
            Toast.makeText(getContext(), R.string.player_lock_tip, Toast.LENGTH_SHORT).show();
            return true;
        }
        // In full screen, back is consumed, going to goBackListener with backButton as the view,
        // or else to portrait orientation plus stopFullScreen.
        if (mediaPlayer.isFullScreen()) {
            if (goBackListener != null) {
                goBackListener.onClick(backButton);
            } else {
                WindowUtil.scanForActivity(getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mediaPlayer.stopFullScreen();
            }
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void showStatusView() {
        // Raises the mobile-network flag and removes any earlier copy of mStatusView, since a view
        // cannot be added while it still has a parent.
        wifiOr4gDialogIsShowing = true;
        this.removeView(mStatusView);
        mStatusView.setStatusMessage(getResources().getString(R.string.player_wifi_tip));
        mStatusView.setBtnButtonTextAndAction(R.mipmap.player_video_play_middle, new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatusView();
                // Accepting sets the static PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK, then
                // retries when initInnerPlayer returns true and starts otherwise.
                PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK = true;
                if (mediaPlayer.initInnerPlayer()) {
                    mediaPlayer.retry();
                } else {
                    mediaPlayer.start();
                }
            }
        });
        mStatusView.setRootViewColor(getResources().getColor(R.color.player_COLOR_70000000));
        mStatusView.setIsFullScreen(playerState);
        mStatusView.setTvStatusDes(getResources().getString(R.string.player_continue));
        mStatusView.setIvBackAction(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setIvBackMethod(v);
            }
        });
        // Added on top of the other children, unlike the error variant, which goes in at index 0.
        this.addView(mStatusView);
    }

    /**
     * Only stores and displays the choice; the player receives it on its next playing state (3).
     */
    public void setMute(boolean state) {
        mMute = state;
        soundMuteAlwaysShow.setSelected(state);
    }

    /**
     * Only stores the view; it is attached on the next error that happens while the network is
     * available, and removeStatusView detaches it.
     */
    public void addStatusView(View view) {
        this.mAddStatusView = view;
    }

    public void removeStatusView() {
        this.removeView(mAddStatusView);
    }

    /**
     * A null title is ignored, so the label keeps its previous text.
     */
    public void setVideoTitleText(String title) {
        if (title == null) {
            return;
        }
        tvVideoTitle.setText(title);
    }

    /**
     * Receives the index and position of a seek-bar point tap, forwarded by the listener that
     * onStartTrackingTouch installs.
     */
    public interface VideoPointClick {
        void pointClick(int index, int position);

    }

    /**
     * A null or empty list still clears the controller's own list but skips initPoint, so the seek
     * bar keeps whatever points it was given before.
     */
    public void setVideoPoints(List<VideoPointModel> pointList) {
        videoPointlist.clear();
        if (pointList != null && pointList.size() > 0) {
            videoPointlist.addAll(pointList);
            videoProgress.initPoint(videoPointlist);
        }
    }

    /**
     * 设置弹窗点的消失时间
     */
    public void setVideoPopDismissTime(int timeOff) {
        // The same value becomes the controls' fade-out delay and the seek bar's popup timer.
        this.sDefaultTimeout = timeOff;
        if (videoProgress != null) {
            videoProgress.setmillisInFuture(timeOff);
        }
    }

    public List<VideoPointModel> getVideoPoints() {
        return videoPointlist;
    }

    public void setDetailsAndClick(String str, OnClickListener onClickListener) {
        // The flag is set even when str is null, so completion still shows the details panel with
        // its earlier text.
        isDetailsSet = true;
        if (str != null) {
            tvDetails.setText(str);
        }
        // A null listener returns before any wiring, so the title's details link keeps its
        // previous visibility.
        if (onClickListener == null) {
            return;
        }
        ivDetailsIcon.setOnClickListener(onClickListener);
        tvDetailsOnTitle.setOnClickListener(onClickListener);
        tvDetailsOnTitle.setVisibility(VISIBLE);
    }

    /**
     * 设置跳位置
     */
    public void autoJumpPosition(long autoJumpPosition) {
        mAutoJumpPosition = autoJumpPosition;
    }

    /**
     * The flag view is made visible for any value, including 0; placement and proximity hiding run
     * only for a nonzero value.
     */
    public void setAutoJumpFlag(long autoJumpFlag) {
        mSetAutoJumpFlag = autoJumpFlag;
        vJumpFlag.setVisibility(VISIBLE);
    }

    public void setGoBackListener(OnClickListener goBackListener) {
        this.goBackListener = goBackListener;
    }

    private SeekBarChangedListener seekBarChangedListener;

    public void setSeekBarChangedListener(SeekBarChangedListener seekBarChangedListener) {
        this.seekBarChangedListener = seekBarChangedListener;
    }

    /**
     * 设置播放结束后是否需要恢复状态
     */
    public void setPlayCompletedUnchangeStatus(Boolean changeStatus) {
        playCompletedUnchangeStatus = changeStatus;
    }

    /**
     * 设置播放结束后全屏时是否仍显示控制栏
     */
    public void setPlayCompletedShowBack(Boolean playCompletedShowBack) {
        this.playCompletedShowBack = playCompletedShowBack;
    }

    @Override
    public void onSeeking(SeekParams seekParams) {
        // Only user drags update the labels; progress set by code is ignored here.
        if (!seekParams.fromUser) {
            return;
        }
        long duration = mediaPlayer.getDuration();
        // Example: duration 200000, progress 250 and a max of 1000 give 50000. Multiplying before
        // dividing in long keeps the precision.
        long newPosition = (duration * seekParams.progress) / (long) videoProgress.getMax();
        if (currTime != null)
            currTime.setText(stringForTime((int) newPosition, false));
        if (padCurTotalTime != null) {
            String strMidPadShow = stringForTime((int) newPosition, false) + "/" + stringForTime((int) duration, false);
            padCurTotalTime.setText(strMidPadShow);
        }
        if (currTimeAlwaysShow != null && currTimeAlwaysShow != null) {
            if (mOnVideoPositionShowListener != null) {
                int positionReel = mOnVideoPositionShowListener.onPositionShow((int) duration, (int) newPosition);
                currTimeAlwaysShow.setText(stringForTime(positionReel, false));
            } else {
                currTimeAlwaysShow.setText(stringForTime((int) newPosition, false));
            }
        }
    }

    @Override
    public void onStartTrackingTouch(VideoIndicatorSeekBar seekBar) {
        // Drag start stops progress updates and the fade-out, so the bar stays under the finger
        // and the controls stay up.
        isDragging = true;
        removeCallbacks(mShowProgress);
        removeCallbacks(mFadeOut);
        // The point listener is attached again on each drag start and forwards to videoPointClick
        // only when one is set.
        seekBar.setPointClickListener(new VideoIndicatorSeekBar.pointClickListener() {
            @Override
            public void pointClick(int index, int position) {
                if (videoPointClick != null) {
                    videoPointClick.pointClick(index, position);
                }
            }
        });
    }

    @Override
    public void onStopTrackingTouch(VideoIndicatorSeekBar seekBar) {
        long duration = mediaPlayer.getDuration();
        // Uses the same mapping as onSeeking. Updates then resume, show() sets up the fade-out
        // again, and the listener receives the seeked position.
        long newPosition = (duration * seekBar.getProgress()) / (long) videoProgress.getMax();
        mediaPlayer.seekTo((int) newPosition);
        isDragging = false;
        post(mShowProgress);
        show();
        if (seekBarChangedListener != null) {
            seekBarChangedListener.onSeekBarChanged(newPosition);
        }
    }

    @Override
    public void onMuteState(boolean mMute) {
        super.onMuteState(mMute);
        // Keeps the always-show mute icon in step with mute changes reported from the player.
        soundMuteAlwaysShow.setSelected(mMute);
    }


    public void setVideoPointClick(VideoPointClick videoPointClick) {
        this.videoPointClick = videoPointClick;
    }

    public void setIsShowFullScreenButton(boolean isShowFullScreenButton) {
        this.isShowFullScreenButton = isShowFullScreenButton;
    }

    public void setOnPauseOrPlayClickListener(PauseOrPlayClickListener pauseOrPlayClickListener) {
        this.pauseOrPlayClickListener = pauseOrPlayClickListener;
    }

    public interface PauseOrPlayClickListener {
        //0是暂停，1是播放
        void pauseOrPlay(int status);
    }

    /**
     * Its return value replaces the raw position on the always-show time label, both during
     * playback in setProgress and during drags in onSeeking.
     */
    public interface OnVideoPositionShowListener {
        int onPositionShow(int totalPosition, int changePosition);
    }

    public void setOnVideoPositionShowListener(OnVideoPositionShowListener onVideoPositionShowListener) {
        mOnVideoPositionShowListener = onVideoPositionShowListener;
    }

    public void setOnbottomContainerIsShowListener(bottomContainerIsShowListener bottomContainerIsShowListener) {
        this.bottomContainerIsShowListener = bottomContainerIsShowListener;
    }

    /**
     * Called with true whenever a show path makes the bottom bar visible, and with false from the
     * hide paths.
     */
    public interface bottomContainerIsShowListener {
        void bottomContainerIsShow(boolean isShow);
    }

    /**
     * Both background setters do nothing when there is no status view.
     */
    public void setMobileBg(Context context, String path, ScaleType scaleType) {
        if (mStatusView != null) {
            mStatusView.setRootViewBackground(context, path, scaleType);
        }
    }

    public void setMobileBg(int resource, ScaleType scaleType) {
        if (mStatusView != null) {
            mStatusView.setRootViewBackground(resource, scaleType);
        }
    }

    /**
     * Returns null when there is no status view.
     */
    public ImageView getMobileBgConverImg() {
        if (mStatusView != null) {
            return mStatusView.getBgImg();
        }
        return null;
    }
}
