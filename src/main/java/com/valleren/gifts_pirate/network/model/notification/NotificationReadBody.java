/*
 * Request body sending one integer status, serialized by Gson under the key status.
 */
package com.valleren.gifts_pirate.network.model.notification;

public class NotificationReadBody {

    private int status;

    public NotificationReadBody(int status) {
        this.status = status;
    }
}
