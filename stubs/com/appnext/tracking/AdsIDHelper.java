// Stand-in for the Appnext tracking helper that reads the Google advertising id: no advertising id
// can be had here, so it answers an empty id.
package com.appnext.tracking;

import android.content.Context;

final class AdsIDHelper {

    private AdsIDHelper() {
    }

    static String getIdThread(Context context) {
        return "";
    }
}
