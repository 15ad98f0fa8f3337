/*
 * Contracts for the request details screen: the presenter receives the More click and answers by
 * asking the view to showMore.
 */
package com.valleren.gifts_pirate.ui.requests.details;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

public interface DetailsActions {

    interface ViewPresenter extends Actions.ViewPresenter {

        void onMoreClick();
    }

    interface ModelPresenter extends Actions.ModelPresenter {

    }

    interface View extends Actions.View {

        void showMore();
    }

    interface Model extends Actions.Model {

    }
}
