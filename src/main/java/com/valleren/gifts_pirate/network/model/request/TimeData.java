/*
 * Status response holding two server timestamps in epoch seconds and reporting how far each lies
 * from the current clock.
 */
package com.valleren.gifts_pirate.network.model.request;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TimeData extends MStatus {

    private long time;
    @SerializedName("waiting_time")
    private long waiting;

    public long getTime() {
        return time;
    }

    /**
     * An unset time returns 0 instead of a large negative; a time 1,000 s ahead of now gives 1000.
     */
    public long getTimeDelta() {
        if (time == 0) {
            return 0;
        }
        return time - new Date().getTime() / 1000;
    }

    /**
     * There is no zero check here, so an absent waiting value yields a large negative number.
     */
    public long getWaiting() {
        return waiting - new Date().getTime() / 1000;
    }
}
