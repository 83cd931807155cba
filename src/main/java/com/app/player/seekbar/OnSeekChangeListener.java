package com.app.player.seekbar;

/**
 * Progress changes and drags of VideoIndicatorSeekBar.
 */
public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(VideoIndicatorSeekBar seekBar);

    void onStopTrackingTouch(VideoIndicatorSeekBar seekBar);
}
