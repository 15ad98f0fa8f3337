/*
 * Gson-mapped status response listing Slide screens together with a reduce limit that arrives as a
 * string.
 */
package com.valleren.gifts_pirate.network.model.request;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlidersData extends MStatus {

    private List<Slide> screens;
    @SerializedName("reduce_limit")
    private String minTime;

    public List<Slide> getScreens() {
        return screens;
    }

    /**
     * Integer.parseInt throws NumberFormatException when reduce_limit is null, empty or not an
     * integer; no fallback is applied.
     */
    public int getMinTime() {
        return Integer.parseInt(minTime);
    }
}
