/*
 * Request body reporting a video view together with the app version; the constructor always sets
 * video to true.
 */
package com.valleren.gifts_pirate.network.model.request;

public class VideoBody {

    private final boolean video;
    private final String version;

    public VideoBody(String version) {
        this.video = true;
        this.version = version;
    }
}
