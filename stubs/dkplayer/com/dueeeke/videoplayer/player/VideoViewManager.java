/*
 * Stand-in for DKPlayer under its old package com.dueeeke (not served by any registry), handing
 * on to the same library served as xyz.doikki.android.dkplayer 3.3.7: the global player configuration holder.
 */
package com.dueeeke.videoplayer.player;

public final class VideoViewManager {

    public static void setConfig(xyz.doikki.videoplayer.player.VideoViewConfig config) {
        xyz.doikki.videoplayer.player.VideoViewManager.setConfig(config);
    }
}
