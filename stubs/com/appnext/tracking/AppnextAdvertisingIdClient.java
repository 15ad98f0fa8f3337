// Stand-in for the Appnext tracking client that reads the advertising id from the Play services
// service: no advertising id can be had here, so it answers an empty id with ad tracking limited.
package com.appnext.tracking;

import android.content.Context;

final class AppnextAdvertisingIdClient {

    private AppnextAdvertisingIdClient() {
    }

    static AdInfo getAdvertisingIdInfo(Context context) {
        return new AdInfo("", true);
    }

    static final class AdInfo {

        private final String id;
        private final boolean limitAdTrackingEnabled;

        AdInfo(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        String getId() {
            return id;
        }

        boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
