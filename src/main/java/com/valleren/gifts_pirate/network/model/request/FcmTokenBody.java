/*
 * Request body that sends a single push token string under the key token.
 */
package com.valleren.gifts_pirate.network.model.request;

public class FcmTokenBody {

    private String token;

    public FcmTokenBody(String token) {
        this.token = token;
    }
}
