/*
 * Shows the attention layout under ScreenID.ATTENTION. Tapping its button pushes SignUpFragment
 * onto the back stack, so pressing back returns to this page.
 */
package com.valleren.gifts_pirate.ui.attention;

import android.content.Context;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.auth.sign_up.SignUpFragment;
import com.valleren.gifts_pirate.ui.base.BaseFragment;

public class AttentionFragment extends BaseFragment {

    @Override
    protected void init(Context context) {
        super.init(context);
        screenId = ScreenID.ATTENTION;
    }

    @Override
    public void onViewCreated(View v) {
        super.onViewCreated(v);

        setClick(v, R.id.bt, view -> launchFragmentInStack(new SignUpFragment()));
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.attention_fragment;
    }
}
