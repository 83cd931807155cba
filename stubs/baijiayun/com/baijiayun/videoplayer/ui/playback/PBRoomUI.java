/*
 * Stand-in for the Baijiayun live-class SDK (com.baijiayun, not served by any registry; a live
 * classroom service that cannot be had here): entering a class replay. With no
 * replay service here it reports, through the failure callback, that the replay can't be
 * opened.
 */
package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;

public class PBRoomUI {

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    public static void enterPBRoom(Context context, String roomId, String token, String sessionId,
                                   Object config, OnEnterPBRoomFailedListener listener) {
        if (listener != null) {
            listener.onEnterPBRoomFailed("回放 " + roomId + " 暂时无法打开");
        }
    }
}
