/*
 * Base presenter that pairs a view with a DataLoading model; it adds nothing beyond the
 * BasePresenter constructor.
 */
package com.valleren.gifts_pirate.ui.dataloading;

import com.valleren.gifts_pirate.ui.base.BasePresenter;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

public class DataLoadingPresenter<T extends Actions.View, M extends DataLoading.Model>
    extends BasePresenter<T, M> {

  protected DataLoadingPresenter(T view) {
    super(view);
  }
}
