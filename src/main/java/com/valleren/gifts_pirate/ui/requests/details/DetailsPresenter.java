/*
 * Turns the details screen's More click directly into the view's showMore call, with no model
 * involved.
 */
package com.valleren.gifts_pirate.ui.requests.details;

import com.valleren.gifts_pirate.ui.base.BasePresenter;

public class DetailsPresenter extends BasePresenter<DetailsActions.View, DetailsActions.Model> implements DetailsActions.ViewPresenter, DetailsActions.ModelPresenter {

    DetailsPresenter(DetailsActions.View view) {
        super(view);
    }

    @Override
    public void onMoreClick() {
        withView(DetailsActions.View::showMore);
    }
}
