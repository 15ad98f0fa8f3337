package com.valleren.gifts_pirate.network.model.notification;

public class NotificationPutBody {

    /**
     * Serialized as ids: the ids of the notifications already handled on this device.
     */
    private int[] ids;

    public NotificationPutBody(int[] ids) {
        this.ids = ids;
    }
}
