/*
 * Response model that extends MStatus with the list of requests. Gson reads the list from the
 * "total_requests" key, not from a key named after the field.
 */
package com.valleren.gifts_pirate.network.model.request.requests;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestsData extends MStatus {

    @SerializedName("total_requests")
    private List<RequestData> requests;

    public List<RequestData> getRequests() {
        return requests;
    }
}
