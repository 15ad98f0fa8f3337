// Part of the Facebook SDK stand-in: the one local test account that the login stand-in signs in
// and the Graph "me" stand-in describes, in place of a real Facebook user.
package com.facebook.internal;

public final class LocalTestAccount {
    public static final String ID = "100000000000001";
    public static final String FIRST_NAME = "Test";
    public static final String LAST_NAME = "User";
    public static final String EMAIL = "test.user@example.com";

    private LocalTestAccount() {}
}
