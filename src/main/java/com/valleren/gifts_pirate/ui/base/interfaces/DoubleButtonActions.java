/*
 * Extends the base screen contracts so the view presenter also receives yes and no clicks; nothing
 * else is added.
 */
package com.valleren.gifts_pirate.ui.base.interfaces;

public interface DoubleButtonActions {
    interface View extends Actions.View {

    }

    interface ViewPresenter extends Actions.ViewPresenter {
        void onYesClick();
        void onNoClick();
    }

    interface Model extends Actions.Model {

    }

    interface ModelPresenter extends Actions.ModelPresenter {

    }
}
