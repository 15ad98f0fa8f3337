/*
 * Builds the settings menu: the coins button opens the profile activity, the language button
 * pushes the language fragment, and the third button depends on login state. It also sets the
 * toolbar title and a back arrow that finishes, and hides the back arrow and big title again when
 * its view is destroyed.
 */
package com.valleren.gifts_pirate.ui.menu;

import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarView;
import com.valleren.gifts_pirate.ui.language.LanguageFragment;
import com.valleren.gifts_pirate.ui.logout.LogoutFragment;
import com.valleren.gifts_pirate.ui.profile.ProfileActivity;
import com.valleren.gifts_pirate.utils.UtilUser;

public class MenuFragment extends BaseFragment<Actions.ViewPresenter> {

  public MenuFragment() {
    screenId = ScreenID.MENU_SCREEN;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_menu;
  }

  @Override
  public void onViewCreated(View view) {

    // Activity and fragment launches go "in stack", so back returns to this menu.
    updateButton(view, R.id.btCoins, R.string.settings_coins, v -> launchActivityInStack(ProfileActivity.class));
    updateButton(view, R.id.btLanguage, R.string.settings_language, v -> launchFragmentInStack(new LanguageFragment()));

    // Login state is read only when the view is created, so the third button's label and action
    // match the state at that moment: logged in opens the logout confirmation, otherwise the login
    // activity.
    if (UtilUser.isLoggedIn()) {
      updateButton(view, R.id.btLogout, R.string.settings_logout, v -> launchFragmentInStack(new LogoutFragment()));
    } else {
      updateButton(view, R.id.btLogout, R.string.settings_login_or_signup, v -> launchActivityInStack(LoginActivity.class));
    }

    withToolbar(toolbar -> {
      toolbar.showMyTitle(Localization.get(R.string.settings_title));
      // The back arrow calls finish rather than onBackPressed.
      toolbar.showBackArrowButton(this::finish);
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The toolbar is reached through withToolbar rather than this fragment's own view, so the back
    // arrow and big title are hidden here to keep later screens from inheriting them.
    withToolbar(ToolbarView::hideBackArrowButton);
    withToolbar(ToolbarView::hideBigTitle);
  }

  @Override
  protected String screenName() {
    return "Menu";
  }
}
