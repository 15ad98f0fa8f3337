package com.valleren.gifts_pirate.ui.requests;

import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.requests.empty.RequestsEmptyFragment;

public class RequestsActivity extends BaseActivity {

    @Override
    protected void initView() {
        // The empty screen loads the user's requests and replaces itself with the list when there
        // are any.
        launchFragment(new RequestsEmptyFragment());
    }
}
