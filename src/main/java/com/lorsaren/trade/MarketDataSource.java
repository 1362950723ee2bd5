/*
 * Supplies data, fetched on worker threads, for pull refresh and for load-more.
 */
package com.lorsaren.trade;

public interface MarketDataSource
{
    public abstract Object getUpdateData();
    public abstract Object getRefreshData();
}
