/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): how the share
 * board looks and who hears it close.
 */
package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

public class ShareBoardConfig {
    PopupWindow.OnDismissListener dismissListener;

    public ShareBoardConfig setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }
}
