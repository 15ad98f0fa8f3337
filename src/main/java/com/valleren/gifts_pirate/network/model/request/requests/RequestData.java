/*
 * Holds one request entry parsed from JSON: Gson maps the snake_case keys through the annotations,
 * and the other fields match keys of the same name. The static getStatus turns the raw request
 * status into display text from a map the caller supplies, and PostStatus holds the strings it
 * matches.
 */
package com.valleren.gifts_pirate.network.model.request.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class RequestData {
    private boolean available;
    private String color;
    @SerializedName("post_date")
    private String postDate;
    @SerializedName("post_id")
    private String postId;
    @SerializedName("post_status")
    private String postStatus;
    @SerializedName("request_number")
    private String requestNumber;
    @SerializedName("request_status")
    private String requestStatus;
    private List<RequestSelection> selection;

    public boolean isAvailable() {
        return available;
    }

    public String getColor() {
        return color;
    }

    public String getPostDate() {
        return postDate;
    }

    public String getPostId() {
        return postId;
    }

    public String getPostStatus() {
        return postStatus;
    }

    public String getRequestNumber() {
        return requestNumber;
    }

    public String getRequestStatus() {
        return requestStatus;
    }

    public List<RequestSelection> getSelection() {
        return selection;
    }

    /**
     * If the request status equals one of the three PostStatus strings, this looks up a fixed key
     * in map. For example, a status of "send" returns map.get("request_status_sent"). Any other
     * status returns the raw post status instead. The request status must be non-null, because a
     * switch on a null String throws NullPointerException.
     */
    public static String getStatus(RequestData item, Map<String, String> map) {
        switch (item.getRequestStatus()) {
            case PostStatus.SENT:
                return map.get("request_status_sent");
            case PostStatus.REVIEWED:
                return map.get("request_status_reviewed");
            case PostStatus.REPLIED:
                return map.get("request_status_replied");
            default:
                return item.getPostStatus();
        }
    }

    public @interface PostStatus {
        String SENT = "send";
        String REVIEWED = "reviewed";
        String REPLIED = "replied";
    }
}
