/*
 * Turns a Bundle into readable text, one line per key, holding the key, the value's toString and
 * its class name, or a note when the value is null.
 */
package com.valleren.gifts_pirate.utils;

import android.os.Bundle;

public class BundleUtils {
    public static String toString(Bundle bundle) {
        if (bundle != null) {
            StringBuilder sb = new StringBuilder();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) {
                    sb.append(String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                    sb.append('\n');
                } else {
                    sb.append(String.format("%s %s", key, "value is null"));
                    sb.append('\n');
                }
            }
            return sb.toString();
        }
        // A null bundle gives null, not an empty string.
        return null;
    }
}
