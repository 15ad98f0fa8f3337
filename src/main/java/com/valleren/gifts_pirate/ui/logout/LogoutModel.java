/*
 * Sends the logout request for the current user's email and, when the request's success callback
 * runs, tells the presenter through onLogoutSuccess so it can end the session.
 */
package com.valleren.gifts_pirate.ui.logout;

import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.ui.base.BaseModel;
import com.valleren.gifts_pirate.utils.UtilUser;

public class LogoutModel extends BaseModel<LogoutActions.ModelPresenter> implements LogoutActions.Model {

  LogoutModel(LogoutActions.ModelPresenter presenter) {
    super(presenter);
  }

  @Override
  public void logout() {
    request(ApiManager.logout(UtilUser.getEmail()), api -> withPresenter(LogoutActions.ModelPresenter::onLogoutSuccess));
  }
}
