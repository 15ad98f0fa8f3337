/*
 * Callback with one argument-free invoke method, plus the shared key string SHOW_ADS.
 */
package com.valleren.gifts_pirate.utils;

public interface Action {
    void invoke();

    String SHOW_ADS = "show_ads";
}
