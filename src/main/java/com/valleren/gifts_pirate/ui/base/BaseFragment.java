/*
 * Base for screen fragments that pairs each fragment with a presenter of type T and forwards
 * navigation, progress, error and toolbar requests to the host through EventListener. The
 * presenter is created in onCreate, gets lifecycle callbacks through withPresenter, and is dropped
 * in onDestroy. The listener exists only between onAttach and onDetach, and event calls made
 * outside that window are silently ignored. Most launch methods first check connectivity and show
 * the no-internet popup when offline. Screen sounds and additional-screen lookups are keyed by
 * getConfigId, so screenId, or an override of it, must be ready by onAttach.
 */
package com.valleren.gifts_pirate.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.audio.AudioManager;
import com.valleren.gifts_pirate.data.DataManager;
import com.valleren.gifts_pirate.database.additional.ScreenAdditional;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.additional.TypeOrder;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.interfaces.LifecycleActions;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarFragment;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarView;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.ObjectAction;
import com.valleren.gifts_pirate.utils.UtilView;
import com.valleren.gifts_pirate.utils.events.EventLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseFragment<T extends Actions.ViewPresenter> extends ToolbarFragment
    implements Actions.View {

  /**
   * Host callbacks. Non-null only while attached to a context that implements EventListener.
   */
  private EventListener eventListener;
  private T presenter;
  protected final DataManager dataManager = DataManager.get();
  /**
   * Screen config id used for sound selection and additional-screen lookup. It stays 0 until a
   * subclass sets it.
   */
  protected int screenId = 0;

  /**
   * Implemented by the host activity. A fragment reaches it only through event or the null-checked
   * calls below, never by holding the host directly.
   */
  public interface EventListener {
    void launchIntent(Intent intent);

    void launchIntentInStack(Intent intent);

    void launchTask(Class tClass);

    void launchTask(Class tClass, Bundle bundle);

    void launchActivity(Class activityClass);

    void launchActivityInStack(Class activityClass);

    void launchActivityInStack(Class activityClass, Bundle bundle);

    void launchActivityForResult(Intent intent, int requestCode);

    void launchFragment(BaseFragment fragment);

    void launchFragmentInStack(BaseFragment fragment);

    void launchAdditional(int configId, Action action);

    void launchAdditional(int configId, Action action, boolean skipEvents);

    void launchPopup(BaseFragment popup);

    void showNews();

    void showReceivedNews();

    void hideNews();

    void showProgressView();

    void hideProgressView();

    boolean isFinishing();

    void finish();

    void showError(String message);

    void showError(Throwable throwable);

    void onBackPressed();

    void withToolbar(ObjectAction<ToolbarView> action);

    void launchFragment(BaseFragment fragment, boolean addToBackStack);

    void hideToolbar(Boolean hide);
  }

  /**
   * Name passed to EventLogger on every resume. Null unless a subclass overrides it.
   */
  protected String screenName() {
    return null;
  }

  public int getConfigId() {
    return this.screenId;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    // The presenter must exist before onCreateView and onViewCreated, which forward to it.
    // createPresenter may return null, in which case every withPresenter call is skipped.
    presenter = createPresenter();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // A host that does not implement EventListener leaves the listener null, so every navigation,
    // progress and error request from this fragment does nothing.
    if (context instanceof EventListener) {
      eventListener = (EventListener) context;
    }
    // init runs first, so any state a subclass sets there, such as screenId, is already in place
    // when playScreenSound reads getConfigId.
    init(context);
    playScreenSound();
  }

  @Override
  public void onDetach() {
    // Cleared before super, so event calls made while detaching or afterwards are dropped rather
    // than reaching the old host.
    eventListener = null;
    super.onDetach();
  }

  @Override
  public void onStart() {
    super.onStart();
    withPresenter(LifecycleActions.ViewPresenter::onStart);

    FragmentActivity activity = getActivity();
    if (activity instanceof BaseActivity) {
      ((BaseActivity) activity).setCanRunActions();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    FragmentActivity activity = getActivity();
    if (activity != null) {
      // Plays by config id on every resume. onAttach instead picks a URL from the rotating list.
      AudioManager.playScreenSound(getConfigId());
    }
    // Buttons are made clickable again on each resume.
    unlockButtons();
    if (activity != null) {
      String screenName = screenName();
      EventLogger.setCurrentScreen(activity, screenName);
    }
  }

  @Override
  public void onPause() {
    // Stops both the general audio and the per-screen URL sound before the fragment leaves the
    // foreground.
    AudioManager.pause();
    AudioManager.pauseScreenURL();
    super.onPause();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    int layoutResId = getLayoutResId();
    // A layout id of 0 means no view. The framework calls onViewCreated only when a view is
    // returned, so the presenter is told here instead. With a real layout, the presenter is told
    // in onViewCreated after the subclass hook.
    if (layoutResId == 0) {
      withPresenter(LifecycleActions.ViewPresenter::onViewCreated);
      return null;
    }
    return inflater.inflate(layoutResId, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {

    super.onViewCreated(view, savedInstanceState);
    // The subclass hook runs before the presenter is notified, so its views are bound by the time
    // the presenter pushes data into them.
    onViewCreated(view);
    withPresenter(LifecycleActions.ViewPresenter::onViewCreated);
  }

  @Override
  public void onDestroy() {

    // The presenter is notified before the reference is dropped. After that, withPresenter calls
    // are no-ops.
    withPresenter(LifecycleActions.ViewPresenter::onDestroy);
    presenter = null;
    super.onDestroy();
  }

  public void onViewCreated(View view) {
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    super.onActivityResult(requestCode, resultCode, data);

    withPresenter(presenter -> presenter.onActivityResult(requestCode, resultCode, data));
  }

  @Override
  public void launchAdditional(int configId, Action action) {
    event(listener -> listener.launchAdditional(configId, action));
  }

  @Override
  public void launchAdditional(int configId, Action action, boolean skipEvents) {
    event(listener -> listener.launchAdditional(configId, action, skipEvents));
  }

  @Override
  public void launchIntent(Intent intent) {

    event(listener -> listener.launchIntent(intent));
  }

  @Override
  public void launchIntentInStack(Intent intent) {

    // When offline, the request is replaced by the NO_INTERNET error popup. launchPopup has no
    // connectivity check, so the popup still shows. launchIntent and both launchAdditional
    // overloads skip this check entirely.
    if (App.getApp().checkInternet()) {
      event(listener -> listener.launchIntentInStack(intent));
    } else {
      launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
    }
  }

  @Override
  public void launchTask(Class tClass) {

    if (App.getApp().checkInternet()) {
      event(listener -> listener.launchTask(tClass));
    } else {
      launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
    }
  }

  @Override
  public void launchActivity(Class activityClass) {

    if (App.getApp().checkInternet()) {
      event(listener -> listener.launchActivity(activityClass));
    } else {
      launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
    }
  }

  @Override
  public void launchActivityInStack(Class activityClass) {

    if (App.getApp().checkInternet()) {
      event(listener -> listener.launchActivityInStack(activityClass));
    } else {
      launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
    }
  }

  @Override
  public void launchActivityInStack(Class activityClass, Bundle arguments) {

    if (App.getApp().checkInternet()) {
      event(listener -> listener.launchActivityInStack(activityClass, arguments));
    } else {
      launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
    }
  }

  @Override
  public void launchActivityForResult(Intent intent, int requestCode) {

    if (App.getApp().checkInternet()) {
      // Started on the fragment, not the host, so the result returns to onActivityResult here and
      // from there to the presenter.
      startActivityForResult(intent, requestCode);
    } else {
      launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
    }
  }

  @Override
  public void launchFragment(BaseFragment fragment) {

    if (App.getApp().checkInternet()) {
      event(listener -> listener.launchFragment(fragment));
    } else {
      launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
    }
  }

  @Override
  public void launchFragmentInStack(BaseFragment fragment) {

    if (App.getApp().checkInternet()) {
      event(listener -> listener.launchFragmentInStack(fragment));
    } else {
      launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
    }
  }

  @Override
  public void launchPopup(BaseFragment popup) {
      event(listener -> listener.launchPopup(popup));
  }

  protected void showNews() {
    event(listener -> listener.showNews());
  }

  protected void showReceivedNews() {
    if (eventListener != null) {
      eventListener.showReceivedNews();
    }
  }

  protected void hideNews() {
    event(listener -> listener.hideNews());
  }

  @Override
    public void showProgressView() {
    if (eventListener != null) {
      eventListener.showProgressView();
    }
  }

  @Override
    public void hideProgressView() {
    if (eventListener != null) {
      eventListener.hideProgressView();
    }
  }

  @Override
  public boolean hasLoadingAdditional() {
    // Returns true as soon as any configured order has a type other than TYPE_UNINSTALL. An empty
    // list, or one holding only TYPE_UNINSTALL entries, gives false.
    ScreenAdditional screenAdditional = ScreenAdditional.getScreenConfig(getConfigId());
    for (TypeOrder order : screenAdditional.getList()) {

      if (order.getType() != TypeOrder.TYPE_UNINSTALL) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void updateTimer(long left) {

    withToolbar(toolbar -> toolbar.updateTimer(left));
  }

  @Override
  public void unlockButtons() {
    // Only direct children of the root view are scanned, and the root must be a ViewGroup for the
    // cast. StyledButtons nested deeper keep their current clickable state. Nothing happens when
    // there is no view.
    withView( view -> {
      ViewGroup group = (ViewGroup) view;
      int childCount = group.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = group.getChildAt(i);
        if (child instanceof StyledButton) {
          child.setClickable(true);
        }
      }
    });
  }

  @Override
    public boolean isFinishing() {
    // With no listener, the fragment counts as finishing. BasePresenter.withView relies on this to
    // skip calls to a detached fragment.
    return eventListener == null || eventListener.isFinishing();
  }

  @Override
    public void hideKeyboard() {
    UtilView.hideKeyboard(getView());
  }

  @Override
    public void onBackPressed() {
    event(EventListener::onBackPressed);
  }

  @Override
    public void finish() {
    event(EventListener::finish);
  }

  @Override
    public void showError(String message) {
    event(eventListener -> eventListener.showError(message));
  }

  @Override
    public void showError(Throwable throwable) {
    event(eventListener -> eventListener.showError(throwable));
  }

  protected T getPresenter() {
    return presenter;
  }

  @Override
  public void withToolbar(ObjectAction<ToolbarView> action) {
    event(eventListener -> eventListener.withToolbar(action));
  }


    public void hideToolbar(Boolean hide) {
        event(eventListener -> eventListener.hideToolbar(hide));
    }

  public void withPresenter(ObjectAction<T> action) {
    T presenter = getPresenter();
    if(presenter != null) {
      action.invoke(presenter);
    }
  }

  public void withView(ObjectAction<View> action) {
    View view = getView();
    if(view != null) {
      action.invoke(view);
    }
  }

  private void event(ObjectAction<EventListener> action) {
    if(eventListener != null) {
      action.invoke(eventListener);
    }
  }

  protected Map<String, String> getScreenFields(int id) {

    // A later field with the same key overwrites an earlier one. MScreen.getById must return a
    // screen for this id, since its fields are read directly.
    Map<String, String> fieldsMap = new HashMap<>();
    MScreen screen = MScreen.getById(id);
    List<MField> fields = screen.getFields();

    for (MField field : fields) {
      fieldsMap.put(field.getKey(), field.getValue());
    }

    return fieldsMap;
  }

  protected abstract int getLayoutResId();

  protected void init(Context applicationContext) {
  }

  /**
   * Steps one position through this config's sound list on each attach and saves the new position.
   * With three sounds, a stored index of 1 gives 2, and a stored 2 gives 3, which wraps to 0. A
   * negative stored index starts at 0. A null or empty list plays nothing and leaves the stored
   * index untouched.
   */
  private void playScreenSound() {
    int configId = getConfigId();
    List<String> screenSounds = dataManager.getScreenSounds(configId);
    int index = 0;
    if(screenSounds != null && screenSounds.size() > 0) {
      int screenSoundIndex = dataManager.getScreenSoundIndex(configId);
      if(screenSoundIndex >= 0) {
        index = screenSoundIndex + 1;
      }
      if(index >= screenSounds.size()) {
        index = 0;
      }
      String soundURL = screenSounds.get(index);
      AudioManager.playScreenSound(soundURL);
      dataManager.setScreenSoundIndex(configId, index);
    }
  }

  /**
   * Returns no presenter by default. Override it to return one; it is called on each onCreate.
   */
  protected T createPresenter() {
    return null;
  }
}
