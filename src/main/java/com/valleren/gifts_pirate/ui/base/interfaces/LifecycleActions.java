package com.valleren.gifts_pirate.ui.base.interfaces;

/**
 * Lifecycle hooks shared by every screen contract; the view and model presenter sides declare
 * none.
 */
public interface LifecycleActions {
    interface ViewPresenter {
        /**
         * Было ли создано окно
         */
        void onViewCreated();

        /**
         * Закрытие экрана
         */
        void onDestroy();

        void onStart();
    }

    /**
     * Действия которые будет выполнятся при управлении жизненным циклом View
     */
    interface View {

    }

    /**
     * The model gets the same creation and destruction calls as the view presenter.
     */
    interface Model {
        void onViewCreated();

        void onDestroy();
    }

    interface ModelPresenter {

    }
}
