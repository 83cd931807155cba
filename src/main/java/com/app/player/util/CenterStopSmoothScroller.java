/*
 * Smooth-scrolls a RecyclerView so the target item's centre meets the list's centre, ignoring
 * snapPreference.
 */
package com.app.player.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 平滑滚动，目标项停在列表中间
 */
public class CenterStopSmoothScroller extends LinearSmoothScroller {

    public CenterStopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Example: box 0–1000, view 1200–1400: 500 − 1300 = −800.
        return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
    }
}
