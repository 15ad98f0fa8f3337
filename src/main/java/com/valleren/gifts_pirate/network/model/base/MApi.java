/*
 * Generic response wrapper whose payload Gson reads from the "data" key.
 */
package com.valleren.gifts_pirate.network.model.base;

public class MApi<T> {

    private T data;

    public T getData() {
        return data;
    }
}
