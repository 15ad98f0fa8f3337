/*
 * Request body that reports an app install with platform, affiliate link id and a per-app device
 * id; Gson writes it under the keys below, and it has no getters.
 */
package com.valleren.gifts_pirate.network.model;

import com.google.gson.annotations.SerializedName;

public class Install {

    @SerializedName("platform")
    private final String platform;

    @SerializedName("affiliate_link_id")
    private final String linkId;

    @SerializedName("user_device_unique_id_for_app")
    private final String device;

    public Install(String platform, String linkId, String device) {
        this.platform = platform;
        this.linkId = linkId;
        this.device = device;
    }
}
