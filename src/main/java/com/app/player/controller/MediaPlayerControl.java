package com.app.player.controller;

/**
 * What a controller may ask of the player. Times are in milliseconds.
 */
public interface MediaPlayerControl {
    void start();

    void pause();

    long getDuration();

    long getCurrentPosition();

    void seekTo(long pos);

    boolean isPlaying();

    int getBufferPercentage();

    /**
     * Plays the current url again from its start, or from its saved progress.
     */
    void retry();

    /**
     * Loads the current url again at the current position.
     */
    void refresh();

    /**
     * Makes sure the inner player exists; true when it already did.
     */
    boolean initInnerPlayer();

    void startFullScreen();

    void stopFullScreen();

    boolean isFullScreen();

    boolean isTinyWindow();

    void stopTinyWindow();

    void setMute(boolean isMute);

    boolean isMute();

    void setLock(boolean isLocked);

    void setSpeed(float speed);
}
