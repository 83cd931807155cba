/*
 * Stand-in for the Umeng share SDK (com.umeng.socialize, not served by any registry): the share
 * board: a row of platform buttons in a popup; a tap dismisses it and tells the listener.
 */
package com.umeng.socialize.shareboard;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.List;

public class ShareBoard extends PopupWindow {
    private ShareBoardlistener listener;

    public ShareBoard(Activity activity, List<SnsPlatform> platforms, ShareBoardConfig config) {
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout row = (LinearLayout) getContentView();
        row.setBackgroundColor(Color.WHITE);
        for (SnsPlatform platform : platforms) {
            Button button = new Button(activity);
            button.setText(platform.mShowWord);
            button.setOnClickListener(v -> {
                dismiss();
                if (listener != null) {
                    listener.onclick(platform, platform.mPlatform);
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        if (config != null && config.dismissListener != null) {
            setOnDismissListener(config.dismissListener);
        }
    }

    public void setShareBoardlistener(ShareBoardlistener listener) {
        this.listener = listener;
    }
}
