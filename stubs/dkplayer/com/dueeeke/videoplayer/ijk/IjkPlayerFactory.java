/*
 * Stand-in for DKPlayer under its old package com.dueeeke (not served by any registry), handing
 * on to the same library served as xyz.doikki.android.dkplayer 3.3.7: the IjkPlayer factory. IjkPlayer is not served either, so it plays through Android's
 * MediaPlayer.
 */
package com.dueeeke.videoplayer.ijk;

import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;

public final class IjkPlayerFactory {

    public static PlayerFactory create() {
        return AndroidMediaPlayerFactory.create();
    }
}
