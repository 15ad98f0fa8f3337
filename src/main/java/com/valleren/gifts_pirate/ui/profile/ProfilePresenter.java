/*
 * Drives the profile screen: it shows the progress view while a DataLoadingModel fetches user coin
 * data, then tells the view to render that data and hides the progress view.
 */
package com.valleren.gifts_pirate.ui.profile;

import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.dataloading.DataLoading;
import com.valleren.gifts_pirate.ui.dataloading.DataLoadingModel;

public class ProfilePresenter extends BasePresenter<ProfileActions.View, DataLoading.Model> {
    ProfilePresenter(ProfileActions.View view) {
        super(view);
    }

    @Override
    protected DataLoading.Model createModelInstance() {
        getView().showProgressView();
        return new DataLoadingModel(this, DataLoadingModel.DATA.DATA_USER_COINS);
    }

    @Override
    public void onSuccess() {
        // setDataLoaded runs before hideProgressView, so the content is filled in before the
        // spinner disappears.
        getView().setDataLoaded();
        getView().hideProgressView();
    }
}
