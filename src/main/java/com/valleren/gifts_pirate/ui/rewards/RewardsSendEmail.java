/*
 * Shows a confirmation that a gift card was sent, along with the email passed to get(). The host
 * may implement Events to learn when OK is tapped. The reference is taken in onAttach and dropped
 * in onDetach.
 */
package com.valleren.gifts_pirate.ui.rewards;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Thrower;

public class RewardsSendEmail extends BaseFragment<Actions.ViewPresenter> {
    private static final String EMAIL = "email";
    private Events events;

    public RewardsSendEmail() {
        screenId = ScreenID.GIFTS_CHECK_EMAIL;
    }

    public static RewardsSendEmail get(String email) {
        Bundle args = new Bundle();
        args.putString(EMAIL, email);
        RewardsSendEmail fragment = new RewardsSendEmail();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_gift_card_was_sent;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Events) {
            events = (Events) context;
        }
    }

    @Override
    public void onDetach() {
        events = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        // The arguments must exist, or the exception from Thrower.extraKeysNotFound is thrown. A
        // missing email key gives null from getString, and that null is shown as is.
        if (args == null) throw Thrower.extraKeysNotFound();
        String email = args.getString(EMAIL);
        setText(view, R.id.head, R.string.rewards_gcs_body);
        setText(view, R.id.message, R.string.rewards_gcs_support_text);
        setText(view, R.id.email, email);
        // The click checks events at call time, because onDetach clears it.
        updateButton(view, R.id.bt, R.string.rewards_gcs_ok_button, v -> {
            if (events != null) events.onEmailSent();
        });
    }

    public interface Events {
        void onEmailSent();
    }
}
