/*
 * Callback that receives the player's mute state as a boolean.
 */
package com.app.player.listener;

public interface OnPlayerMuteStateListener {
    void onMuteState(boolean state);
}
