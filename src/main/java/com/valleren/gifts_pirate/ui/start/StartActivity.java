/*
 * Picks the first screen at startup: the language picker on first launch, otherwise the sign-in
 * start screen for a registered user or the guest start screen. A back press first shows a close
 * prompt, and only the next back press leaves.
 */
package com.valleren.gifts_pirate.ui.start;

import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.fragments.CloseFragment;
import com.valleren.gifts_pirate.ui.language.LanguageFragment;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilUser;

public class StartActivity extends BaseActivity {

	private boolean closing = false;

	@Override
	protected void initView() {


		if (Preferences.isFirstLaunch()) {
			LanguageFragment.isFirstLaunch = true;
			launchFragment(new LanguageFragment());
		} else {
			if (UtilUser.isRegistered())
				launchFragment(new StartSignFragment());
			else
				launchFragment(new StartFragment());
		}
	}

	@Override
	public void onBackPressed() {
		// The flag alternates, so every second back press reaches the default handling and the
		// ones between push CloseFragment.
		if (closing) {
			closing = false;
			super.onBackPressed();
		} else {
			closing = true;
			launchFragmentInStack(new CloseFragment());
		}
	}
}
