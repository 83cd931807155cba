/*
 * Binds an audio control bar (play/pause, next, close, seek bar, elapsed and total time, title) to
 * the inherited mediaPlayer. initView looks up the views and attaches their listeners.
 * setPlayState records the state and swaps the play/pause icon, and setProgress copies the
 * player's position, duration, buffer percentage and title into the views. While the user drags
 * the seek bar, isDragging makes setProgress return early and the posted mShowProgress runnable is
 * removed, so the thumb is not moved under the finger; releasing seeks the player and reposts it.
 * showController and dismissController toggle the bar's visibility with an animation and keep
 * mShowing in step.
 */
package com.app.player.costomize_controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.player.R;
import com.app.player.controller.BaseVideoController;
import com.app.player.listener.ListMediaPlayerControl;

public class AudioController extends BaseVideoController {

    private RelativeLayout audio_controller;
    private ImageView mPauseButton;
    private TextView mCurrentTime, mEndTime,mTimeFuhao;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch; while it is true, setProgress
     * leaves the views alone and returns 0.
     */
    private boolean isDragging;
    private SeekBar mProgress;
    private ImageView mPlayNext;
    private TextView audioTitle;
    /**
     * Both animations are loaded in field initialisers through getContext(), so they exist as soon
     * as the view is constructed.
     */
    private Animation hideAnim = AnimationUtils.loadAnimation(getContext(), R.anim.player_anim_alpha_and_trans_out);
    private Animation showAnim = AnimationUtils.loadAnimation(getContext(), R.anim.player_anim_alpha_and_trans_in);
    private ImageView mCloseButton;

    public AudioController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AudioController(Context context) {
        this(context, null);
    }

    public AudioController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.player_layout_controller_audio;
    }

    @Override
    protected void initView() {
        super.initView();
        audio_controller = (RelativeLayout) findViewById(R.id.audio_controller);
        mPauseButton = (ImageView) findViewById(R.id._play_pause);
        mCurrentTime = (TextView) findViewById(R.id._time_current);
        mEndTime = (TextView) findViewById(R.id._time_total);
        mTimeFuhao = (TextView) findViewById(R.id._time_fuhao);
        mProgress = (SeekBar) findViewById(R.id._seekbar);
        mPlayNext = (ImageView) findViewById(R.id._play_next);
        audioTitle = (TextView) findViewById(R.id._audio_title);
        mCloseButton = (ImageView) findViewById(R.id._close);
        // Listeners are attached only after every view field is assigned, because initListener
        // dereferences them without null checks.
        initListener();
        // Starts in the showing state, so showController does nothing until dismissController has
        // run once.
        mShowing = true;
    }

    private void initListener() {
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (!fromUser) {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }

                long duration = mediaPlayer.getDuration();
                // Maps the bar position onto media time. With a 60000 ms duration, progress 250
                // and max 1000, this gives 15000 ms, which is shown as elapsed time during the
                // drag without seeking yet.
                long newposition = (duration * progress) / mProgress.getMax();
                if (mCurrentTime != null)
                    mCurrentTime.setText(stringForTime((int) newposition, true));
            }

            public void onStartTrackingTouch(SeekBar bar) {
                isDragging = true;
                // Stops the periodic refresh so it cannot overwrite the thumb during the drag.
                removeCallbacks(mShowProgress);
            }

            public void onStopTrackingTouch(SeekBar bar) {
                long duration = mediaPlayer.getDuration();
                long newposition = (duration * bar.getProgress()) / mProgress.getMax();
                // The actual seek happens only on release, using the same proportional formula as
                // onProgressChanged, narrowed to int.
                mediaPlayer.seekTo((int) newposition);
                isDragging = false;
                // Resumes the refresh loop that onStartTrackingTouch removed.
                post(mShowProgress);
            }
        });
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                doPauseResume();
            }
        });
        // The cast requires the player to implement ListMediaPlayerControl; any other player makes
        // this click throw ClassCastException.
        mPlayNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ListMediaPlayerControl) mediaPlayer).skipToNext();
            }
        });
        mCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Releases the player first, then hides the bar with the hide animation.
                mediaPlayer.release();
                dismissController();
            }
        });
    }

    @Override
    protected int setProgress() {
        // With no player or a drag in progress, returns 0 without touching any view.
        if (mediaPlayer == null || isDragging) {
            return 0;
        }
        audioTitle.setText(mediaPlayer.getTitle());
        int position = (int) mediaPlayer.getCurrentPosition();
        int duration = (int) mediaPlayer.getDuration();
        if (mProgress != null) {
            if (duration > 0) {
                mProgress.setEnabled(true);
                // Computes in double so the ratio is not truncated. For example, position 30000,
                // duration 120000 and max 1000 gives 250, whereas integer division of position by
                // duration would give 0.
                int pos = (int) (position * 1.0 / duration
                        * mProgress.getMax());
                mProgress.setProgress(pos);
            } else {
                // A non-positive duration disables seeking.
                mProgress.setEnabled(false);
            }
            int percent = mediaPlayer.getBufferPercentage();
            // Buffering of 95 percent or more fills the secondary bar to its maximum; below that,
            // the percentage is multiplied by ten, so 40 becomes 400.
            if (percent >= 95) {
                mProgress.setSecondaryProgress(mProgress.getMax());
            } else {
                mProgress.setSecondaryProgress(percent * 10);
            }
        }
        // In state 9, the bar and elapsed time are reset to zero instead of showing the player's
        // position, and the total time keeps its last value.
        if (currentPlayState == 9) {
            if (mProgress != null) {
                mProgress.setProgress(0);
            }
            if (mCurrentTime != null) {
                mCurrentTime.setText(stringForTime(0, true));
            }
            if (mTimeFuhao != null) {
                mTimeFuhao.setVisibility(VISIBLE);
            }
        } else {
            if (mEndTime != null) {
                mEndTime.setText(stringForTime(duration, true));
            }
            if (mCurrentTime != null) {
                mCurrentTime.setText(stringForTime(position, true));
            }
            if (mTimeFuhao != null) {
                mTimeFuhao.setVisibility(VISIBLE);
            }
        }

        // Returns the player's raw position even in state 9, not the zero that was displayed.
        return position;
    }

    @Override
    public void setPlayState(int playState) {
        // Stored before the switch so later setProgress calls see the new state.
        currentPlayState = playState;
        // States without a case leave the views unchanged.
        switch (playState) {
            case 0:
                //未播放
                mediaPlayer.setLock(false);
                mProgress.setProgress(0);
                if (mPauseButton != null) {
                    mPauseButton.setImageResource(R.mipmap.player_audio_play);
                }
                break;
            case 3:
                //播放中
                post(mShowProgress);
                if (mPauseButton != null) {
                    mPauseButton.setImageResource(R.mipmap.player_audio_pause);
                }
                break;
            case 4:
                //播放暂停
                if (mPauseButton != null) {
                    mPauseButton.setImageResource(R.mipmap.player_audio_play);
                }
                break;
            case 9:
                //播放完毕
                mProgress.setProgress(0);
                if (mPauseButton != null) {
                    mPauseButton.setImageResource(R.mipmap.player_audio_play);
                }
                break;
        }
    }

    public ImageView getmPauseButton() {
        return mPauseButton;
    }

    /**
     * Acts only when hidden, so repeated calls do not restart the show animation.
     */
    public void showController() {
        if (!mShowing) {
            audio_controller.setVisibility(VISIBLE);
            audio_controller.startAnimation(showAnim);
            mShowing = true;
        }
    }

    /**
     * Unlike showController, this has no guard and runs its animation on every call, even when the
     * bar is already hidden.
     */
    public void dismissController() {
        audio_controller.setVisibility(INVISIBLE);
        audio_controller.startAnimation(hideAnim);
        mShowing = false;
    }

    /**
     * Passing true sets the normal next icon and false the not-enabled one. Only the background
     * image changes, so clicks still reach skipToNext.
     */
    public void setNextImgNotEnabled(boolean bool) {  //设置歌曲下一首按钮的可用状态
        if (mPlayNext != null) {
            if (bool) {
                mPlayNext.setBackgroundResource(R.mipmap.player_audio_playnext);
            } else {
                mPlayNext.setBackgroundResource(R.mipmap.player_audio_next_not_enable);
            }
        }
    }
}
