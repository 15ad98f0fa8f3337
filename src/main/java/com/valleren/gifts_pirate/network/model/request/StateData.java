/*
 * Extends the timed status with rate, share and video flags and a string reduce limit in seconds.
 */
package com.valleren.gifts_pirate.network.model.request;

import com.google.gson.annotations.SerializedName;

public class StateData extends TimeData {

    private boolean canRate;
    private boolean canShare;
    private boolean canVideo;
    @SerializedName("reduce_limit")
    private String minTime;

    public boolean isCanRate() {
        return canRate;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public boolean isCanVideo() {
        return canVideo;
    }

    /**
     * Whole hours left, truncated toward zero: a delta of 7,200 s gives 2, 5,399 s gives 1, and
     * -4,000 s gives -1.
     */
    public int getHours() {
        return (getTimeDelta() == 0) ? 0 : (int) (getTimeDelta() / 60 / 60);
    }

    /**
     * With time unset the delta is 0, so this is true whenever the limit is 0 or more.
     */
    public boolean isTimeMin() {
        return getTimeDelta() <= getMinTime();
    }

    public int getMinTime() {
        return Integer.parseInt(minTime);
    }

    @Override
    public String toString() {
        return "{canrate: " + canRate + ", canShare: " + canShare + ", canVideo: " + canVideo + "}";
    }
}
