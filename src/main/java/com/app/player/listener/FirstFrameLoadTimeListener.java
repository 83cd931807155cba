/*
 * Callback that receives a first-frame load time as a long.
 */
package com.app.player.listener;

public interface FirstFrameLoadTimeListener {
    void firtFrameLoadTime(long time);
}
