/*
 * Request body sending only the app version string under the key version.
 */
package com.valleren.gifts_pirate.network.model.request;

public class StateBody {

    private String version;

    public StateBody(String version) {
        this.version = version;
    }
}
