// Stand-in for the AdMob AdColony mediation adapter: only named as a class literal; no mediation
// takes place.
package com.jirbo.adcolony;

public final class AdColonyAdapter {

    private AdColonyAdapter() {
    }
}
