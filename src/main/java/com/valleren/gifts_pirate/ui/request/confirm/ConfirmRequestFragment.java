/*
 * Shows the confirmation screen: its message comes from the stored screen definition for
 * ScreenID.CONFIRM, the toolbar is reset with its disclaimer shown, and a button press is passed
 * on to the host activity. The host is reached through FragmentEventListener, which is captured in
 * onAttach and cleared in onDetach. A click only reaches the host while the fragment is attached
 * to an activity that implements the interface.
 */
package com.valleren.gifts_pirate.ui.request.confirm;

import android.content.Context;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

public class ConfirmRequestFragment extends BaseFragment<Actions.ViewPresenter> implements Actions.View {

    /**
     * Key matched against each field of the screen; fields with any other key are skipped by the
     * switch.
     */
    private final static String KEY_MESSAGE = "request_finish_message";

    private FragmentEventListener fragmentEventListener;

    public ConfirmRequestFragment() {
        screenId = ScreenID.CONFIRM;
    }

    @Override
    public void onViewCreated(View view) {
        showNews();
        for (MField field : MScreen.getById(screenId).getFields()) {
            switch (field.getKey()) {
                case KEY_MESSAGE:
                    setText(view, R.id.message, field.getValue());
                    break;
            }
        }
        withToolbar(toolbarView -> {
            toolbarView.reset();
            toolbarView.showDisclaimer(true);
        });
        setClick(view, R.id.bt, v -> confirmRequest());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener leaves the field null, which makes
        // confirmRequest do nothing.
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
    }

    @Override
    public void onDetach() {
        fragmentEventListener = null;
        super.onDetach();
    }

    public void confirmRequest() {
        if (fragmentEventListener != null) {
            fragmentEventListener.requestConfirm();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_confirm;
    }

    public interface FragmentEventListener {
        void requestConfirm();
    }
}
