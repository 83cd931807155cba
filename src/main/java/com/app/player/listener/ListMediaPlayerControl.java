/*
 * Two no-argument commands for stepping to the previous or next item.
 */
package com.app.player.listener;

public interface ListMediaPlayerControl {
    void skipToPre();

    void skipToNext();
}
