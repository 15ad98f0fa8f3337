/*
 * Shows one notification's detail from its arguments: title text, a message rendered from HTML, an
 * image loaded with Glide, and a button that goes back. The toolbar title comes from the stored
 * fields of the NOTIFICATION screen. Arguments arrive either from get or from NotificationActivity
 * copying its intent extras under the same keys.
 */
package com.valleren.gifts_pirate.ui.notification;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Thrower;

public class NotificationFragment extends BaseFragment<Actions.ViewPresenter> {

  public static final String KEY_TITLE = "KEY_TITLE";
  public static final String KEY_MESSAGE = "KEY_MESSAGE";
  public static final String KEY_IMAGE = "KEY_IMAGE";
  public static final String KEY_OPEN_BY_PUSH_NOTIFICATION = "KEY_OPEN_BY_PUSH_NOTIFICATION";
  /**
   * Key of the stored screen field whose value becomes the big toolbar title.
   */
  private final String KEY_TITLE_REQUEST = "notification_detail_title";

  public NotificationFragment() {
    screenId = ScreenID.NOTIFICATION;
  }

  public static NotificationFragment get(String title, String message, String image) {
    final Bundle args = new Bundle();
    args.putString(NotificationFragment.KEY_TITLE, title);
    args.putString(NotificationFragment.KEY_MESSAGE, message);
    args.putString(NotificationFragment.KEY_IMAGE, image);

    NotificationFragment fragment = new NotificationFragment();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.notification_fragment;
  }

  @Override
  public void onViewCreated(View view) {
    super.onViewCreated(view);

    // Only the field with key KEY_TITLE_REQUEST is used; if none matches, the toolbar is left
    // untouched.
    MScreen mScreen = MScreen.getById(screenId);

    for (MField mField : mScreen.getFields()) {
      switch (mField.getKey()) {
        case KEY_TITLE_REQUEST:
          withToolbar(toolbar -> {
            // The toolbar is reset before the title and back action are set, so it holds only this
            // screen's settings.
            toolbar.reset();
            toolbar.showBigTitle(mField.getValue());
            // Back goes through onBackPressed, which in NotificationActivity finishes the activity
            // when it was opened from a push.
            toolbar.showBack(v -> onBackPressed());
          });
          break;
      }
    }

    Bundle mBundle = getArguments();
    // Only the presence of each key is checked; a key stored with a null value still passes.
    if (mBundle != null && mBundle.containsKey(KEY_TITLE) && mBundle.containsKey(KEY_MESSAGE) && mBundle.containsKey(KEY_IMAGE)) {
      setText(view, R.id.title, mBundle.getString(KEY_TITLE));
      setTextFromHtml(view, R.id.message, mBundle.getString(KEY_MESSAGE));
      setClick(view, R.id.bt, v -> onBackPressed());
      ImageView icon = view.findViewById(R.id.icon);
      // The image value is passed to Glide as stored, without conversion.
      Glide.with(icon).load(mBundle.get(KEY_IMAGE)).into(icon);
    } else {
      // With any argument missing, the views are left unfilled and Thrower.extra is called.
      Thrower.extra();
    }
  }

  @Override
  protected String screenName() {
    return "Notifications";
  }
}
