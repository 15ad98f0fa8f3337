/*
 * Holds the numeric status and message that response bodies inherit.
 */
package com.valleren.gifts_pirate.network.model.base;

public class MStatus {

    private String message;
    private int status;

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
