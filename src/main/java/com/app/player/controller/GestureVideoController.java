/*
 * Turns a slide on the controller into a seek or a volume change. onDown reads the current
 * music-stream volume and arms mFirstScroll, and the first onScroll of the slide fixes its
 * direction. Later scroll events pass the whole offset from the down point, not the step since the
 * last event. A horizontal slide only records mPosition and sets mNeedSeek. A vertical slide
 * writes the system volume at once and mutes the player at 0.
 */
package com.app.player.controller;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 手势控制：横向滑动调进度（抬手时跳转），纵向滑动调音量
 */
public abstract class GestureVideoController extends GestureNoFeatureController {

    private AudioManager mAudioManager;
    private int mStreamVolume;

    public GestureVideoController(@NonNull Context context) {
        super(context);
    }

    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureVideoController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        mAudioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        mGestureDetector = new GestureDetector(getContext(), new SlideGestureListener());
    }

    /**
     * A slide over the controller's whole height moves the volume across its whole range; deltaY
     * is positive upwards. Volume 0 mutes the player.
     */
    protected void slideToChangeVolume(float deltaY) {
        // Example: max 15, height 600, volume 5 at touch-down, finger 200 px higher: 5 + 200 / 600
        // × 15 = 10. The int cast truncates toward zero, so 30 px lower gives 5 − 0.75 = 4.25,
        // which becomes 4.
        int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int volume = (int) (mStreamVolume + deltaY / getMeasuredHeight() * max);
        volume = Math.max(0, Math.min(max, volume));
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        mediaPlayer.setMute(volume == 0);
    }

    /**
     * A slide over the controller's whole width moves the position by two minutes; the seek waits
     * for the finger to lift.
     */
    protected void slideToChangePosition(float deltaX) {
        // The base is the player's live position at each event, not the position at touch-down.
        // Example: width 1000, position 30000 ms, 250 px to the right: 30000 + 0.25 × 120000 =
        // 60000 ms.
        long position = mediaPlayer.getCurrentPosition() + (long) (deltaX / getMeasuredWidth() * 120000);
        // Clamped to [0, duration]; when the duration is still 0, the result is 0.
        mPosition = (int) Math.max(0, Math.min(mediaPlayer.getDuration(), position));
        mNeedSeek = true;
    }

    protected class SlideGestureListener extends MyGestureListener {
        private boolean mFirstScroll;
        private boolean mChangePosition;

        @Override
        public boolean onDown(MotionEvent e) {
            // deltaY is measured from the down point, so the volume must be measured from the same
            // moment; otherwise each event would add the whole offset again.
            mStreamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mFirstScroll = true;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!super.onScroll(e1, e2, distanceX, distanceY)) {
                return false;
            }
            // The first move decides whether the whole slide seeks or changes the volume.
            if (mFirstScroll) {
                // A tie, such as a perfectly diagonal first step, counts as a seek.
                mChangePosition = Math.abs(distanceX) >= Math.abs(distanceY);
                mFirstScroll = false;
            }
            if (mChangePosition) {
                slideToChangePosition(e2.getX() - e1.getX());
            } else {
                slideToChangeVolume(e1.getY() - e2.getY());
            }
            return true;
        }
    }
}
