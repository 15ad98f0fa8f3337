/*
 * Converts between pixels and dp using the system display metrics.
 */
package com.valleren.gifts_pirate.utils;

import android.content.res.Resources;

public class DimensUtils {
    public DimensUtils() {
    }

    public Float pxToDp(final Float pixel) {
        final Float density = (float) Resources.getSystem().getDisplayMetrics().densityDpi;
        // densityDpi / 160 is the scale: 480 dpi gives 3, so 300 px is 100 dp.
        return pixel / (density / 160);
    }

    public static int dpToPx(final Float dp) {
        final Float density = Resources.getSystem().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
