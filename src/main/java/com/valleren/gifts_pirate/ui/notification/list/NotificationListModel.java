/*
 * Reports a clicked notification as read to the server by sending its id as a string through
 * ApiManager; no result callback is passed to request.
 */
package com.valleren.gifts_pirate.ui.notification.list;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.base.BaseModel;

public class NotificationListModel extends BaseModel<NotificationList.ModelPresenter> implements NotificationList.Model {

  NotificationListModel(NotificationList.ModelPresenter presenter) {
    super(presenter);
  }

  @Override
  public void onNotificationClick(Notification notification) {
    request(ApiManager.setReadNotification(String.valueOf(notification.getId())));
  }
}
