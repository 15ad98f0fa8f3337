/*
 * Declares the logout screen's contracts: the view asks the presenter to log out, the presenter
 * forwards to the model, and the model reports success back.
 */
package com.valleren.gifts_pirate.ui.logout;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface LogoutActions {

  interface ViewPresenter extends Actions.ViewPresenter {

    void logout();
  }

  interface View extends Actions.View {
  }

  interface Model extends Actions.Model {

    void logout();
  }

  interface ModelPresenter extends Actions.ModelPresenter {

    void onLogoutSuccess();
  }
}
