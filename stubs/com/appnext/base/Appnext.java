// Stand-in for the Appnext SDK entry point: there is nothing to set up, so init does nothing.
package com.appnext.base;

import android.content.Context;

public final class Appnext {

    private Appnext() {
    }

    public static void init(Context context) {
    }
}
