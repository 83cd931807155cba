/*
 * Shared values for the player notification: the id used to post and update it, and the broadcast
 * actions its buttons send.
 */
package com.app.player.notification;

public class Constants {

    /**
     * NotificationPlayer posts every update under this one id, so each notify replaces the one
     * before it.
     */
    public static final int NOTIFICATION_CODE = 1015;

    public static final String ACTION_CLOSE = "com.app.notification.close";
    public static final String ACTION_PAUSE = "com.app.notification.pause";
    public static final String ACTION_PLAY = "com.app.notification.play";
    public static final String ACTION_NEXT = "com.app.notification.next";
    public static final String ACTION_PRV = "com.app.notification.prv";
}
