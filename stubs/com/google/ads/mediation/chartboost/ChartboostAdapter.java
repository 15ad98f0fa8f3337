// Stand-in for the AdMob Chartboost mediation adapter: only named as a class literal and for its
// extras builder; no mediation takes place.
package com.google.ads.mediation.chartboost;

import android.os.Bundle;

public final class ChartboostAdapter {

    private ChartboostAdapter() {
    }

    public static final class ChartboostExtrasBundleBuilder {

        public Bundle build() {
            return new Bundle();
        }
    }
}
