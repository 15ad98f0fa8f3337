/*
 * Shows the logout confirmation screen, taking its title from the stored fields of the LOGOUT
 * screen; one button goes back and the other asks the presenter to log out.
 */
package com.valleren.gifts_pirate.ui.logout;

import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.utils.Logger;

public class LogoutFragment extends BaseFragment<LogoutActions.ViewPresenter> implements LogoutActions.View {

  private static final String KEY_TITLE = "logout_title";

  public LogoutFragment() {
    // screenId selects which screen's stored fields getScreenFields returns below.
    screenId = ScreenID.LOGOUT;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_logout;
  }

  @Override
  protected LogoutActions.ViewPresenter createPresenter() {
    return new LogoutPresenter(this);
  }

  @Override
  public void onViewCreated(View view) {
    Logger.d("Logout fragment onViewCreated");
    // The title is the value stored under KEY_TITLE for this screen.
    setText(view, R.id.title, getScreenFields(screenId).get(KEY_TITLE));

    setClick(view, R.id.btYes, v -> onBackPressed());
    setClick(view, R.id.btNo, v -> withPresenter(LogoutActions.ViewPresenter::logout));
  }
}
