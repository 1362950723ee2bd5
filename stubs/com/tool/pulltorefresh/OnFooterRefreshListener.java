// Stand-in for the PullToRefreshView library's footer listener (pull up at the end of the list).
package com.tool.pulltorefresh;

public interface OnFooterRefreshListener {
    void onFooterRefresh();
}
