/*
 * The three pull-header states; clicks are forwarded only in PULL_TO_REFRESH.
 */
package com.lorsaren.trade;

enum MarketRefreshState
{
    PULL_TO_REFRESH,
    RELEASE_TO_REFRESH,
    REFRESHING
}
