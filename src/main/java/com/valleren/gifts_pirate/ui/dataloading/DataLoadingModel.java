/*
 * Starts one DataLoader group for each requested kind of data and tells the presenter once every
 * group has succeeded. dataNeedLoad is filled before any load starts, so isLoaded checks the full
 * set even if a callback returns at once. Each success adds its kind to dataLoaded, and failures
 * go to the inherited onError.
 */
package com.valleren.gifts_pirate.ui.dataloading;

import com.valleren.gifts_pirate.ui.base.BaseModel;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DataLoadingModel extends BaseModel<Actions.ModelPresenter>
    implements DataLoading.Model {

  private final Set<DATA> dataNeedLoad;
  private final Set<DATA> dataLoaded = new HashSet<>();

  public DataLoadingModel(final Actions.ModelPresenter modelPresenter) {
    // Without a specified kind, both app data and user data are loaded.
    this(modelPresenter, new DATA[]{DATA.DATA_APP, DATA.DATA_USER});
  }

  public DataLoadingModel(Actions.ModelPresenter modelPresenter, DATA data) {
    this(modelPresenter, new DATA[]{data});
  }

  private DataLoadingModel(Actions.ModelPresenter modelPresenter, DATA[] data) {
    super(modelPresenter);
    dataNeedLoad = new HashSet<>(Arrays.asList(data));
    for (DATA need : dataNeedLoad) {
      switch (need) {
        case DATA_APP:
          new DataLoader().loadAppData(() -> onSuccess(modelPresenter, need), this::onError);
          break;
        case DATA_USER:
          new DataLoader().loadUserData(() -> onSuccess(modelPresenter, need), this::onError);
          break;
        case DATA_USER_COINS:
          new DataLoader().loadUserCoins(() -> onSuccess(modelPresenter, need), this::onError);
          break;
      }
    }
  }

  @Override public boolean isLoaded() {
    for (DATA data : dataNeedLoad) {
      if (!dataLoaded.contains(data)) return false;
    }
    return true;
  }

  private void onSuccess(Actions.ModelPresenter modelPresenter, DATA data) {
    dataLoaded.add(data);
    // Only the last group to finish passes this check, so the presenter's onSuccess is called
    // once.
    if (isLoaded()) modelPresenter.onSuccess();
  }

  public enum DATA {
    DATA_APP, DATA_USER, DATA_USER_COINS
  }
}
