package com.welmefen;

import com.melvirex.session.TradeSession;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public static boolean ascending = true;
    public static boolean byRatio = false;
    public static boolean byDifference = false;
    public static boolean byValue = false;

    private static float resolveValue(SpriteRecord record) {
        float result = 0.0F;
        if (record == null)
            return result;
        StockInfo region = ScaleHelper.getInstance().findRegionById(record.helper.id);
        if (region == null)
            return result;
        short regionId = region.tag;
        TradeSession.getInstance();
        if (TradeSession.getPriceType(region.level) == 0) {
            result = record.basePrice;
            if (result == 0.0F) {
                result = record.altBasePrice;
            }
            return result;
        }
        result = record.altBasePrice;
        if (result == 0.0F) {
            result = record.basePrice;
        }
        return result;
    }

    @Override
    public final int compare(Object left, Object right) {
        int result = 0;
        SpriteRecord l = (SpriteRecord) left;
        SpriteRecord r = (SpriteRecord) right;
        float resolvedLeft = resolveValue(l);
        float resolvedRight = resolveValue(r);
        if (ascending) {
            if ((byDifference) || (byRatio)) {
                if ((resolvedLeft != 0.0F) && (l.currentPrice != 0.0F) || ((resolvedRight != 0.0F) && (r.currentPrice != 0.0F))) {
                    if ((resolvedLeft == 0.0F) || (l.currentPrice == 0.0F))
                        return -1;
                    else if ((resolvedRight == 0.0F) || (r.currentPrice == 0.0F))
                        return 1;
                } else {
                    return result;
                }
            }
            if (byDifference) {
                result = Float.valueOf(l.currentPrice - resolvedLeft).compareTo(Float.valueOf(r.currentPrice - resolvedRight));
            } else if (byRatio) {
                result = Float.valueOf((l.currentPrice - resolvedLeft) / resolvedLeft)
                        .compareTo(Float.valueOf((r.currentPrice - resolvedRight) / resolvedRight));
            } else if (byValue) {
                result = Float.valueOf(l.currentPrice).compareTo(Float.valueOf(r.currentPrice));
            }
        } else {
            if ((byDifference) || (byRatio)) {
                if ((resolvedLeft != 0.0F && l.currentPrice != 0.0F) || ((resolvedRight != 0.0F) && (r.currentPrice != 0.0F))) {
                    if ((resolvedLeft == 0.0F) || (l.currentPrice == 0.0F)) {
                        return 1;
                    }
                    if ((resolvedRight == 0.0F) || (r.currentPrice == 0.0F))
                        return -1;
                } else {
                    return result;
                }
            }
            if (byDifference) {
                result = -Float.valueOf(l.currentPrice - resolvedLeft).compareTo(Float.valueOf(r.currentPrice - resolvedRight));
            } else if (byRatio) {
                result = -Float.valueOf((l.currentPrice - resolvedLeft) / resolvedLeft)
                        .compareTo(Float.valueOf((r.currentPrice - resolvedRight) / resolvedRight));
            } else if (byValue) {
                result = -Float.valueOf(l.currentPrice).compareTo(Float.valueOf(r.currentPrice));
            }
        }
        return result;
    }
}
