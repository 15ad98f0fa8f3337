/*
 * Handles list clicks: an unread notification is reported to the server through the model and
 * marked read locally, and an ellipsized one goes through the same step and then pushes a detail
 * fragment built from its title, message and image.
 */
package com.valleren.gifts_pirate.ui.notification.list;

import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.notification.NotificationFragment;

public class NotificationListPresenter extends BasePresenter<NotificationList.View, NotificationList.Model> implements NotificationList.ViewPresenter, NotificationList.ModelPresenter {

  NotificationListPresenter(NotificationList.View view) {
    super(view);
  }

  @Override
  protected NotificationList.Model createModelInstance() {
    return new NotificationListModel(this);
  }

  @Override
  public void onNotificationClick(Notification notification) {
    // Only status 0 is acted on, so tapping an already-read row sends no second request.
    if (notification.getStatus() == 0) {
      withModel(model -> model.onNotificationClick(notification));

      // Mark as read in the local database
      Database.inTransaction(realm -> notification.setStatus(1));
    }
  }

  @Override
  public void onEllipsizedNotificationClick(Notification notification) {
    // The detail opens whether or not the notification was already read.
    onNotificationClick(notification);

    withView(v -> {
      v.launchFragmentInStack(NotificationFragment.get(notification.getTitle(), notification.getMessage(), notification.getImage()));
    });
  }
}
