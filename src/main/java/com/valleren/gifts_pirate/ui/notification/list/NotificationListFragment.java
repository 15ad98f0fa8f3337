/*
 * Shows all stored notifications, newest first. It sets the toolbar title from the stored
 * NOTIFICATION_LIST screen field, wires a back button, and binds a RecyclerView to a Realm query
 * whose results feed NotificationListAdapter, with the presenter as the click listener.
 */
package com.valleren.gifts_pirate.ui.notification.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.base.BaseFragment;

import io.realm.RealmResults;
import io.realm.Sort;

public class NotificationListFragment extends BaseFragment<NotificationList.ViewPresenter> implements NotificationList.View {

  /**
   * Key of the stored screen field whose value becomes the big toolbar title.
   */
  private final String KEY_TITLE = "notifications_title";

  public NotificationListFragment() {
    screenId = ScreenID.NOTIFICATION_LIST;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.notification_list_fragment;
  }

  @Override
  protected NotificationList.ViewPresenter createPresenter() {
    return new NotificationListPresenter(this);
  }

  @Override
  public void onViewCreated(View view) {
    super.onViewCreated(view);

    setClick(view, R.id.bt, v -> onBackPressed());

    MScreen mScreen = MScreen.getById(screenId);

    // Fields with other keys are ignored; with no match the toolbar is left unchanged.
    for (MField mField : mScreen.getFields()) {
      switch (mField.getKey()) {
        case KEY_TITLE:
          withToolbar(toolbar -> {
            // The toolbar is reset before showing the title, so it carries only this screen's
            // settings.
            toolbar.reset();
            toolbar.showBigTitle(mField.getValue());
          });
          break;
      }
    }

    // Sorting by id descending puts the highest id on top, so ids 3, 7 and 5 show as 7, 5, 3.
    RealmResults<Notification> notifications = Database.findAll(Notification.class).sort("id", Sort.DESCENDING);

    final RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
    // The presenter serves as the adapter's click listener because NotificationList.ViewPresenter
    // extends OnNotificationClick.
    recyclerView.setAdapter(new NotificationListAdapter(notifications, getPresenter()));
  }
}
