/*
 * Low-level player callbacks for info codes, prepared, completion, error and video size.
 */
package com.app.player.listener;

public interface PlayerEventListener {
    void onInfo(int what, int extra);

    void onPrepared();

    void onCompletion();

    void onError();

    void onVideoSizeChanged(int width, int height);
}
