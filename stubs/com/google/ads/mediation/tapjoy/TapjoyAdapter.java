// Stand-in for the AdMob Tapjoy mediation adapter: only named as a class literal and for its
// extras builder; no mediation takes place.
package com.google.ads.mediation.tapjoy;

import android.os.Bundle;

public final class TapjoyAdapter {

    private TapjoyAdapter() {
    }

    public static final class TapjoyExtrasBundleBuilder {

        private boolean debug;

        public TapjoyExtrasBundleBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Bundle build() {
            final Bundle extras = new Bundle();
            extras.putBoolean("debug", debug);
            return extras;
        }
    }
}
