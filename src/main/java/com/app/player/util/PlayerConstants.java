package com.app.player.util;

/**
 * 播放器全局设置
 */
public class PlayerConstants {
    /**
     * Set once the user agrees to play on a mobile network; until then playing off Wi-Fi stops at
     * the controller's status view.
     */
    public static boolean IS_PLAY_ON_MOBILE_NETWORK = false;
}
