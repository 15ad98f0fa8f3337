/*
 * Presenter for the splash screen that creates its DataLoadingModel only when startLoading is
 * called and reports success back to the view. It builds on DataLoadingPresenter with the splash
 * view and the shared data-loading model.
 */
package com.valleren.gifts_pirate.ui;

import com.valleren.gifts_pirate.ui.dataloading.DataLoading;
import com.valleren.gifts_pirate.ui.dataloading.DataLoadingModel;
import com.valleren.gifts_pirate.ui.dataloading.DataLoadingPresenter;

public class SplashPresenter extends DataLoadingPresenter<SplashActions.View, DataLoading.Model>
        implements SplashActions.ViewPresenter, SplashActions.ModelPresenter {

    SplashPresenter(SplashActions.View view) {
        super(view);
    }

    @Override
    public void startLoading() {
        // The model is passed in here instead of through createModelInstance, so loading starts
        // when the activity calls startLoading after settings arrive.
        setModel(new DataLoadingModel(this));
    }

    @Override
    protected DataLoading.Model createModelInstance() {
        return null;
    }

    @Override
    public void onSuccess() {
        // Lets the activity mark its data as loaded.
        getView().setDataLoaded();
    }
}
