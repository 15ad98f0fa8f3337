// Stand-in for the Appnext tracking helper that asks Google Play services for the advertising id:
// no advertising id can be had here, so it answers an empty id (never null).
package com.appnext.tracking;

import android.content.Context;

final class AppnextGpsHelper {

    private AppnextGpsHelper() {
    }

    static String getAdvertisingId(Context context) {
        return "";
    }
}
