/*
 * IOException subclass that is built only from a message string.
 */
package com.valleren.gifts_pirate.ui.base.errors;

import java.io.IOException;

public class MyConnectionException extends IOException {
    public MyConnectionException(String message) {
        super(message);
    }
}
