/*
 * Builds runtime exceptions for a missing switch case or missing extras.
 */
package com.valleren.gifts_pirate.utils;

public class Thrower {

    /**
     * Returns without throwing, so callers write `throw Thrower.switchNotFound()`. extra() is the
     * only one here that throws itself.
     */
    public static RuntimeException switchNotFound() {
        return new RuntimeException("Can't find switch case!");
    }

    public static void extra() {
        throw new RuntimeException("Can't find extra keys!");
    }


    public static RuntimeException extraKeysNotFound() {
        return new RuntimeException("Can't find extra keys!");
    }

}
