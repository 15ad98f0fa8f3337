/*
 * Throwable subclass with either no message or a given one.
 */
package com.valleren.gifts_pirate.ui.base.errors;

public class GenericException extends Throwable {
    public GenericException() {
    }

    public GenericException(String message) {
        super(message);
    }
}
