/*
 * Request body reporting a share together with the app version; the constructor always sets
 * sharing to true.
 */
package com.valleren.gifts_pirate.network.model.request;

public class ShareBody {

    private final boolean sharing;
    private final String version;

    public ShareBody(String version) {
        this.sharing = true;
        this.version = version;
    }
}
