// Stand-in for Fabric: there is no crash-reporting service, so starting kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    private Fabric() {}

    public static void with(Context context, Kit... kits) {
    }
}
