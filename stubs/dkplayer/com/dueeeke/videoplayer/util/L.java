/*
 * Stand-in for DKPlayer under its old package com.dueeeke (not served by any registry), handing
 * on to the same library served as xyz.doikki.android.dkplayer 3.3.7: the player's log.
 */
package com.dueeeke.videoplayer.util;

public final class L {

    public static void d(String msg) {
        xyz.doikki.videoplayer.util.L.d(msg);
    }
}
