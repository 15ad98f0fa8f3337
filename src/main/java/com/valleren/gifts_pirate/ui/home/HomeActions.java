/*
 * Groups the home screen's View, Model and presenter contracts, each extending its base
 * counterpart in Actions without adding any methods.
 */
package com.valleren.gifts_pirate.ui.home;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

@SuppressWarnings("ALL")
interface HomeActions {
    interface View extends Actions.View {
    }

    interface Model extends Actions.Model {
    }

    interface ViewPresenter extends Actions.ViewPresenter {
    }

    interface ModelPresenter extends Actions.ModelPresenter {
    }
}
