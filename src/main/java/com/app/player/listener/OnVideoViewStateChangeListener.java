/*
 * Two callbacks that keep player state changes apart from play-flow state changes.
 */
package com.app.player.listener;

public interface OnVideoViewStateChangeListener {
    // 播放器
    void onPlayerStateChanged(int playerState);

    // 播放流程状态
    void onPlayStateChanged(int playState);
}
