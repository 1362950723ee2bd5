// Stand-in for the PullToRefreshView library's header listener (pull down at the top of the list).
package com.tool.pulltorefresh;

public interface OnHeaderRefreshListener {
    void onHeaderRefresh();
}
