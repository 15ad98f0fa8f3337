/*
 * Shows a thank-you screen that switches to an "again" layout and screen configuration after its
 * button has been pressed once. The flag is read from preferences in init, and both getConfigId
 * and getLayoutResId branch on it so layout and fields match. The button sets the flag and passes
 * the int type from the arguments to the hosting context's listener.
 */
package com.valleren.gifts_pirate.ui.request.thank_you;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.Thrower;

public class ThankYouFragment extends BaseFragment<Actions.ViewPresenter> implements Actions.View {

    /**
     * Both keys fill the same message view, so whichever appears last in the screen's fields wins.
     */
    private final String KEY_THANK_AGAIN_MESSAGE = "thank_you_message_cut_again";
    private final String KEY_THANK_MESSAGE = "thank_you_message_cut";

    private FragmentEventListener fragmentEventListener;
    private boolean again;

    /**
     * Stores the type under "type"; onViewCreated needs it, and without it the button gets no
     * click handler.
     */
    public static ThankYouFragment get(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);

        ThankYouFragment fragment = new ThankYouFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        // Defaults to false, so the first thank-you screen uses the plain layout and THANK_YOU_CUT
        // configuration.
        again = Preferences.prefs().getBoolean(Preferences.PREFERENCE_THANK_YOU_AGAIN, false);
    }

    @Override
    public void onViewCreated(View view) {

        showNews();

        for (MField field : MScreen.getById(getConfigId()).getFields()) {
            switch (field.getKey()) {
                case KEY_THANK_MESSAGE:
                case KEY_THANK_AGAIN_MESSAGE:
                    setText(view, R.id.message, field.getValue());
                    break;
            }
        }

        Bundle args = getArguments();
        // With no type argument, Thrower.extra() is called and the method returns before wiring
        // the button.
        if (args == null || !args.containsKey("type")) {
            Thrower.extra();
            return;
        }
        final int type = args.getInt("type");
        setClick(view, R.id.bt, v -> {
            // Persisting the flag before navigating means the next created instance shows the
            // again variant; this instance keeps the layout it already inflated.
            Preferences.edit(editor -> editor.putBoolean(Preferences.PREFERENCE_THANK_YOU_AGAIN, true));
            if (fragmentEventListener != null)
                fragmentEventListener.goNext(type);
        });
    }

    @Override
    public int getConfigId() {
        return again ? ScreenID.THANK_YOU_CUT_AGAIN : ScreenID.THANK_YOU_CUT;
    }

    @Override
    protected int getLayoutResId() {
        return again ? R.layout.thank_you_again_fragment : R.layout.thank_you_fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements it and is cleared in onDetach,
        // so a click with no listener does not navigate.
        if (context instanceof FragmentEventListener)
            fragmentEventListener = (FragmentEventListener) context;
    }

    @Override
    public void onDetach() {
        fragmentEventListener = null;
        super.onDetach();
    }

    public interface FragmentEventListener {
        void goNext(int type);
    }
}
