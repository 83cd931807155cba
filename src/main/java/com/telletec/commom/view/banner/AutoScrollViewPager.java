/*
 * ViewPager that advances pages on a main-thread Handler. startAutoScroll posts scrollTask after
 * interval ms. Each run moves one page and reposts itself while autoScroll is set. stopAutoScroll,
 * which also runs on detach, clears the flag and the pending post.
 */
package com.telletec.commom.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页；cycle 为 true 时最后一页之后回到第一页
 */
public class AutoScrollViewPager extends ViewPager {
    /** 滑到边界时的处理：0 不处理，1 交给父 View，2 循环 */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 1;
    public static final int SLIDE_BORDER_MODE_CYCLE = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long interval = 1500;
    private boolean cycle = true;
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    private boolean autoScroll;

    /**
     * The delay is read at each repost, so setInterval applies from the next step on.
     */
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            if (autoScroll) {
                handler.postDelayed(this, interval);
            }
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public void startAutoScroll() {
        // Clearing first keeps repeated starts from running two chains of posts.
        stopAutoScroll();
        autoScroll = true;
        handler.postDelayed(scrollTask, interval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(scrollTask);
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // With zero or one page there is nothing to scroll, but the task still reposts.
        if (count <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // At the end, for example with count 3 and current item 2, next is 3: with cycle set it
        // jumps to page 0 without animation, otherwise it stays where it is.
        if (next >= count) {
            if (cycle) {
                setCurrentItem(0, false);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
