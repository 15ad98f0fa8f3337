/*
 * Shows the prompt to update the app: a title, a message, an update button and, only when the
 * update is not forced, a second button to go on without updating. The hosting activity must
 * implement IUpdateMyAppFragmentAction, which onAttach checks and stores. That stored reference
 * serves both click handlers and decides whether the skip button is shown.
 */
package com.valleren.gifts_pirate.ui.update_app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.ViewUtils;

public class UpdateMyAppFragment extends BaseFragment<Actions.ViewPresenter> {

    /**
     * Hosting context cast to the callback interface; null until onAttach has run.
     */
    private IUpdateMyAppFragmentAction action;

    public static UpdateMyAppFragment get(Bundle data) {
        UpdateMyAppFragment fragment = new UpdateMyAppFragment();
        fragment.setArguments(data);

        return fragment;
    }

    public UpdateMyAppFragment() {
        screenId = ScreenID.UPDATE_MY_APP;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that lacks the interface fails here at attach time instead of silently ignoring
        // clicks later.
        if (!(context instanceof IUpdateMyAppFragmentAction)) {
            throw new RuntimeException("need implement IUpdateMyAppFragmentAction");
        }

        action = (IUpdateMyAppFragmentAction) context;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        setText(view, R.id.title, R.string.umap_title);
        setText(view, R.id.message, R.string.umap_body);

        setStyledButtonText(view, R.id.buttonUpdate, R.string.umap_update_button);
        setClick(view, R.id.buttonUpdate, v -> {
            if (action != null) {
                action.onClickButtonUpdate(v);
            }
        });


        // With a null action or a non-forced update, the skip button is made visible and wired.
        // With a null action it is shown, but its click does nothing. When the update is forced,
        // the skip button's visibility is left as the layout defines it and no click is set.
        if (action == null
                || !action.isForceUpdateApp()) {
            ViewUtils.setVisibility(view.findViewById(R.id.buttonWithoutUpdate), View.VISIBLE);

            setStyledButtonText(view, R.id.buttonWithoutUpdate, R.string.umap_without_update_button);
            setClick(view, R.id.buttonWithoutUpdate, v -> {
                if (action != null) {
                    action.onClickButtonWithoutUpdate(v);
                }
            });
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_update_my_app;
    }

    /**
     * Implemented by the hosting activity; isForceUpdateApp returning true keeps the skip button
     * from being shown or wired.
     */
    public interface IUpdateMyAppFragmentAction {
        void onClickButtonUpdate(View view);

        void onClickButtonWithoutUpdate(View view);

        boolean isForceUpdateApp();
    }
}
