/*
 * Data-loading presenter that asks its model for the user's coin data and, on success, tells the
 * view to show the loaded reward value.
 */
package com.valleren.gifts_pirate.ui.wow;

import com.valleren.gifts_pirate.ui.dataloading.DataLoading;
import com.valleren.gifts_pirate.ui.dataloading.DataLoadingModel;
import com.valleren.gifts_pirate.ui.dataloading.DataLoadingPresenter;

public class WowAuthorizedPresenter extends DataLoadingPresenter<WowAuthorizedActions.View, DataLoading.Model> implements WowAuthorizedActions.ViewPresenter, WowAuthorizedActions.ModelPresenter {

    WowAuthorizedPresenter(WowAuthorizedActions.View view) {
        super(view);
    }

    @Override
    protected DataLoading.Model createModelInstance() {
        return new DataLoadingModel(WowAuthorizedPresenter.this, DataLoadingModel.DATA.DATA_USER_COINS);
    }

    /**
     * The success callback carries no data; the fragment reads the cached user itself.
     */
    @Override
    public void onSuccess() {
        getView().setDataLoaded();
    }
}
