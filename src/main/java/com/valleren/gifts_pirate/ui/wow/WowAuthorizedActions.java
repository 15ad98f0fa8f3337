/*
 * Contracts for the authorized max-coins screen's model, view and presenters. Only View adds
 * methods: progress show and hide, and setDataLoaded, which the presenter calls once user coin
 * data is loaded.
 */
package com.valleren.gifts_pirate.ui.wow;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

public interface WowAuthorizedActions {

    interface Model extends Actions.Model {

    }

    interface View extends Actions.View {
        void showProgressView();

        void hideProgressView();

        void setDataLoaded();
    }

    interface ViewPresenter extends Actions.ViewPresenter {

    }

    interface ModelPresenter extends Actions.ModelPresenter {

    }
}
