/*
 * Holds the home list's last scroll state in memory so it can be restored. It stays null until
 * setScrollState is called.
 */
package com.valleren.gifts_pirate.data.local;

import com.valleren.gifts_pirate.utils.RecyclerViewUtils;

public class HomeScreenData {

    private RecyclerViewUtils.ScrollState scrollState;

    public HomeScreenData() {
    }

    public void setScrollState(RecyclerViewUtils.ScrollState scrollState) {
        this.scrollState = scrollState;
    }

    public RecyclerViewUtils.ScrollState getScrollState() {
        return scrollState;
    }

}
