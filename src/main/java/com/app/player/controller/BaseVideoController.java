package com.app.player.controller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.app.player.listener.OnPlayerMuteStateListener;
import com.app.player.util.WindowUtil;
import com.app.player.widget.StatusView;

import java.util.Locale;

/**
 * 控制器基类：加载 getLayoutId() 的布局，跟随播放器的播放状态与窗口状态，播放时每秒刷新进度，超时自动隐藏
 */
public abstract class BaseVideoController extends FrameLayout implements OnPlayerMuteStateListener {
    protected Context mContext;
    protected View controllerView;
    protected MediaPlayerControl mediaPlayer;
    protected StatusView mStatusView;
    protected boolean mShowing;
    protected boolean isLocked;
    protected boolean wifiOr4gDialogIsShowing;
    /**
     * -1 error, 0 idle, 1 preparing, 2 prepared, 3 playing, 4 paused, 5 completed, 6 buffering,
     * 7 buffered, 8 held until the user agrees to play on a mobile network.
     */
    protected int currentPlayState;
    /**
     * 10 normal, 11 full screen, 12 tiny window.
     */
    protected int playerState;
    protected int sDefaultTimeout = 4000;

    /**
     * Updates the progress, then again at the next whole second of the video while it plays.
     */
    protected Runnable mShowProgress = new Runnable() {
        @Override
        public void run() {
            int pos = setProgress();
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                postDelayed(this, 1000 - pos % 1000);
            }
        }
    };

    protected Runnable mFadeOut = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public BaseVideoController(Context context) {
        this(context, null);
    }

    public BaseVideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    protected abstract int getLayoutId();

    protected void initView() {
        controllerView = LayoutInflater.from(getContext()).inflate(getLayoutId(), this);
        mStatusView = new StatusView(getContext());
        setClickable(true);
        setFocusable(true);
    }

    public void setMediaPlayer(MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public abstract void show();

    public abstract void hide();

    public abstract void showStatusView();

    public abstract void hideStatusView();

    /**
     * Returns the position shown; 0 when nothing was updated.
     */
    protected int setProgress() {
        return 0;
    }

    public void setPlayState(int playState) {
        currentPlayState = playState;
    }

    public void setPlayerState(int playerState) {
        this.playerState = playerState;
    }

    @Override
    public void onMuteState(boolean state) {
    }

    /**
     * True when the controller used the back press.
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void doPauseResume() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * Full screen turns the screen to landscape; leaving it turns it back to portrait.
     */
    protected void doStartStopFullScreen() {
        Activity activity = WindowUtil.scanForActivity(getContext());
        if (mediaPlayer.isFullScreen()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mediaPlayer.stopFullScreen();
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mediaPlayer.startFullScreen();
        }
    }

    /**
     * "mm:ss", or "h:mm:ss" from an hour on or when showHours is set.
     */
    protected String stringForTime(int timeMs, boolean showHours) {
        int totalSeconds = timeMs / 1000;
        int hours = totalSeconds / 3600;
        if (hours > 0 || showHours) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", totalSeconds / 60 % 60, totalSeconds % 60);
    }
}
