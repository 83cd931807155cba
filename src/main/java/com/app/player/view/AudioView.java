/*
 * Plays a list of AudioModel items on top of VideoView, tracking the current entry in
 * mCurrentVideoPosition. setAudio loads the list. playCheckOne, skipToNext, skipToPre and
 * autoToNext move the index, and playback then reaches startPlayAudio, directly or through
 * playNext. onCompletion either advances to the next item or, on the last item, sets state 9.
 * getAudioModel builds a snapshot of the current item, which is passed to notifyNotification after
 * state changes. The video controller is cast to AudioController, so it must be one.
 */
package com.app.player.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.app.player.costomize_controller.AudioController;
import com.app.player.listener.ListMediaPlayerControl;
import com.app.player.model.AudioModel;

import java.util.List;

public class AudioView extends VideoView implements ListMediaPlayerControl {
    /**
     * The what code that onInfo reacts to: the play state is set to 3 and a notification is sent.
     */
    private static final int MEDIA_INFO_AUDIO_RENDERING_START = 10002;
    /**
     * Index into mVideoModels. It is separate from the inherited mCurrentPosition, which setAudio
     * and playNext also set.
     */
    protected int mCurrentVideoPosition = 0;
    protected List<AudioModel> mVideoModels;
    protected AudioModel mAudioModel;
    protected Context context;
    private boolean mShowDialog = false;

    public AudioView(Context context) {
        this(context, (AttributeSet) null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView();
        this.context = context;
    }

    @Override
    public void initView() {
        // Adds a transparent (color 0), match-parent (-1) FrameLayout as the player container.
        this.playerContainer = new FrameLayout(this.getContext());
        this.playerContainer.setBackgroundColor(0);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        this.addView(this.playerContainer, params);
    }

    /**
     * Does nothing when the index is past the end. A null entry leaves the URL and title
     * unchanged, but mAudioModel becomes null and playback is still started.
     */
    private void playNext() {
        if (this.mCurrentVideoPosition < this.mVideoModels.size()) {
            AudioModel videoModel = this.mVideoModels.get(this.mCurrentVideoPosition);
            if (videoModel != null) {
                this.mCurrentUrl = videoModel.url;
                this.mCurrentTitle = videoModel.title;
                this.mCurrentPosition = this.mCurrentVideoPosition;
            }

            this.mAudioModel = videoModel;
            this.startPlayAudio();
        }

    }

    /**
     * The list must be non-null. The index resets to 0 unless the current URL matches an entry: if
     * the current URL equals item 2's URL, both indexes become 2. This method does not start
     * playback.
     */
    public void setAudio(List<AudioModel> mVideoModels) {
        this.mCurrentPosition = 0L;
        this.mCurrentVideoPosition = 0;
        this.mVideoModels = mVideoModels;

        for (int i = 0; i < mVideoModels.size(); ++i) {
            if (!TextUtils.isEmpty(this.mCurrentUrl) && this.mCurrentUrl.equals(mVideoModels.get(i).url)) {
                this.mCurrentVideoPosition = i;
                this.mCurrentPosition = (long) i;
                break;
            }
        }

    }

    /**
     * Out-of-range positions are ignored. Playback starts from the first entry with the same URL,
     * so if items 1 and 4 share a URL, pos 4 plays index 1. The media position is reset to 0.
     */
    public void playCheckOne(int pos) {
        if (pos >= 0 && pos < this.mVideoModels.size()) {
            this.mAudioModel = this.mVideoModels.get(pos);
            if (this.mAudioModel == null) {
                return;
            }

            if (this.mVideoController != null) {
                ((AudioController) this.mVideoController).showController();
            }

            for (int i = 0; i < this.mVideoModels.size(); ++i) {
                AudioModel audio = this.mVideoModels.get(i);
                if (audio.url.equals(this.mAudioModel.url)) {
                    this.mCurrentUrl = this.mAudioModel.url;
                    this.mCurrentTitle = this.mAudioModel.title;
                    this.mCurrentPosition = 0L;
                    this.mCurrentVideoPosition = i;
                    this.startPlayAudio();
                    break;
                }
            }

        }
    }

    @Override
    public void skipToNext() {
        // The index is incremented speculatively and restored when it passes the end or the list
        // is null. The state listener is notified before the next item plays.
        ++this.mCurrentVideoPosition;
        if (this.mVideoModels != null && this.mCurrentVideoPosition < this.mVideoModels.size()) {
            this.mPlayerStateListener.onPlayNext();
            this.playNext();
        } else {
            --this.mCurrentVideoPosition;
        }

    }

    public void autoToNext() {
        // Same as skipToNext, but the listener is not notified; onCompletion calls this method.
        ++this.mCurrentVideoPosition;
        if (this.mVideoModels != null && this.mCurrentVideoPosition < this.mVideoModels.size()) {
            this.playNext();
        } else {
            --this.mCurrentVideoPosition;
        }

    }

    @Override
    public void skipToPre() {
        --this.mCurrentVideoPosition;
        // With a null list or one item, or before the first item, the decrement is undone.
        if (this.mVideoModels != null && this.mVideoModels.size() > 1) {
            if (this.mCurrentVideoPosition < 0) {
                // Already at the first item, which stays current.
                ++this.mCurrentVideoPosition;
                return;
            }

            this.playNext();
            this.startPlayAudio();
        } else {
            ++this.mCurrentVideoPosition;
        }

    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        // Requires a non-null list. On the last item, the state is set to 9 and a notification is
        // sent instead of advancing.
        if (this.mCurrentVideoPosition == this.mVideoModels.size() - 1) {
            this.setPlayState(9);
            this.notifyNotification(this.getAudioModel());
        } else {
            this.autoToNext();
        }

    }

    /**
     * Clamps the index: with 3 items and index 3, item 2 is returned with isLastOne set to true. A
     * null list yields a new empty model. Fields are written onto the list's own element, so other
     * holders of that instance see the changes.
     */
    public AudioModel getAudioModel() {
        AudioModel model;
        if (this.mVideoModels == null) {
            model = new AudioModel();
        } else if (this.mCurrentVideoPosition >= this.mVideoModels.size()) {
            model = this.mVideoModels.get(this.mVideoModels.size() - 1);
            model.isLastOne = true;
        } else if (this.mCurrentVideoPosition < 0) {
            model = this.mVideoModels.get(0);
            model.isLastOne = false;
        } else {
            model = this.mVideoModels.get(this.mCurrentVideoPosition);
            if (this.mCurrentVideoPosition == this.mVideoModels.size() - 1) {
                model.isLastOne = true;
            } else {
                model.isLastOne = false;
            }
        }

        model.isPlaying = this.isPlaying();
        if (this.mMediaPlayer != null) {
            model.duration = this.mMediaPlayer.getDuration();
            model.currentPosition = this.mMediaPlayer.getCurrentPosition();
        }

        return model;
    }

    @Override
    public void onInfo(int what, int extra) {
        if (what == MEDIA_INFO_AUDIO_RENDERING_START) {
            this.setPlayState(3);
            this.notifyNotification(this.getAudioModel());
        }

    }

    public void startPlayAudio() {
        Log.e("play state ", this.mCurrentPlayState + " ");
        // Calls startPlay from state 0, or startPrepare(true) when a player exists and the state
        // is neither 0 nor 1; in any other state, nothing is started.
        if (this.mCurrentPlayState == 0) {
            this.startPlay();
        } else if (this.isInPlaybackStateAudio()) {
            this.startPrepare(true);
        }

        // The controller receives false on the last item and true otherwise.
        if (this.mCurrentVideoPosition == this.mVideoModels.size() - 1) {
            ((AudioController) this.mVideoController).setNextImgNotEnabled(false);
        } else {
            ((AudioController) this.mVideoController).setNextImgNotEnabled(true);
        }

    }

    @Override
    public void resume() {
        // Sends the updated snapshot after resuming; pause does the same.
        super.resume();
        this.notifyNotification(this.getAudioModel());
    }

    @Override
    public void pause() {
        super.pause();
        this.notifyNotification(this.getAudioModel());
    }

    protected boolean isInPlaybackStateAudio() {
        return this.mMediaPlayer != null && this.mCurrentPlayState != 0 && this.mCurrentPlayState != 1;
    }

    public int getCurrentAudioPosition() {
        return this.mCurrentVideoPosition;
    }

    @Override
    public void startPrepare(boolean reset) {
        super.startPrepare(reset);
    }

    /**
     * Does nothing in this class. It is called from onInfo, onCompletion, resume and pause.
     */
    public void notifyNotification(AudioModel audioModel) {
    }
}
