/*
 * Stand-in for DKPlayer under its old package com.dueeeke (not served by any registry), handing
 * on to the same library served as xyz.doikki.android.dkplayer 3.3.7: the bottom control bar, plus setDefaultSpeedText, which puts a new video back to normal
 * speed (a player already at normal speed is left alone).
 */
package com.dueeeke.videocontroller.component;

import android.content.Context;

public class VodControlView extends xyz.doikki.videocontroller.component.VodControlView {

    public VodControlView(Context context) {
        super(context);
    }

    public void setDefaultSpeedText() {
        if (mControlWrapper != null && mControlWrapper.getSpeed() != 1.0f) {
            mControlWrapper.setSpeed(1.0f);
        }
    }
}
