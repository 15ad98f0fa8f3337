/*
 * Contracts for the splash screen, which split it into a view, a presenter and a model on top of
 * the shared Actions interfaces.
 */
package com.valleren.gifts_pirate.ui;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

public interface SplashActions {

    interface View extends Actions.View {

        @Override
        void showProgressView();

        @Override
        void hideProgressView();

        /**
         * The presenter calls this when its data loading succeeds, and this is one of the
         * conditions the splash waits on before moving on.
         */
        void setDataLoaded();
    }

    interface ViewPresenter extends Actions.ViewPresenter {

        void startLoading();
    }

    interface ModelPresenter extends Actions.ModelPresenter {

    }

    interface Model extends Actions.Model {

    }
}
