package com.app.player.seekbar;

/**
 * One progress change of VideoIndicatorSeekBar.
 */
public class SeekParams {
    public final int progress;
    /**
     * True when the change comes from the user's drag, false when the code set the progress.
     */
    public final boolean fromUser;

    public SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
