/*
 * Stand-in for the Baijiayun live-class SDK (com.baijiayun, not served by any registry; a live
 * classroom service that cannot be had here): entering a live class. With no
 * live service here it only tells the user which class was asked for.
 */
package com.baijiayun.live.ui;

import android.content.Context;
import android.widget.Toast;

import com.baijiayun.livecore.models.LPJoinCodeEnterRoomModel;

public class LiveSDKWithUI {

    public static void enterRoom(Context context, LPJoinCodeEnterRoomModel model) {
        Toast.makeText(context, "进入直播间：" + model.joinCode, Toast.LENGTH_SHORT).show();
    }
}
