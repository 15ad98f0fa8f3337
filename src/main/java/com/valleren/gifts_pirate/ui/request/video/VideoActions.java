/*
 * Contracts for the video screen, each combining the two-button and ad roles; the view also
 * exposes the two exits the presenter chooses between.
 */
package com.valleren.gifts_pirate.ui.request.video;

import com.valleren.gifts_pirate.ui.base.interfaces.AdActions;
import com.valleren.gifts_pirate.ui.base.interfaces.DoubleButtonActions;

interface VideoActions {

    interface ModelPresenter extends DoubleButtonActions.ModelPresenter, AdActions.ModelPresenter {

    }

    interface ViewPresenter extends DoubleButtonActions.ViewPresenter, AdActions.ViewPresenter {
    }

    interface Model extends DoubleButtonActions.Model, AdActions.Model {
    }

    interface View extends DoubleButtonActions.View, AdActions.View {

        void goTypeCropped();

        void goComeBack();
    }
}
