/*
 * Stand-in for SmartRefreshLayout's RefreshLayout (com.scwang.smartrefresh, not served by any
 * registry): the refresh layout as its listeners see it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    boolean autoRefresh();
}
