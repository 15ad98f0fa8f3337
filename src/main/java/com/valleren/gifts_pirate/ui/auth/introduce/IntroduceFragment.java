/*
 * Shows one of two text pages, chosen by a screen id passed in the arguments; both end in a button
 * that pushes SignUpFragment. get packs the id into the bundle, init copies it into screenId, and
 * onViewCreated picks the title, message and button text by that id.
 */
package com.valleren.gifts_pirate.ui.auth.introduce;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.auth.sign_up.SignUpFragment;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.Thrower;

public class IntroduceFragment extends BaseFragment<Actions.ViewPresenter> {

    /**
     * Build the fragment through this factory so that the KEY_SCREEN_ID argument exists when init
     * runs. For example, get(ScreenID.INTRODUCE) yields the important_title page.
     */
    public static IntroduceFragment get(int scrId) {
        Bundle args = new Bundle();
        args.putInt("KEY_SCREEN_ID", scrId);
        IntroduceFragment fragment = new IntroduceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        Bundle args = getArguments();
        if (args != null && args.containsKey("KEY_SCREEN_ID")) {
            screenId = args.getInt("KEY_SCREEN_ID");
        } else {
            // When the argument is missing, screenId is not taken from the bundle and
            // Thrower.extra is called instead.
            Thrower.extra();
        }
    }

    @Override
    public void onViewCreated(View v) {
        View.OnClickListener listener = view -> launchFragmentInStack(new SignUpFragment());
        // Any id other than INTRODUCE or WOW_IMPORTANT fills nothing, which leaves the layout's
        // own texts and a button with no listener.
        switch (screenId) {
            case ScreenID.INTRODUCE:
                setText(v, R.id.title, R.string.important_title);
                setText(v, R.id.message, R.string.important_message);
                updateButton(v, R.id.bt, R.string.ok, listener);
                break;
            case ScreenID.WOW_IMPORTANT:
                setText(v, R.id.title, R.string.mcgi_title);
                setText(v, R.id.message, R.string.mcgi_body);
                updateButton(v, R.id.bt, R.string.mcgi_ok_button, listener);
                // A scroll-bar size of zero hides the scroll bar, on this page only.
                v.findViewById(R.id.scrollView).setScrollBarSize(0);
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_introduce;
    }

}
