/*
 * Two update flags from the version_control JSON object: whether to notify about the latest app
 * version and whether to force that update. Missing keys leave both false.
 */
package com.valleren.gifts_pirate.network.model.settings;

import com.google.gson.annotations.SerializedName;

public class VersionControl {

    @SerializedName("is_need_to_notify_about_update_to_latest_app_version")
    private boolean notifyUpdateApp;
    @SerializedName("is_need_to_force_update_to_latest_app_version")
    private boolean forceUpdateApp;

    public boolean isNotifyUpdateApp() {
        return notifyUpdateApp;
    }

    public boolean isForceUpdateApp() {
        return forceUpdateApp;
    }

    @Override
    public String toString() {
        return "VersionControl{" +
                "notifyUpdateApp=" + notifyUpdateApp +
                ", forceUpdateApp=" + forceUpdateApp +
                '}';
    }
}
