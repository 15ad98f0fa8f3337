/*
 * Declares the four contracts of a screen: a View that shows progress, errors and the keyboard and
 * launches activities, fragments, popups and intents; a ViewPresenter that receives view events
 * such as activity results and finishing; a Model with only the lifecycle hooks it inherits; and a
 * ModelPresenter through which model work reports success, errors, progress and timer values. Each
 * of the four extends the matching LifecycleActions contract, so an implementer also takes on its
 * lifecycle calls.
 */
package com.valleren.gifts_pirate.ui.base.interfaces;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarView;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.ObjectAction;

public interface Actions {
    interface ViewPresenter extends LifecycleActions.ViewPresenter {
        void showProgressView();

        void hideProgressView();

        /**
         * Has the same signature as Activity.onActivityResult, so a view can hand its result
         * straight to the presenter.
         */
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onFinish();

        void withDelay(long delay, Action action);

        void onMainThread(Action action);
    }

    interface View extends LifecycleActions.View {

        void unlockButtons();

        /**
         * Управление аппаратной кнопкой НАЗАД
         */
        void onBackPressed();

        /**
         * Показать загрузку
         */
        void showProgressView();

        /**
         * Скрыть загрузку
         */
        void hideProgressView();

        boolean isFinishing();

        /**
         * Показать ошибку
         */
        void showError(String stringId);

        /**
         * Показать ошибку
         */
        void showError(Throwable errorBody);

        void hideKeyboard();

        /**
         * Запуск активити
         */
        void launchActivity(Class activity);

        void launchTask(Class task);

        /**
         * Passes the toolbar to the action; ToolbarFragment sets big titles and hides the back
         * button this way.
         */
        void withToolbar(ObjectAction<ToolbarView> action);

        /**
         * Запуск активити в стеке
         */
        void launchActivityInStack(Class activity);

        /**
         * The requestCode is what identifies this launch when Android delivers the result back.
         */
        void launchActivityForResult(Intent intent, int requestCode);

        /**
         * Закрыть активити
         */
        void finish();

        /**
         * Запуск фрагмента без BackStack
         */
        void launchFragment(BaseFragment fragment);

        /**
         * Запуск фрагмента c BackStack
         */
        void launchFragmentInStack(BaseFragment fragment);

        void launchPopup(BaseFragment fragment);

        Context getContext();

        void launchIntent(Intent intent);

        void launchIntentInStack(Intent intent);

        /**
         * Same as the single-argument launchActivityInStack but also carries a Bundle of extras
         * for the started activity.
         */
        void launchActivityInStack(Class from, Bundle extras);

        boolean hasLoadingAdditional();

        void launchAdditional(int logEventId, Action action);

        void launchAdditional(int logEventId, Action action, boolean blockAd);

        /**
         * ToolbarView has a method of the same signature, which hides its timer for negative
         * values and shows and counts down the others.
         */
        void updateTimer(long timerValue);
    }

    interface ModelPresenter extends LifecycleActions.ModelPresenter {
        void onSuccess();

        void onError(Throwable error);

        void showProgressView();

        void hideProgressView();

        void updateTimer(long timerValue);
    }

    interface Model extends LifecycleActions.Model {

    }
}
