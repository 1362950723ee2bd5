/*
 * Accumulates traffic counters for the connection and can flush them, together with the history
 * totals and two long values, to the GPRS129 preference file. AppSettings reads this file at
 * start-up and then zeroes the session counters. KeepAliveConnection calls addTraffic for each
 * packet it receives.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * GPRS 流量统计
 */
public final class GprsStatsStore
{

    public GprsStatsStore(AppSettings appsettings)
    {
        owner = appsettings;
        sendGprsCount = 0;
        receiveGprsCount = 0;
        sendGprsHistory = 0;
        receiveGprsHistory = 0;
        sendDataCount = 0;
        receiveDataCount = 0;
        sendDataHistory = 0;
        receiveDataHistory = 0;
        disconnectCount = 0;
        disconnectHistory = 0;
        historyStart = 0L;
        lastOnlineMark = 0L;
        historyOnlineTime = 0L;
    }

    /**
     * Arguments add, in order, to sendGprsCount, receiveGprsCount, sendDataCount, receiveDataCount
     * and disconnectCount. For example, addTraffic(0, 126, 0, 1, 0, false) raises receiveGprsCount
     * by 126 and receiveDataCount by 1 without touching storage. The sums wrap on int overflow.
     */
    public final void addTraffic(int i, int j, int k, int l, int i1, boolean flag)
    {
        sendGprsCount += i;
        receiveGprsCount += j;
        sendDataCount += k;
        receiveDataCount += l;
        disconnectCount += i1;
        // Only a true flag writes to storage. The history fields and historyStart are written as
        // they stand, since nothing here changes them, and lastOnlineMark is never written.
        if(flag)
        {
            SharedPreferences.Editor editor = owner.context.getSharedPreferences("GPRS129", Context.MODE_PRIVATE).edit();
            editor.putInt("cmnetSendGprsCount", sendGprsCount);
            editor.putInt("cmnetReceiveGprsCount", receiveGprsCount);
            editor.putInt("cmnetSendDataCount", sendDataCount);
            editor.putInt("cmnetReceiveDataCount", receiveDataCount);
            editor.putInt("cmnetDisconnectionCount", disconnectCount);
            editor.putInt("cmnetSendGprsHistroy", sendGprsHistory);
            editor.putInt("cmnetReceiveGprsHistroy", receiveGprsHistory);
            editor.putInt("cmnetSendDataCountHistroy", sendDataHistory);
            editor.putInt("cmnetReceiveDataCountHistroy", receiveDataHistory);
            editor.putInt("cmnetDisconnectionCountHistroy", disconnectHistory);
            editor.putLong("iHistorySatrt", historyStart);
            editor.putLong("iHistoryOnlineTime", historyOnlineTime);
            editor.commit();
        }
    }

    final AppSettings owner;
    public int sendGprsCount;
    public int receiveGprsCount;
    public int sendGprsHistory;
    public int receiveGprsHistory;
    public int sendDataCount;
    public int receiveDataCount;
    public int sendDataHistory;
    public int receiveDataHistory;
    public int disconnectCount;
    public int disconnectHistory;
    public long historyStart;
    public long lastOnlineMark;
    public long historyOnlineTime;
}
