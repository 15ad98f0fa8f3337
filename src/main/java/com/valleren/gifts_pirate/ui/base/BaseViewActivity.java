package com.valleren.gifts_pirate.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.interfaces.LifecycleActions;
import com.valleren.gifts_pirate.utils.ObjectAction;

/**
 * Activity that owns a presenter, the activity counterpart of BaseFragment: the presenter is
 * created before the base setup runs, hears onViewCreated once the views exist, and gets the
 * start, activity result and destroy calls. After onDestroy, withPresenter calls do nothing.
 */
public abstract class BaseViewActivity<P extends Actions.ViewPresenter> extends BaseActivity
        implements Actions.View {

    private P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        presenter = createPresenter();
        // BaseActivity sets the layout and runs initView, so onViewCreated sees the views.
        super.onCreate(savedInstanceState);
        onViewCreated();
    }

    protected abstract P createPresenter();

    /**
     * Runs once per onCreate, after initView and after the presenter exists.
     */
    protected void onViewCreated() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        withPresenter(LifecycleActions.ViewPresenter::onStart);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        withPresenter(presenter -> presenter.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    protected void onDestroy() {
        withPresenter(LifecycleActions.ViewPresenter::onDestroy);
        presenter = null;
        super.onDestroy();
    }

    protected P getPresenter() {
        return presenter;
    }

    public void withPresenter(ObjectAction<P> action) {
        P presenter = getPresenter();
        if (presenter != null) {
            action.invoke(presenter);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }
}
