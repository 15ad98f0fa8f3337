/*
 * Base for models that run Rx requests on behalf of a presenter of type T and report failures back
 * to it. Every subscription goes into one CompositeDisposable, which onDestroy clears. onDestroy
 * also nulls the presenter, so later callbacks through withPresenter do nothing.
 */
package com.valleren.gifts_pirate.ui.base;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.utils.ObjectAction;
import com.valleren.gifts_pirate.utils.UtilNet;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

public class BaseModel<T extends Actions.ModelPresenter> implements Actions.Model {

  private CompositeDisposable compositeSubscription;
  private T presenter;

  protected BaseModel(T presenter) {
    this.presenter = presenter;
    compositeSubscription = new CompositeDisposable();
  }

  @Override
  public void onDestroy() {
    presenter = null;
    // clear disposes the current subscriptions but keeps the container usable for later requests.
    compositeSubscription.clear();
  }

  protected <A> void request(Observable<A> observable) {
    request(observable, null);
  }

  protected <A> void request(Observable<A> observable, Consumer<A> onSuccess) {

    compositeSubscription.add(UtilNet.request(observable, onSuccess, this::onError));
  }

  protected <A> void waitingRequest(Observable<A> observable, Consumer<A> onSuccess) {

    // Progress is shown before subscribing and hidden just before onSuccess runs. onSuccess must
    // be non-null, since it is invoked directly.
    withPresenter(Actions.ModelPresenter::showProgressView);
    request(observable, it -> {
      withPresenter(Actions.ModelPresenter::hideProgressView);
      onSuccess.accept(it);
    });
  }

  @Override
  public void onViewCreated() {
  }

  public void onError(Throwable throwable) {
    withPresenter(presenter -> presenter.onError(throwable));
  }

  protected void withPresenter(ObjectAction<T> action) {
    T presenter = getPresenter();
    if(presenter != null) {
      action.invoke(presenter);
    }
  }

  protected T getPresenter() {
    return presenter;
  }
}
