/*
 * Renders the forgot-password form and hands the send tap to ForgotPresenter. Its texts come from
 * server-driven screens: fields of the FORGOT screen fill the toolbar title, the message and the
 * email hint, and the BUTTONS screen supplies the send label. Back presses are passed to the host
 * activity through FragmentEventListener, which is held only between onAttach and onDetach.
 */
package com.valleren.gifts_pirate.ui.auth.forgot;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;

public class ForgotFragment extends BaseFragment<ForgotActions.ViewPresenter> implements ForgotActions.View {

    /**
     * These keys are matched against MScreen field keys, and any field whose key is not listed
     * here is ignored by the switch in onViewCreated.
     */
    private static final String KEY_TITLE = "auth_title_forgot";
    private static final String KEY_MESSAGE = "forgot_auth_message";
    private static final String KEY_EMAIL_HINT = "forgot_auth_hint_email";
    private static final String SEND = "send";

    private FragmentEventListener fragmentEventListener;

    private EditText mailInput;

    public ForgotFragment() {
        screenId = ScreenID.FORGOT;
    }

    @Override
    public void onViewCreated(View v) {
        // The click lambda reads mailInput only when the button is tapped, and by then the next
        // line has assigned it.
        v.findViewById(R.id.auth_bt_send).setOnClickListener(view -> withPresenter(presenter -> presenter.onSendClick(mailInput)));
        mailInput = v.findViewById(R.id.auth_et_email);
        for (MField f : MScreen.getById(ScreenID.FORGOT).getFields()) {
            switch (f.getKey()) {
                case KEY_TITLE:
                    withToolbar(toolbar -> {
                        toolbar.resetWithSaveSize();
                        toolbar.showTitle(f.getValue());
                        // The arrow calls BaseFragment's onBackPressed, not this class's override,
                        // so it does not go through fragmentEventListener.
                        toolbar.showBackArrowButton(() -> super.onBackPressed());
                    });
                    break;
                case KEY_MESSAGE:
                    setText(v, R.id.auth_message, f.getValue());
                    break;
                case KEY_EMAIL_HINT:
                    mailInput.setHint(f.getValue());
                    break;
            }
        }

        // The send button text comes from a shared screen
        MScreen buttonsScreen = MScreen.getById(ScreenID.BUTTONS);
        // When the BUTTONS screen is absent, the send button keeps whatever text the layout gives
        // it.
        if (buttonsScreen != null) {
            for (MField f : buttonsScreen.getFields()) {
                switch (f.getKey()) {
                    case SEND:
                        setStyledButtonText(v, R.id.auth_bt_send, f.getValue());
                        break;
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        // Only a host that implements FragmentEventListener is kept. With any other host the field
        // stays null and onBackPressed does nothing.
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        // Cleared so that the detached fragment holds no reference to the activity.
        fragmentEventListener = null;
        super.onDetach();
    }

    @Override
    protected ForgotActions.ViewPresenter createPresenter() {
        return new ForgotPresenter(this);
    }

    @Override
    public void onBackPressed() {
        if (fragmentEventListener != null) {
            fragmentEventListener.onBackPressed();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_forgot;
    }

    @Override
    protected String screenName() {
        return "Forgot";
    }

    public interface FragmentEventListener {
        void onBackPressed();
    }
}
