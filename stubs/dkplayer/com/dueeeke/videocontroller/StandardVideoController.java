/*
 * Stand-in for DKPlayer under its old package com.dueeeke (not served by any registry), handing
 * on to the same library served as xyz.doikki.android.dkplayer 3.3.7: the standard controller.
 */
package com.dueeeke.videocontroller;

import android.content.Context;

public class StandardVideoController extends xyz.doikki.videocontroller.StandardVideoController {

    public StandardVideoController(Context context) {
        super(context);
    }
}
