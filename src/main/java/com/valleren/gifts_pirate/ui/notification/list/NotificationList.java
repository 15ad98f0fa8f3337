/*
 * Declares the notification list contracts; the presenter receives the adapter's click callbacks
 * directly by extending OnNotificationClick, and the model marks a clicked notification read on
 * the server.
 */
package com.valleren.gifts_pirate.ui.notification.list;

import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface NotificationList {

  interface ViewPresenter extends Actions.ViewPresenter, NotificationListAdapter.OnNotificationClick {
  }

  interface View extends Actions.View {
  }

  interface Model extends Actions.Model {

    void onNotificationClick(Notification notification);
  }

  interface ModelPresenter extends Actions.ModelPresenter {
  }
}
