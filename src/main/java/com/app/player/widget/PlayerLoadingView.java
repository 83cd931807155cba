/*
 * A ProgressBar that the constructor sets to indeterminate mode after the layout attributes are
 * applied.
 */
package com.app.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 视频加载中的转圈
 */
public class PlayerLoadingView extends ProgressBar {

    public PlayerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }
}
