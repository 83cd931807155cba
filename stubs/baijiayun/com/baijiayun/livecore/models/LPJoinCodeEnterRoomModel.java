/*
 * Stand-in for the Baijiayun live-class SDK (com.baijiayun, not served by any registry; a live
 * classroom service that cannot be had here): how a student joins a live
 * class: the room's join code and the name shown in the class.
 */
package com.baijiayun.livecore.models;

public class LPJoinCodeEnterRoomModel {
    public final String joinCode;
    public final String userName;

    public LPJoinCodeEnterRoomModel(String joinCode, String userName) {
        this.joinCode = joinCode;
        this.userName = userName;
    }
}
