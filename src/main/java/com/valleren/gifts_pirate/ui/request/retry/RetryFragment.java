/*
 * Asks the user whether to retry the request, with a title built from the RETRY screen fields and
 * the user's name. onViewCreated scans the fields and keeps both a logged-in title and a guest
 * title, then shows the one chosen by UtilUser.isLoggedIn. The yes and no buttons reach the host's
 * goRetry and rejectRetry through the listener held between onAttach and onDetach. RetryPresenter
 * is created here and calls setLabel when the view is created.
 */
package com.valleren.gifts_pirate.ui.request.retry;

import android.content.Context;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.utils.UtilUser;

public class RetryFragment extends BaseFragment<RetryActions.ViewPresenter> implements RetryActions.View {

    private final static String KEY_TITLE = "request_again_title";
    private final static String KEY_TITLE_GUEST = "request_again_title_guest";
    private final static String KEY_MESSAGE = "request_again_message";

    private FragmentEventListener fragmentEventListener;

    public RetryFragment() {
        screenId = ScreenID.RETRY;
    }

    @Override
    protected RetryActions.ViewPresenter createPresenter() {
        return new RetryPresenter(this);
    }

    @Override
    public void onViewCreated(View view) {
        showNews();
        String title = "";
        String titleGuest = "";
        // Field values are used as format strings filled with the user name; String.format ignores
        // the extra argument when a value has no specifier.
        for (MField field : MScreen.getById(screenId).getFields()) {
            switch (field.getKey()) {
                case KEY_TITLE:
                    title = String.format(field.getValue(), UtilUser.getUserName());
                    setText(view, R.id.title, String.format(field.getValue(), UtilUser.getUserName()));
                    break;
                case KEY_TITLE_GUEST:
                    titleGuest = String.format(field.getValue(), UtilUser.getUserName());
                    break;
                case KEY_MESSAGE:
                    setText(view, R.id.message, field.getValue());
            }
        }
        // Chosen after the loop, so the shown title depends on login state and not on the order in
        // which the fields arrive.
        if (UtilUser.isLoggedIn()) {
            setText(view, R.id.title, title);
        } else {
            setText(view, R.id.title, titleGuest);
        }
        setClick(view, R.id.btNo, v -> cancel());
        setClick(view, R.id.btYes, v -> yesFlow());
        withToolbar(toolbarView -> {
            toolbarView.showDisclaimer(true);
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentEventListener) {
            fragmentEventListener = (FragmentEventListener) context;
        }
    }

    @Override
    public void onDetach() {
        fragmentEventListener = null;
        super.onDetach();
    }

    /**
     * Does nothing when no listener host is attached.
     */
    public void yesFlow() {
        if (fragmentEventListener != null) {
            fragmentEventListener.goRetry();
        }
    }

    /**
     * Same guard as yesFlow; without a host the no button has no effect.
     */
    public void cancel() {
        if (fragmentEventListener != null) {
            fragmentEventListener.rejectRetry();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_retry;
    }

    @Override
    public void setLabel(String text) {
    }

    public interface FragmentEventListener {
        void goRetry();

        void rejectRetry();
    }
}
