/*
 * Generic one-argument function: invoke maps an Item to a Result.
 */
package com.valleren.gifts_pirate.utils;

public interface Function<Item, Result> {
    Result invoke(Item item);
}
