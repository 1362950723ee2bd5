/*
 * Converts dip to whole pixels with rounding: 10.3dip at density 1.5 gives 15.
 */
package com.lorsaren.bacai;

import android.content.Context;

public final class DensityUtil {
    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
