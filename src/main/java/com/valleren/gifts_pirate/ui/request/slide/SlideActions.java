/*
 * Contract for one question slide. The presenter fills in the title and message, asks the view to
 * show a text box, two buttons or a list, and finally calls goNext with the built request. The
 * view reports selections and text edits back through onItemSelect and onTextChange, and the model
 * interfaces add nothing to the base Actions.
 */
package com.valleren.gifts_pirate.ui.request.slide;

import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.network.model.screens.Slide;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

interface SlideActions {

    interface View extends Actions.View {
        void setTitle(String title);

        void setMessage(String text);

        void showTextBox(Slide slide);

        void showTwoButtons();

        void showList(Slide slide);

        void goNext(RequestFullBody request, Slide slide);
    }

    interface ViewPresenter extends Actions.ViewPresenter {
        void startSlideProcess(Slide slide);

        void onItemSelect(String answer, Slide slide);

        void onTextChange(String answer);
    }

    interface Model extends Actions.Model {
    }

    interface ModelPresenter extends Actions.ModelPresenter {
    }
}
