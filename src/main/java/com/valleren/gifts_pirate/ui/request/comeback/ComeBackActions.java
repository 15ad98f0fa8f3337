/*
 * Contract for the come-back screen, where the presenter fills the message from the hours left and
 * tells the view to confirm; the model side declares no methods.
 */
package com.valleren.gifts_pirate.ui.request.comeback;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface ComeBackActions {

    interface ViewPresenter extends Actions.ViewPresenter {

        void onYesClick();

        void initText(int hours);

    }

    interface ModelPresenter extends Actions.ModelPresenter {

    }

    interface View extends Actions.View {

        void setLabel(String label);

        void confirm();

    }

    interface Model extends Actions.Model {

    }

}
