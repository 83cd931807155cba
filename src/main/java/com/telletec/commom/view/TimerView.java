/*
 * A TextView that shows a seconds value as hours, minutes and seconds and changes it once per
 * second. If initTime is given 0 it counts up without end. Otherwise it counts down to zero, then
 * stops itself and calls the TimeRunOut listener. A self-reposting Runnable drives the ticks.
 * updateRunning starts or cancels that Runnable whenever the started flag, the window visibility
 * or the go-on-running flag changes, so the timer pauses while the window is hidden unless
 * goOnRunning is set.
 */
package com.telletec.commom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimerView extends TextView {
    private boolean mStarted = false;
    private boolean mRunning = false;
    private boolean isVisible;
    private long mNextTime;
    private long mTime;
    private SimpleDateFormat mTimeFormat;
    private TimerView.TimeRunOut timeRunOut;
    private boolean goOnRunning;
    /**
     * Runs once a second and reposts itself. Checking mRunning first means a tick that fires after
     * the timer was stopped does nothing and ends the chain.
     */
    private final Runnable mTickRunnable = new Runnable() {
        public void run() {
            if (TimerView.this.mRunning) {
                TimerView.this.updateText();
                TimerView.this.postDelayed(TimerView.this.mTickRunnable, 1000L);
            }

        }
    };

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    public TimerView(Context context) {
        this(context, null, 0);
    }

    public TimerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        this.mTimeFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
    }

    /**
     * Sets both the starting value and the current value in seconds. A value of 0 selects count-up
     * mode in updateText. The text is shown at once, but ticking waits for start().
     */
    public void initTime(long nextTime) {
        this.mNextTime = nextTime;
        this.mTime = this.mNextTime;
        this.updateTimeText();
    }

    public void start() {
        this.mStarted = true;
        this.updateRunning();
    }

    public void stop() {
        this.mStarted = false;
        this.updateRunning();
    }

    public boolean isStarted() {
        return this.mStarted;
    }

    /**
     * Unlike start() and stop(), this does not call updateRunning, so ticking only begins or ends
     * at the next start, stop or visibility change.
     */
    public void setStarted(boolean mStarted) {
        this.mStarted = mStarted;
    }

    public void setGoOnRunning(boolean goOnRunning) {
        this.goOnRunning = goOnRunning;
    }

    public void setTimeFormat(String format) {
        this.mTimeFormat = new SimpleDateFormat(format, Locale.CHINA);
    }

    private void updateTimeText() {
        // For example, 3725 seconds gives h=1, m=62-60=2 and s=5, shown as "01:02:05". Hours are
        // not wrapped, so 100 hours prints three digits.
        long h = this.mNextTime / 60L / 60L;
        long m = this.mNextTime / 60L - h * 60L;
        long s = this.mNextTime % 60L;
        this.setText(String.format("%02d:%02d:%02d", h,m,s));


    }

    /**
     * Returns the seconds elapsed in either mode. Counting down from 300 to 120 gives 180, and
     * counting up from 0 to 45 gives 45.
     */
    public long getNextTime() {
        return Math.abs(this.mTime - this.mNextTime);
    }

    public void setTimeRunOut(TimerView.TimeRunOut timeRunOut) {
        this.timeRunOut = timeRunOut;
    }

    private void updateRunning() {
        // Because && binds tighter than ||, this is (isVisible && mStarted) || goOnRunning.
        // goOnRunning keeps the timer ticking while hidden or stopped.
        boolean running = this.isVisible && this.mStarted || this.goOnRunning;
        // Acts only when the state changes, so repeated start() calls never post a second
        // Runnable.
        if (running != this.mRunning) {
            if (running) {
                // The display moves one step immediately on starting, and the next step comes one
                // second later.
                this.updateText();
                this.postDelayed(this.mTickRunnable, 1000L);
            } else {
                this.removeCallbacks(this.mTickRunnable);
            }

            this.mRunning = running;
        }

    }

    /**
     * Hiding the window pauses ticking and showing it again resumes, unless goOnRunning holds it
     * on.
     */
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        this.isVisible = visibility == View.VISIBLE;
        this.updateRunning();
    }

    private void updateText() {
        if (this.mTime == 0L) {
            ++this.mNextTime;
        } else {
            if (this.mNextTime <= 0L) {
                // The listener fires only when the value reaches exactly zero. A negative starting
                // value is clamped to 0 without calling it.
                if (this.mNextTime == 0L) {
                    // A run-out timer stops even when set to go on running.
                    this.goOnRunning = false;
                    // goOnRunning was cleared first, so updateRunning inside stop() computes false
                    // and removes the pending tick.
                    this.stop();
                    if (this.timeRunOut != null) {
                        this.timeRunOut.runOut();
                    }
                }

                this.mNextTime = 0L;
                this.updateTimeText();
                return;
            }

            --this.mNextTime;
        }

        this.updateTimeText();
    }

    public interface TimeRunOut {
        void runOut();
    }
}
