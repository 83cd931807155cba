/*
 * A SeekBar that also draws a dot for each point in points and pops up a point's title. It keeps
 * the SeekBar's single change listener for itself and forwards every event to
 * onSeekChangeListener. A user drag near a point opens the Indicator popup above that point. The
 * popup closes after millisInFuture ms, unless a new show restarts the timer. A tap on the title
 * reports the point's index and its progress to pointClickListener and then closes the popup.
 */
package com.app.player.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.player.model.VideoPointModel;
import com.app.player.util.WindowUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带关卡点的进度条：关卡点画在进度条上，拖动经过关卡点时弹出其标题，点击标题回调 pointClick
 */
public class VideoIndicatorSeekBar extends SeekBar {
    private final List<VideoPointModel> points = new ArrayList<>();
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Indicator indicator;
    private OnSeekChangeListener onSeekChangeListener;
    private pointClickListener pointClickListener;
    /**
     * Milliseconds the title stays up by default.
     */
    private int millisInFuture = 4000;

    public VideoIndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setColor(Color.WHITE);
        indicator = new Indicator(context);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onSeeking(new SeekParams(progress, fromUser));
                }
                // Only drags show titles, so progress the code sets never pops one up.
                if (fromUser) {
                    showPointNear(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onStartTrackingTouch(VideoIndicatorSeekBar.this);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekChangeListener != null) {
                    onSeekChangeListener.onStopTrackingTouch(VideoIndicatorSeekBar.this);
                }
            }
        });
    }

    public void setOnSeekChangeListener(OnSeekChangeListener onSeekChangeListener) {
        this.onSeekChangeListener = onSeekChangeListener;
    }

    public void setPointClickListener(pointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    /**
     * Each point's videoPointTime is its share of the video, from 0 to 1.
     */
    public void initPoint(List<VideoPointModel> pointList) {
        // Replaces the points with a copy of the list's entries; a null list throws.
        points.clear();
        points.addAll(pointList);
        // Redraws so the dots match the new points.
        invalidate();
    }

    /**
     * How long the point's title stays up.
     */
    public void setmillisInFuture(int millisInFuture) {
        this.millisInFuture = millisInFuture;
    }

    public Indicator getIndicator() {
        return indicator;
    }

    /**
     * Example: width 1000, padding 20 on each side, videoPointTime 0.5: 20 + 0.5 × 960 = 500.
     */
    private float pointX(int index) {
        return getPaddingLeft() + points.get(index).videoPointTime * (getWidth() - getPaddingLeft() - getPaddingRight());
    }

    /**
     * A drag within 1% of a point's place shows that point's title.
     */
    private void showPointNear(int progress) {
        for (int i = 0; i < points.size(); i++) {
            // Example: max 1000 gives a 10-unit window, so a point at 0.25 (250) matches progress
            // 240 to 260. The first match in list order wins, and with no match nothing changes.
            if (Math.abs(progress - points.get(i).videoPointTime * getMax()) <= getMax() / 100f) {
                indicator.show(i);
                return;
            }
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < points.size(); i++) {
            // Each dot has a 3 dp radius and sits on the bar's vertical middle.
            canvas.drawCircle(pointX(i), getHeight() / 2f, WindowUtil.dp2px(getContext(), 3), pointPaint);
        }
    }

    public interface pointClickListener {
        void pointClick(int index, int position);
    }

    /**
     * The popup above the bar with a point's title; a tap on it reports the point and its progress.
     */
    public class Indicator {
        private final PopupWindow popup;
        private final TextView title;
        private int index;
        /**
         * A single instance, so removeCallbacks can cancel the pending close.
         */
        private final Runnable dismiss = this::hide;

        Indicator(Context context) {
            title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(0xB3000000);
            int padding = WindowUtil.dp2px(context, 6);
            title.setPadding(padding, padding, padding, padding);
            title.setOnClickListener(v -> {
                if (pointClickListener != null) {
                    // The position is in the bar's own units. Example: max 1000 and time 0.3 give
                    // 300.
                    pointClickListener.pointClick(index, (int) (points.get(index).videoPointTime * getMax()));
                }
                hide();
            });
            popup = new PopupWindow(title, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public boolean isShowing() {
            return popup.isShowing();
        }

        public void hide() {
            removeCallbacks(dismiss);
            popup.dismiss();
        }

        void show(int index) {
            this.index = index;
            title.setText(points.get(index).videoPointTitle);
            // showAsDropDown places the popup from the bar's bottom edge; the offset lifts it two
            // bar heights.
            int yOff = -2 * getHeight();
            // showAsDropDown does nothing while the popup is open, so update is used to move it;
            // -1 keeps its size.
            if (popup.isShowing()) {
                popup.update(VideoIndicatorSeekBar.this, (int) pointX(index), yOff, -1, -1);
            } else {
                popup.showAsDropDown(VideoIndicatorSeekBar.this, (int) pointX(index), yOff);
            }
            // Restarting the timer keeps the title up for as long as the drag keeps hitting
            // points.
            removeCallbacks(dismiss);
            postDelayed(dismiss, millisInFuture);
        }
    }
}
