// Stand-in for the AdColony mediation extras builder: builds an empty extras Bundle for the
// stand-in AdRequest.
package com.jirbo.adcolony;

import android.os.Bundle;

public final class AdColonyBundleBuilder {

    private AdColonyBundleBuilder() {
    }

    public static Bundle build() {
        return new Bundle();
    }
}
