/*
 * Gson-mapped status response whose notifications array becomes a list of Notification objects,
 * the JSON key matching the field name.
 */
package com.valleren.gifts_pirate.network.model.notification;

import com.valleren.gifts_pirate.network.model.base.MStatus;

import java.util.List;

public class NotificationData extends MStatus {

    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
