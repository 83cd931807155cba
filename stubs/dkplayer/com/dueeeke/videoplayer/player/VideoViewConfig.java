/*
 * Stand-in for DKPlayer under its old package com.dueeeke (not served by any registry), handing
 * on to the same library served as xyz.doikki.android.dkplayer 3.3.7: the global player configuration.
 */
package com.dueeeke.videoplayer.player;

public final class VideoViewConfig {

    public static xyz.doikki.videoplayer.player.VideoViewConfig.Builder newBuilder() {
        return xyz.doikki.videoplayer.player.VideoViewConfig.newBuilder();
    }
}
