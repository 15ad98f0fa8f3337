package com.valleren.gifts_pirate.utils;

/**
 * Fragment-level back-press hook that returns a boolean to its caller.
 */
public interface IOnBackPressed {
    boolean onFragmentBackPressed();
}
