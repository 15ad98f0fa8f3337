/*
 * Callback that takes one value of type T and returns nothing.
 */
package com.valleren.gifts_pirate.utils;

public interface ObjectAction<T> {
    void invoke(T object);
}
