/*
 * Shows a dismissible popup that joins a server-provided wait message with the name and status
 * given to get(), separated by spaces. Both arguments are required; without either one,
 * onViewCreated calls Thrower.extra() instead of building the text or setting listeners.
 */
package com.valleren.gifts_pirate.ui.requests.wait;

import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Thrower;

public class RequestWaitFragment extends BaseFragment<Actions.ViewPresenter> {

    private final static String KEY_NAME = "KEY_NAME";
    private final static String KEY_STATUS = "KEY_STATUS";
    private final String KEY_MESSAGE = "request_status_wait";

    public static RequestWaitFragment get(String value, String status) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME, value);
        bundle.putString(KEY_STATUS, status);
        RequestWaitFragment fragment = new RequestWaitFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public RequestWaitFragment() {
        screenId = ScreenID.REQUESTS_WAIT;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.requests_wait_popup;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        Bundle args = getArguments();
        if (args != null && args.containsKey(KEY_NAME) && args.containsKey(KEY_STATUS)) {
            String name = args.getString(KEY_NAME);
            String status = args.getString(KEY_STATUS);

            String message = getScreenFields(screenId).get(KEY_MESSAGE);
            // For message "Pending:", name "Card" and status "sent" the shown text is "Pending:
            // Card sent".
            setText(view, R.id.request_info, message + " " + name + " " + status);
            view.setOnClickListener(view1 -> onBackPressed());
            // Touches on the content are consumed, so only taps outside it reach the root listener
            // that closes the popup.
            view.findViewById(R.id.content).setOnTouchListener((view1, motionEvent) -> true);
        } else {
            Thrower.extra();
        }
    }
}
