/*
 * Declares the profile view contract: one callback when user data has loaded.
 */
package com.valleren.gifts_pirate.ui.profile;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

public interface ProfileActions {
    interface View extends Actions.View {
        void setDataLoaded();
    }
}
