/*
 * Stand-in for DKPlayer under its old package com.dueeeke (not served by any registry), handing
 * on to the same library served as xyz.doikki.android.dkplayer 3.3.7: the video view.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

public class VideoView extends xyz.doikki.videoplayer.player.VideoView {

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class SimpleOnStateChangeListener extends xyz.doikki.videoplayer.player.BaseVideoView.SimpleOnStateChangeListener {
    }
}
