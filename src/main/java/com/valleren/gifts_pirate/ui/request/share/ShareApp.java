/*
 * Contract for the share, rate and video screen. It holds the type codes and argument keys used by
 * ShareAppFragment.get, plus view and presenter roles that extend the double-button and ad
 * contracts.
 */
package com.valleren.gifts_pirate.ui.request.share;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.valleren.gifts_pirate.ui.base.interfaces.AdActions;
import com.valleren.gifts_pirate.ui.base.interfaces.DoubleButtonActions;

public interface ShareApp {

    /**
     * Type codes stored under KEY_TYPE in the fragment arguments.
     */
    int TYPE_SHARE = 1;
    int TYPE_RATE = 2;
    int TYPE_VIDEO = 3;
    /**
     * Bundle keys; ShareAppFragment.createPresenter needs all three to be present.
     */
    String KEY_TYPE = "type";
    String KEY_TIME = "time";
    String KEY_ENOUGH_TIME = "strange";

    interface View extends DoubleButtonActions.View, AdActions.View {
        void setLabel(String label);

        void setBody(String body);

        FragmentActivity getActivity();

        void showDialogFragment(DialogFragment dialog);

        void cancel();

        void needToReturnFakeId(boolean b);

        void onTypeCropped(int type);

        void onResume();

        void goVideoWarning();
    }

    interface ViewPresenter extends DoubleButtonActions.ViewPresenter, AdActions.ViewPresenter {
        int getConfigId();

        void setConfigIdToDialog();
    }

    interface Model extends DoubleButtonActions.Model, AdActions.Model {
    }

    interface ModelPresenter extends DoubleButtonActions.ModelPresenter, AdActions.ModelPresenter {
    }

    /**
     * Callbacks for a cancel button and a try-again button.
     */
    interface ButtonsListener {
        void onCancelClick();

        void onTryAgainClick();
    }
}
