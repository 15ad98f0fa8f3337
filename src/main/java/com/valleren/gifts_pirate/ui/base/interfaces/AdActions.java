/*
 * Adds an ad-showing call to the base view contract; the other three contracts are the base ones
 * unchanged.
 */
package com.valleren.gifts_pirate.ui.base.interfaces;

public interface AdActions {

    interface View extends Actions.View {
        /**
         * Показать рекламу
         */
        void showAd();
    }

    interface ViewPresenter extends Actions.ViewPresenter {

    }

    interface Model extends Actions.Model {

    }

    interface ModelPresenter extends Actions.ModelPresenter {

    }
}
