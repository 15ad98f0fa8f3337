// Stand-in for the AdMob InMobi mediation adapter: only named as a class literal; no mediation
// takes place.
package com.google.ads.mediation.inmobi;

public final class InMobiAdapter {

    private InMobiAdapter() {
    }
}
