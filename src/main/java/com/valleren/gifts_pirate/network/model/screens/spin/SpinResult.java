/*
 * Response model that extends MStatus with the spin outcome as an int, read from "spin_result",
 * and a flag from "is_need_to_show_ad" that says whether to show an ad.
 */
package com.valleren.gifts_pirate.network.model.screens.spin;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

public class SpinResult extends MStatus {

    @SerializedName("is_need_to_show_ad")
    private boolean isNeedToShowAd;
    @SerializedName("spin_result")
    private int result;

    public int getResult() {
        return result;
    }

    public boolean isNeedToShowAd() {
        return isNeedToShowAd;
    }
}
