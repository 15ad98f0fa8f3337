/*
 * Fills the start screen for registered users with server-provided content stored under the
 * START_SIGN screen id, routing each field to a view by its key. Both buttons lead to
 * LoginActivity: one plainly, the other through the sign-up intent. If no content is stored for
 * this screen, it restarts at the splash screen instead.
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

public class StartSignFragment extends BaseFragment<Actions.ViewPresenter> {

	{
		screenId = ScreenID.START_SIGN;
	}

	private static final String
			KEY_TITLE = "start_sign_title",
			KEY_MESSAGE = "start_sign_message",
			KEY_SIGN_IN = "start_sign_in",
			KEY_SIGN_UP = "start_sign_up";

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_start_sign;
	}

	@Override
	protected String screenName() {
		return "StartLogin";
	}

	@Override
	public void onViewCreated(View view) {
		MScreen screen = MScreen.getById(screenId);

		// Missing content sends the user to the splash screen and skips the view setup below.
		if (screen == null) {
			launchTask(SplashActivity.class);
			return;
		}

		for (MField field : screen.getFields()) {
			switch (field.getKey()) {
				case KEY_TITLE:
					setText(view, R.id.title, field.getValue());
					break;
				case KEY_MESSAGE:
					setText(view, R.id.message, field.getValue());
					break;
				case KEY_SIGN_IN:
					setStyledButtonText(view, R.id.btLogIn, field.getValue());
					break;
				case KEY_SIGN_UP:
					// The sign-up label uses plain setText, unlike the sign-in button, which gets
					// setStyledButtonText.
					setText(view, R.id.btSignUp, field.getValue());
					break;
			}
		}

		withToolbar(toolbar -> toolbar.showDisclaimer(true));

		setClick(view, R.id.btLogIn, v -> launchActivityInStack(LoginActivity.class));
		// Sign-up opens the same LoginActivity, but through the intent built by launchSignUp
		// rather than the plain activity launch.
		setClick(view, R.id.btSignUp, v -> launchIntentInStack(LoginActivity.launchSignUp(getContext())));
	}
}
