/*
 * Checks email addresses against Android's built-in email pattern.
 */
package com.valleren.gifts_pirate.utils;

import android.util.Patterns;

public class UtilValidator {

    public static boolean isValidEmail(String email) {
        // The whole string must match. A null input throws NullPointerException.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

}
