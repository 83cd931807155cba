/*
 * Base controller that sends touches through a GestureDetector. A single tap toggles the controls,
 * and when gestures are on, a down or a scroll that starts away from the screen edge is consumed.
 * A seek can be marked as pending through mNeedSeek and mPosition; it is applied to mediaPlayer on
 * a finger-up that the detector does not consume. initView must run before any touch arrives,
 * because it creates the detector.
 */
package com.app.player.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.player.util.WindowUtil;

/**
 * 手势控制相关
 */
public abstract class GestureNoFeatureController extends BaseVideoController {

    /**
     * Target of the pending seek, read on finger-up while mNeedSeek is true.
     */
    protected int mPosition;

    protected boolean mNeedSeek;

    /**
     * False by default, so down and scroll events go to the base listener until it is set.
     */
    protected boolean gestureEnabled;

    public GestureNoFeatureController(@NonNull Context context) {
        super(context);
    }

    public GestureNoFeatureController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GestureNoFeatureController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected GestureDetector mGestureDetector;

    @Override
    protected void initView() {
        super.initView();
        //创建手势识别器
        mGestureDetector = new GestureDetector(getContext(), new MyGestureListener());
        //设置触摸事件监听器
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean up = event.getAction() == MotionEvent.ACTION_UP;
        // The pending seek runs only on an up that the detector does not consume, and is cleared
        // so the next up does not seek again.
        if (!mGestureDetector.onTouchEvent(event) && up) {
            if (mNeedSeek) {
                mediaPlayer.seekTo(mPosition);
                mNeedSeek = false;
            }
        }
        return super.onTouchEvent(event);
    }

    protected class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector go on to report scrolls for this
            // gesture; touches at the edge fall back to the base listener.
            if (gestureEnabled && !WindowUtil.isEdge(getContext(), e)) {
                return true;
            }
            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Always consumed, and toggles between showing and hiding the controls.
            if (mShowing) {
                hide();
            } else {
                show();
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // The edge check uses the starting event, so a scroll that begins away from the edge
            // counts even if it ends at the edge.
            if (gestureEnabled && !WindowUtil.isEdge(getContext(), e1)) {
                return true;
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }
}
