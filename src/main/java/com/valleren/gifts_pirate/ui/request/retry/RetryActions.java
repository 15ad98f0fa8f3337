/*
 * MVP contract for the retry screen; it reuses the base Actions roles and adds only setLabel,
 * through which the presenter hands the view its title text.
 */
package com.valleren.gifts_pirate.ui.request.retry;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface RetryActions {

    interface Model extends Actions.Model {
    }

    interface View extends Actions.View {
        void setLabel(String label);
    }

    interface ViewPresenter extends Actions.ViewPresenter {
    }

    interface ModelPresenter extends Actions.ModelPresenter {
    }
}
