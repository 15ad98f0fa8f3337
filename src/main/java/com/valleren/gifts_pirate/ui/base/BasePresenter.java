/*
 * Base presenter linking a view T and a model M. It holds the view weakly, builds the model in its
 * constructor, and forwards model events such as progress, errors and timer ticks to the view.
 * withView delivers only while the presenter is running, the view is still referenced, and the
 * view reports it is not finishing. onDestroy ends the first two conditions and destroys the
 * model.
 */
package com.valleren.gifts_pirate.ui.base;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.interfaces.LifecycleActions;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.ObjectAction;

import java.lang.ref.WeakReference;

public abstract class BasePresenter<T extends Actions.View, M extends Actions.Model>
    implements Actions.ViewPresenter, Actions.ModelPresenter {

  /**
   * Weak, so the presenter does not keep a destroyed fragment alive.
   */
  private WeakReference<T> view;
  private M model;
  private boolean isRunning = true;

  protected BasePresenter(T view) {
    this.view = new WeakReference<>(view);
    // Called from the constructor, so an override runs before the subclass's own field
    // initializers. It may return null, which turns every withModel call into a no-op.
    this.model = createModelInstance();
  }

  @Override
  public void onStart() {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void onViewCreated() {
    withModel(LifecycleActions.Model::onViewCreated);
  }

  @Override
  public void onDestroy() {
    isRunning = false;
    view = null;
    if(model != null) {
      model.onDestroy();
    }
  }

  @Override
  public void showProgressView() {
    withView(Actions.View::showProgressView);
  }

  @Override
  public void hideProgressView() {
    withView(Actions.View::hideProgressView);
  }

  @Override
  public void updateTimer(long left) {
    withView(view -> view.updateTimer(left));
  }

  @Override
  public void onError(Throwable throwable) {
    withView(view -> view.showError(throwable));
  }

  @Override
  public void withDelay(long millAfter, Action action) {
    // Runs on the main looper whatever thread calls it. onDestroy does not cancel posted actions,
    // so routing view work inside them through withView skips a view that is gone.
    new Handler(Looper.getMainLooper()).postDelayed(action::invoke, millAfter);
  }

  @Override
  public void onMainThread(Action action) {
    new Handler(Looper.getMainLooper()).post(action::invoke);
  }

  @Override
  public void onSuccess() {
  }

  @Override
  public void onFinish() {
  }

  protected void withView(ObjectAction<T> action) {
    T view = getView();
    if(view != null && !view.isFinishing()) {
      action.invoke(view);
    }
  }

  protected void withModel(ObjectAction<M> action) {
    M model = getModel();
    if(model != null) {
      action.invoke(model);
    }
  }

  protected T getView() {
    return isRunning && view != null ? view.get() : null;
  }

  protected M getModel() {
    return model;
  }

  protected void setModel(M model) {
    this.model = model;
  }

  protected M createModelInstance() {
    return null;
  }
}
