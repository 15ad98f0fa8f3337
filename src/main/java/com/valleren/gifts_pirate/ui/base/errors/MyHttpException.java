package com.valleren.gifts_pirate.ui.base.errors;

/**
 * A reply whose body status is outside 200-399, carrying that status and the server's message.
 * The message is also the exception message, so getMessage and getLocalizedMessage return it.
 */
public class MyHttpException extends Exception {

    private final int code;
    private final String message;

    public MyHttpException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
