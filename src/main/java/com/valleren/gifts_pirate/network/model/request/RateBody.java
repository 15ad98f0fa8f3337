/*
 * Request body reporting a rating together with the app version; the constructor always sets
 * rating to true.
 */
package com.valleren.gifts_pirate.network.model.request;

public class RateBody {

    private final boolean rating;
    private final String version;

    public RateBody(String version) {
        this.rating = true;
        this.version = version;
    }
}
