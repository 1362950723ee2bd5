/*
 * Mutable per-list values. headerHeight is the exception: it is static and shared by all lists.
 * The listeners read and clear skipNextClick, scrollbarEnabled and pendingRefresh.
 */
package com.lorsaren.trade;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class MarketListState
{
    public int scrollState = 0;
    public int selectedPosition = 0;
    /**
     * Set by MarketGlobalLayoutListener from the measured pull header; it stays 0 until then.
     */
    public static int headerHeight = 0;
    public float scrollFactor = 0.0F;
    public long selectedId = -1L;

    public SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM HH:mm", Locale.CHINA);
    public boolean footerVisible = false;
    public boolean refreshing = false;

    public boolean scrollbarEnabled = false;
    public String statusText = null;
    public float lastTouchY = 0.0F;
    public boolean skipNextClick = false;
    public boolean pendingRefresh = false;
}
