/*
 * Plain message screen whose screen id, title, message and optional button label travel in the
 * fragment's arguments Bundle. The static get methods write that Bundle, and onViewCreated reads
 * it back. The click listener is not stored in the Bundle. It must be set with
 * setButtonClickListener before the view is created; without one, the button just goes back.
 */
package com.valleren.gifts_pirate.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.Thrower;

public class MessageFragment extends BaseFragment<Actions.ViewPresenter> {
    private static final String KEY_ID = "KEY_ID";
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";
    private static final String KEY_BUTTON = "KEY_BUTTON";
    private View.OnClickListener buttonClickListener;

    public static MessageFragment get(int screenId, String title, String message) {
        // Passing a null button leaves out the button key, so the layout's own label stays.
        return get(screenId, title, message, null);
    }

    public static MessageFragment get(int screenId, String title, String message, String button) {
        Bundle bundle = new Bundle();
        // putString stores the key even for a null title or message. The containsKey checks in
        // onViewCreated therefore pass, and the views receive null.
        bundle.putInt(KEY_ID, screenId);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        if (button != null) {
            bundle.putString(KEY_BUTTON, button);
        }

        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    public MessageFragment() {
        this.buttonClickListener = null;
    }

    public void setButtonClickListener(View.OnClickListener buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
    }

    public void onViewCreated(View view) {
        Bundle bundle = this.getArguments();
        // The title and message keys are both required, and the screen id falls back to 0 if
        // absent. When the arguments are missing or incomplete, Thrower.extra() is called and no
        // view is filled.
        if (bundle != null && bundle.containsKey(KEY_TITLE) && bundle.containsKey(KEY_MESSAGE)) {
            this.screenId = bundle.getInt(KEY_ID, 0);
            this.setText(view, R.id.title, bundle.getString(KEY_TITLE));
            this.setText(view, R.id.message, bundle.getString(KEY_MESSAGE));
            StyledButton btn = view.findViewById(R.id.bt);
            if (bundle.containsKey(KEY_BUTTON)) {
                btn.setText(bundle.getString(KEY_BUTTON));
            }

            btn.setOnClickListener(this.buttonClickListener == null ? (v) -> {
                this.onBackPressed();
            } : this.buttonClickListener);
        } else {
            Thrower.extra();
        }

    }

    protected int getLayoutResId() {
        return R.layout.fragment_message;
    }
}
