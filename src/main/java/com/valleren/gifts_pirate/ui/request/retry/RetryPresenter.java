/*
 * Picks the retry title from localized strings when the view is created and passes it to the
 * view's setLabel. If the user name is non-empty, the string is filled with that name; otherwise
 * the guest string is used. TextUtils.isEmpty treats both a null name and an empty name as a
 * guest.
 */
package com.valleren.gifts_pirate.ui.request.retry;

import android.text.TextUtils;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.utils.UtilUser;

public class RetryPresenter extends BasePresenter<RetryActions.View, RetryActions.Model>
        implements RetryActions.ViewPresenter, RetryActions.ModelPresenter {

    /**
     * Package-private; RetryFragment.createPresenter builds it with the fragment itself as the
     * view.
     */
    RetryPresenter(RetryActions.View view) {
        super(view);
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        withView(view -> {
            String userName = UtilUser.getUserName();
            if (!TextUtils.isEmpty(userName)) {
                view.setLabel(Localization.get(R.string.request_again_title, userName));
            } else {
                view.setLabel(Localization.get(R.string.request_again_title_guest));
            }
        });
    }
}
