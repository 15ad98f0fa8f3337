// Stand-in for the AdMob AppLovin mediation adapter: only named as a class literal; no mediation
// takes place.
package com.applovin.mediation;

public final class ApplovinAdapter {

    private ApplovinAdapter() {
    }
}
