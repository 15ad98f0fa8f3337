/*
 * Opens either one notification's detail or the notification list. When the launching intent
 * carries title, message and image extras, all its extras are handed to a NotificationFragment;
 * otherwise the list fragment is shown. The static get builds such an intent flagged as opened
 * from a push, and that flag makes back finish the activity instead of using the default back
 * handling.
 */
package com.valleren.gifts_pirate.ui.notification;

import android.content.Context;
import android.content.Intent;

import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.notification.list.NotificationListFragment;

public class NotificationActivity extends BaseActivity {

  private boolean openByPushNotification = false;

  public static Intent get(Context context, String title, String message, String image) {
    Intent intent = new Intent(context, NotificationActivity.class);
    intent.putExtra(NotificationFragment.KEY_TITLE, title);
    intent.putExtra(NotificationFragment.KEY_MESSAGE, message);
    intent.putExtra(NotificationFragment.KEY_IMAGE, image);
    intent.putExtra(NotificationFragment.KEY_OPEN_BY_PUSH_NOTIFICATION, true);
    return intent;
  }

  @Override
  protected void initView() {

    Intent intent = getIntent();
    // All three extras are required; if any is missing the list is shown instead.
    if (intent != null && intent.hasExtra(NotificationFragment.KEY_TITLE) && intent.hasExtra(NotificationFragment.KEY_MESSAGE) && intent.hasExtra(NotificationFragment.KEY_IMAGE)) {
      NotificationFragment notificationFragment = new NotificationFragment();
      // The whole extras bundle is reused as arguments, so the fragment reads the same keys get
      // wrote.
      notificationFragment.setArguments(intent.getExtras());
      launchFragment(notificationFragment);

      // Intents built without this flag default to false, keeping normal back behaviour.
      openByPushNotification = intent.getBooleanExtra(NotificationFragment.KEY_OPEN_BY_PUSH_NOTIFICATION, false);
    } else {
      launchFragment(new NotificationListFragment());
    }
  }

  @Override
  public void onBackPressed() {

    if (openByPushNotification) {
      finish();
    } else {
      super.onBackPressed();
    }
  }
}
