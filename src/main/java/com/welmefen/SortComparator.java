/*
 * Orders SpriteRecord objects by floatA, by floatA minus a reference value, or by that difference
 * divided by the reference, ascending or descending. The mode comes from public static flags
 * shared by every instance, so set them before sorting. When several are set, byDifference wins
 * over byRatio, which wins over byValue; with none set, every pair compares equal. resolveValue
 * supplies the reference value from floatH or floatG, based on the price type of the record's
 * region.
 */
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

    /**
     * Returns 0 for a null record or for a market that ScaleHelper cannot find. Price type 0
     * prefers floatH and any other type prefers floatG, each falling back to the other field when
     * it is 0.
     */
    private static float resolveValue(SpriteRecord record) {
        float result = 0.0F;
        if (record == null)
            return result;
        StockInfo region = ScaleHelper.getInstance().findRegionById(record.helper.market);
        if (region == null)
            return result;
        TradeSession.getInstance();
        if (TradeSession.getPriceType(region.level) == 0) {
            result = record.floatH;
            if (result == 0.0F) {
                result = record.floatG;
            }
            return result;
        }
        result = record.floatG;
        if (result == 0.0F) {
            result = record.floatH;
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
                // In the difference and ratio modes a record is usable only when both its
                // reference value and floatA are non-zero; here an unusable record sorts before a
                // usable one, and two unusable records compare equal.
                if ((resolvedLeft != 0.0F) && (l.floatA != 0.0F) || ((resolvedRight != 0.0F) && (r.floatA != 0.0F))) {
                    if ((resolvedLeft == 0.0F) || (l.floatA == 0.0F))
                        return -1;
                    else if ((resolvedRight == 0.0F) || (r.floatA == 0.0F))
                        return 1;
                } else {
                    return result;
                }
            }
            if (byDifference) {
                // Float.compareTo orders NaN above every number and -0.0 below 0.0, unlike the
                // primitive operators.
                result = Float.valueOf(l.floatA - resolvedLeft).compareTo(Float.valueOf(r.floatA - resolvedRight));
            } else if (byRatio) {
                // For example, floatA 11 with reference 10 gives 0.1, so it sorts after floatA 9
                // with reference 10, which gives -0.1.
                result = Float.valueOf((l.floatA - resolvedLeft) / resolvedLeft)
                        .compareTo(Float.valueOf((r.floatA - resolvedRight) / resolvedRight));
            } else if (byValue) {
                result = Float.valueOf(l.floatA).compareTo(Float.valueOf(r.floatA));
            }
        } else {
            // Descending mirrors the ascending branch: unusable records now sort after usable
            // ones, and each comparison result is negated.
            if ((byDifference) || (byRatio)) {
                if ((resolvedLeft != 0.0F && l.floatA != 0.0F) || ((resolvedRight != 0.0F) && (r.floatA != 0.0F))) {
                    if ((resolvedLeft == 0.0F) || (l.floatA == 0.0F)) {
                        return 1;
                    }
                    if ((resolvedRight == 0.0F) || (r.floatA == 0.0F))
                        return -1;
                } else {
                    return result;
                }
            }
            if (byDifference) {
                result = -Float.valueOf(l.floatA - resolvedLeft).compareTo(Float.valueOf(r.floatA - resolvedRight));
            } else if (byRatio) {
                result = -Float.valueOf((l.floatA - resolvedLeft) / resolvedLeft)
                        .compareTo(Float.valueOf((r.floatA - resolvedRight) / resolvedRight));
            } else if (byValue) {
                result = -Float.valueOf(l.floatA).compareTo(Float.valueOf(r.floatA));
            }
        }
        return result;
    }
}
