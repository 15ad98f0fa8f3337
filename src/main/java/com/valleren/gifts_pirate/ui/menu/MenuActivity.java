/*
 * Hosts the menu screen by launching a MenuFragment as its initial content.
 */
package com.valleren.gifts_pirate.ui.menu;

import com.valleren.gifts_pirate.ui.base.BaseActivity;

public class MenuActivity extends BaseActivity {

  @Override
  protected void initView() {
    launchFragment(new MenuFragment());
  }

  @Override
  public String screenName() {
    return "Menu";
  }
}
