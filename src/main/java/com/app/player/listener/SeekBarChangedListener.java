/*
 * Callback that receives seek bar progress as a boxed Long rather than a primitive.
 */
package com.app.player.listener;

public interface SeekBarChangedListener {
    void onSeekBarChanged(Long progress);
}
