package com.ixtatix.telletec.adapter

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Vertical layout manager that never scrolls, so the child list takes its full height.
 */
class CatalogChildLayoutManager(context: Context?) : LinearLayoutManager(context, VERTICAL, false) {
    /**
     * Rows past the height set by the parent adapter stay hidden, never scrolled.
     */
    override fun canScrollVertically(): Boolean {
        return false
    }
}
