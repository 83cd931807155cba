/*
 * Plays mCurrentUrl with the platform MediaPlayer onto a Surface taken from a fresh TextureView.
 * start goes through addDisplay and startPrepare to prepareAsync, and onPrepared then seeks,
 * applies mute and speed, and starts. Every play-state change goes through setPlayState to the
 * controller and then to each listener, and states 2 to 7 count as playback. mCurrentPosition is
 * shared: it holds a seek asked for before playback and the last position read, and completion,
 * release and startPrepare(false) set it to 0. With savingProgress, positions are kept per url in
 * SharedPreferences. Full screen moves playerContainer between this view and the activity's
 * content view.
 */
package com.app.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.player.controller.BaseVideoController;
import com.app.player.controller.MediaPlayerControl;
import com.app.player.listener.OnPlayerStateListener;
import com.app.player.listener.OnVideoViewStateChangeListener;
import com.app.player.listener.PlayerEventListener;
import com.app.player.player.PlayerConfig;
import com.app.player.util.PlayerConstants;
import com.app.player.util.WindowUtil;
import com.telletec.commom.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器：用系统 MediaPlayer 播放 mCurrentUrl，画面在 TextureView 上；
 * 播放状态与窗口状态（见 BaseVideoController）通知控制器和监听者
 */
public class VideoView extends FrameLayout implements MediaPlayerControl, PlayerEventListener {
    /**
     * Null until initInnerPlayer; release sets it back to null.
     */
    protected MediaPlayer mMediaPlayer;
    protected BaseVideoController mVideoController;
    protected OnPlayerStateListener mPlayerStateListener;
    protected String mCurrentUrl;
    /**
     * Milliseconds.
     */
    protected long mCurrentPosition;
    protected int mCurrentPlayState = 0;
    /**
     * Holds the picture and the controller; full screen moves it into the activity's content view.
     */
    protected FrameLayout playerContainer;
    private PlayerConfig mPlayerConfig = new PlayerConfig.Builder().build();
    private final List<OnVideoViewStateChangeListener> mStateChangeListeners = new ArrayList<>();
    private TextureView mTextureView;
    /**
     * Set once the texture is ready and cleared when it is destroyed; initInnerPlayer attaches it
     * if it already exists.
     */
    private Surface mSurface;
    /**
     * From onVideoSizeChanged; both are 0 until the player reports a size, and the TextureView
     * then fills its space.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    private int mBufferPercentage;
    private boolean mIsFullScreen;
    private boolean mIsMute;
    /**
     * Kept so onPrepared can reapply a speed set before playback.
     */
    private float mSpeed = 1f;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        playerContainer = new FrameLayout(context);
        playerContainer.setBackgroundColor(Color.BLACK);
        addView(playerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPlayerConfig(PlayerConfig playerConfig) {
        mPlayerConfig = playerConfig;
    }

    public void setVideoOrAudioController(BaseVideoController controller) {
        // Takes the previous controller out before the new one is added.
        playerContainer.removeView(mVideoController);
        mVideoController = controller;
        controller.setMediaPlayer(this);
        playerContainer.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The new controller missed earlier changes, so it gets the current window and play state
        // at once.
        controller.setPlayerState(mIsFullScreen ? 11 : 10);
        controller.setPlayState(mCurrentPlayState);
    }

    public void setOnPlayerStateLinstner(OnPlayerStateListener listener) {
        mPlayerStateListener = listener;
    }

    public void addOnVideoViewStateChangeListener(OnVideoViewStateChangeListener listener) {
        mStateChangeListeners.add(listener);
    }

    public void setUrl(String url) {
        mCurrentUrl = url;
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        for (OnVideoViewStateChangeListener listener : mStateChangeListeners) {
            listener.onPlayStateChanged(playState);
        }
    }

    /**
     * Only notifies; the window state itself is kept in mIsFullScreen.
     */
    protected void setPlayerState(int playerState) {
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        for (OnVideoViewStateChangeListener listener : mStateChangeListeners) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    private boolean isInPlaybackState() {
        // Prepared, playing, paused, completed, buffering or buffered; error, idle, preparing and
        // held (8) all need a new prepare.
        return mMediaPlayer != null && mCurrentPlayState >= 2 && mCurrentPlayState <= 7;
    }

    /**
     * Off Wi-Fi the first start waits at the controller's status view until the user agrees to
     * use the mobile network. A seek asked for before that is kept.
     */
    @Override
    public void start() {
        // Starting from the completed state makes MediaPlayer play again from the beginning.
        if (isInPlaybackState()) {
            if (!mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
                setPlayState(3);
                if (mPlayerStateListener != null) {
                    mPlayerStateListener.onResume();
                }
            }
            return;
        }
        // Already preparing; a second prepare would restart it.
        if (mCurrentPlayState == 1) {
            return;
        }
        // Waits only when a network is up, it is not Wi-Fi, the user has not agreed yet and a
        // controller exists to ask; with no controller or no network, preparing goes ahead.
        if (NetworkUtil.isNetAvailable(getContext()) && !NetworkUtil.isWifi(getContext())
                && !PlayerConstants.IS_PLAY_ON_MOBILE_NETWORK && mVideoController != null) {
            mVideoController.showStatusView();
            setPlayState(8);
            return;
        }
        // resume=true keeps mCurrentPosition, so a pending seek survives.
        addDisplay();
        startPrepare(true);
    }

    public void resume() {
        // Only a paused player is restarted.
        if (mCurrentPlayState == 4) {
            start();
        }
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mMediaPlayer.pause();
            setPlayState(4);
            // Runs after state 4 is set; paused still counts as playback, so the position can be
            // stored.
            saveProgress();
            if (mPlayerStateListener != null) {
                mPlayerStateListener.onPause();
            }
        }
    }

    public void release() {
        if (mMediaPlayer != null) {
            // Must run before release: once the player is null, saveProgress stores nothing.
            saveProgress();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mTextureView != null) {
            playerContainer.removeView(mTextureView);
            mTextureView = null;
        }
        mCurrentPosition = 0;
        // Back to idle, so the next start prepares again from position 0.
        setPlayState(0);
        if (mPlayerStateListener != null) {
            mPlayerStateListener.release();
        }
    }

    @Override
    public void retry() {
        addDisplay();
        // With the position at 0, onPrepared falls back to the stored progress when savingProgress
        // is set.
        startPrepare(false);
    }

    @Override
    public void refresh() {
        // Called for its side effect, storing the live position in mCurrentPosition before the
        // reset.
        getCurrentPosition();
        addDisplay();
        startPrepare(true);
    }

    @Override
    public boolean initInnerPlayer() {
        if (mMediaPlayer != null) {
            return true;
        }
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mMediaPlayer.setOnCompletionListener(mp -> onCompletion());
        // Returning true stops MediaPlayer from also calling the completion listener after an
        // error.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            onError();
            return true;
        });
        mMediaPlayer.setOnInfoListener((mp, what, extra) -> {
            onInfo(what, extra);
            return true;
        });
        mMediaPlayer.setOnBufferingUpdateListener((mp, percent) -> mBufferPercentage = percent);
        mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> onVideoSizeChanged(width, height));
        // The texture can become ready before the player exists.
        if (mSurface != null) {
            mMediaPlayer.setSurface(mSurface);
        }
        return false;
    }

    /**
     * Prepares mCurrentUrl; with resume set, playback goes on from mCurrentPosition.
     */
    protected void startPrepare(boolean resume) {
        if (!resume) {
            mCurrentPosition = 0;
        }
        initInnerPlayer();
        try {
            // reset returns a reused player to idle, the only state in which setDataSource is
            // allowed.
            mMediaPlayer.reset();
            mMediaPlayer.setDataSource(mCurrentUrl);
            mMediaPlayer.prepareAsync();
            // Set only after prepareAsync is called; onPrepared moves on from here.
            setPlayState(1);
        } catch (Exception e) {
            // A failure in reset, setDataSource or prepareAsync ends in state -1.
            onError();
        }
    }

    /**
     * A new picture surface; the player draws on it once it is ready.
     */
    protected void addDisplay() {
        // Each prepare gets a new TextureView.
        if (mTextureView != null) {
            playerContainer.removeView(mTextureView);
        }
        mTextureView = new TextureView(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
                int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
                // Fits the video's shape inside the player.
                if (mVideoWidth > 0 && mVideoHeight > 0) {
                    // Example: video 640×480 in a 1000×1000 exact space: 640000 > 480000, so
                    // height = 1000 × 480 / 640 = 750; Gravity.CENTER then centres the 1000×750
                    // picture.
                    if (mVideoWidth * height > width * mVideoHeight) {
                        height = width * mVideoHeight / mVideoWidth;
                    } else {
                        width = height * mVideoWidth / mVideoHeight;
                    }
                }
                setMeasuredDimension(width, height);
            }
        };
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                if (mMediaPlayer != null) {
                    mMediaPlayer.setSurface(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                mSurface = null;
                // Returning true lets TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // Index 0 keeps the picture below the controller.
        playerContainer.addView(mTextureView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private SharedPreferences progressStore() {
        // Keys are urls; values are positions in ms.
        return getContext().getSharedPreferences("player_progress", Context.MODE_PRIVATE);
    }

    /**
     * With savingProgressLocal the position of a url that has not played to its end is kept.
     */
    private void saveProgress() {
        // Skips the completed state, since onCompletion has just removed that url's entry.
        if (mPlayerConfig.savingProgress && isInPlaybackState() && mCurrentPlayState != 5) {
            progressStore().edit().putLong(mCurrentUrl, getCurrentPosition()).apply();
        }
    }

    @Override
    public void onPrepared() {
        // Set first so isInPlaybackState holds for setSpeed below.
        setPlayState(2);
        long position = mCurrentPosition;
        // A pending or remembered position wins; the store is read only when it is 0. Example:
        // retry sets 0, the store holds 45000, so playback seeks to 45000.
        if (position <= 0 && mPlayerConfig.savingProgress) {
            position = progressStore().getLong(mCurrentUrl, 0);
        }
        if (position > 0) {
            mMediaPlayer.seekTo((int) position);
        }
        // Applies the mute and speed asked for before the player was ready.
        setMute(mIsMute);
        if (mSpeed != 1f) {
            setSpeed(mSpeed);
        }
        mMediaPlayer.start();
        setPlayState(3);
        if (mPlayerStateListener != null) {
            mPlayerStateListener.onPlay();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlayState(6);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlayState(7);
        }
    }

    @Override
    public void onCompletion() {
        // Clears the in-memory and stored positions so the next start begins at 0.
        mCurrentPosition = 0;
        if (mPlayerConfig.savingProgress) {
            progressStore().edit().remove(mCurrentUrl).apply();
        }
        setPlayState(5);
        if (mPlayerStateListener != null) {
            mPlayerStateListener.onComplete();
        }
    }

    @Override
    public void onError() {
        setPlayState(-1);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        if (mTextureView != null) {
            mTextureView.requestLayout();
        }
    }

    @Override
    public long getDuration() {
        // 0 outside playback states.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * Also remembers the position, for a later startPrepare(true).
     */
    @Override
    public long getCurrentPosition() {
        if (isInPlaybackState()) {
            mCurrentPosition = mMediaPlayer.getCurrentPosition();
        }
        return mCurrentPosition;
    }

    /**
     * Before the video is prepared the position waits until it is.
     */
    @Override
    public void seekTo(long pos) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo((int) pos);
        } else {
            // onPrepared seeks here once the video is ready.
            mCurrentPosition = pos;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    @Override
    public void startFullScreen() {
        Activity activity = WindowUtil.scanForActivity(getContext());
        // Already full screen, or no Activity to host the container: nothing to do.
        if (mIsFullScreen || activity == null) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // The VideoView stays in its layout, empty, while its container fills the activity's
        // content view.
        removeView(playerContainer);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(playerContainer,
                new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIsFullScreen = true;
        setPlayerState(11);
    }

    @Override
    public void stopFullScreen() {
        Activity activity = WindowUtil.scanForActivity(getContext());
        if (!mIsFullScreen || activity == null) {
            return;
        }
        // Shows the system bars again and moves the container back into this view.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(playerContainer);
        addView(playerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mIsFullScreen = false;
        setPlayerState(10);
    }

    @Override
    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    /**
     * This player has no tiny window: nothing in the app opens one.
     */
    @Override
    public boolean isTinyWindow() {
        return false;
    }

    @Override
    public void stopTinyWindow() {
    }

    @Override
    public void setMute(boolean isMute) {
        mIsMute = isMute;
        if (mMediaPlayer != null) {
            // MediaPlayer volume scale: 0 for silent, 1 for full, on both channels.
            float volume = isMute ? 0f : 1f;
            mMediaPlayer.setVolume(volume, volume);
        }
        if (mVideoController != null) {
            mVideoController.onMuteState(isMute);
        }
    }

    @Override
    public boolean isMute() {
        return mIsMute;
    }

    /**
     * The controller itself blocks gestures and back while locked; the player has nothing to lock.
     */
    @Override
    public void setLock(boolean isLocked) {
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        // Before playback the speed is only stored; onPrepared applies it.
        if (isInPlaybackState()) {
            mMediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    /**
     * True when the controller used the back press.
     */
    public boolean onBackPressed() {
        return mVideoController != null && mVideoController.onBackPressed();
    }
}
