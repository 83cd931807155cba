/*
 * Player state callbacks, with progress reported as a double percent value.
 */
package com.app.player.listener;

public interface OnPlayerStateListener {
    void onComplete();

    void onPause();

    void onPlay();

    void onPlayNext();

    void onResume();

    void release();

    void onPercentChanged(double percent);
}
