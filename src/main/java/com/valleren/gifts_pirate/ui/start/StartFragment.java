/*
 * Fills the guest start screen with server-provided content stored under the START screen id,
 * routing each field to one view by its key. It then wires the start button to open home and the
 * footer button to open login. If no content is stored for this screen, it restarts at the splash
 * screen instead.
 */
package com.valleren.gifts_pirate.ui.start;

import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.home.HomeActivity;

public class StartFragment extends BaseFragment<Actions.ViewPresenter> {

	{
		// Set in an instance initializer so the id is already in place when onViewCreated looks up
		// the screen content.
		screenId = ScreenID.START;
	}

	private static final String
			KEY_TITLE = "start_title",
			KEY_MESSAGE = "start_message",
			KEY_START_BUTTON = "start_button",
			KEY_START_FOOTER_BUTTON = "start_footer_button",
			KEY_FOOTER_MESSAGE = "start_footer_message";

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_start;
	}

	@Override
	protected String screenName() {
		return "StartGuest";
	}

	@Override
	public void onViewCreated(View view) {
		MScreen screen = MScreen.getById(screenId);

		// Without stored content there is nothing to show, so the splash screen is launched and
		// the rest of the setup, including the click handlers, is skipped.
		if (screen == null) {
			launchTask(SplashActivity.class);
			return;
		}

		for (MField field : screen.getFields()) {
			// Fields with any other key are ignored, and if a key appears twice the later value
			// overwrites the earlier one on the same view.
			switch (field.getKey()) {
				case KEY_TITLE:
					setText(view, R.id.title, field.getValue());
					break;
				case KEY_MESSAGE:
					setText(view, R.id.message, field.getValue());
					break;
				case KEY_START_BUTTON:
					setStyledButtonText(view, R.id.btStart, field.getValue());
					break;
				case KEY_START_FOOTER_BUTTON:
					setStyledButtonText(view, R.id.btAuth, field.getValue());
					break;
				case KEY_FOOTER_MESSAGE:
					setText(view, R.id.startAuthMessage, field.getValue());
					break;
			}
		}

		// The toolbar on this screen always shows its disclaimer.
		withToolbar(toolbar -> toolbar.showDisclaimer(true));

		setClick(view, R.id.btStart, v -> launchTask(HomeActivity.class));
		setClick(view, R.id.btAuth, v -> launchActivityInStack(LoginActivity.class));
	}
}
