/*
 * Base screen that gates navigation behind a configurable chain of extra screens (ads, coin
 * rewards, uninstall prompts), and that owns the shared loading overlay, error popups and a
 * rotating news banner. Each launch method first checks the connection, then hands its real work
 * to launchAfterAdditional or launchAdditional as an Action. When a chain is started, the Action
 * is parked in savedAction and canRunActions is cleared. Each chain step returns through
 * onActivityResult, which asks the ScreenAdditional for the next step, and launchAdditionalObject
 * runs the parked Action once the chain yields null. News shows in a loop driven by posted
 * runnables, with canShowNews and showAction tracking whether a cycle is pending.
 */
package com.valleren.gifts_pirate.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.audio.WheelAudioManager;
import com.valleren.gifts_pirate.data.DataManager;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.additional.ScreenAdditional;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.additional.TypeOrder;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.coin.CoinActionData;
import com.valleren.gifts_pirate.ui.SplashActivity;
import com.valleren.gifts_pirate.ui.additional.Additional;
import com.valleren.gifts_pirate.ui.additional.AdvertisementActivity;
import com.valleren.gifts_pirate.ui.additional.UninstallActivity;
import com.valleren.gifts_pirate.ui.base.errors.ErrorsFragment;
import com.valleren.gifts_pirate.ui.base.errors.MyConnectionException;
import com.valleren.gifts_pirate.ui.base.errors.MyHttpException;
import com.valleren.gifts_pirate.ui.base.news.News;
import com.valleren.gifts_pirate.ui.base.news.NewsList;
import com.valleren.gifts_pirate.ui.base.news.NewsView;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarView;
import com.valleren.gifts_pirate.ui.fragments.CloseFragment;
import com.valleren.gifts_pirate.ui.you_won.YouWonActivity;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.FragmentManagerUtils;
import com.valleren.gifts_pirate.utils.Logger;
import com.valleren.gifts_pirate.utils.Notifications;
import com.valleren.gifts_pirate.utils.ObjectAction;
import com.valleren.gifts_pirate.utils.UtilAlert;
import com.valleren.gifts_pirate.utils.UtilKeyboard;
import com.valleren.gifts_pirate.utils.UtilNet;
import com.valleren.gifts_pirate.utils.UtilView;
import com.valleren.gifts_pirate.utils.events.EventLogger;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.net.UnknownHostException;

/**
 * Subclasses supply initView and may override getLayoutResId and screenName. Fragments reach
 * navigation, progress and error handling through the BaseFragment.EventListener methods.
 */
public abstract class BaseActivity extends FullScreenActivity implements BaseFragment.EventListener {

    protected final DataManager dataManager = DataManager.get();
    private View progressBackground = null;
    private ImageView progressView = null;
    protected Animation animationIn;
    protected Animation animationOut;
    private NewsView newsView = null;
    private NewsList newsList = null;
    /**
     * Lock for the extra-screen chain. It is false from the start of a chain until
     * launchAdditionalObject gets a null step or setCanRunActions is called. While it is false,
     * launchAfterAdditional and launchAdditional ignore new requests.
     */
    private boolean canRunActions = true;
    /**
     * Action deferred until the current chain ends. It runs at most once and is then cleared.
     */
    protected Action savedAction;
    /**
     * Config of the running chain. Its getNextAfter turns each returning result code into the next
     * step.
     */
    private ScreenAdditional additional;
    /**
     * Gate that keeps showNews from starting a second display cycle while one is shown or
     * scheduled.
     */
    private boolean canShowNews = true;
    /**
     * Currently posted news runnable. The runnables check that it is non-null before acting, and
     * clearing it stops the loop.
     */
    private Runnable showAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The layout must be set before prepareView looks up views, and
        // initView in the subclass can then rely on the fields prepareView fills.
        super.onCreate(savedInstanceState);
        initLayout();
        prepareView();
        initView();
    }

    abstract protected void initView();

    protected void initLayout() {
        int layoutID = getLayoutResId();
        // A subclass returning 0 from getLayoutResId skips setContentView here and sets up its
        // content itself.
        if(layoutID==0) return;
        setContentView(layoutID);
    }

    protected void prepareView(){
        newsView = findViewById(R.id.news_view);
        // First stored news list. If it is null, showNews does nothing until showReceivedNews
        // loads one.
        newsList = Database.where(NewsList.class).findFirst();
        progressBackground = findViewById(R.id.progressBackground);
        if(progressBackground != null) {
            // Consumes every touch so that, while the overlay is visible, taps do not reach the
            // views underneath.
            progressBackground.setOnTouchListener((v, event) -> true);
        }
        progressView = findViewById(R.id.progressView);
        // load animations
        animationIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending news step so it cannot fire after the activity is gone. showAction
        // stays set only when newsView is null, and in that case nothing was ever posted.
        if(showAction!=null) {
            if(newsView!=null) {
                newsView.removeCallbacks(showAction);
                showAction = null;
            }
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // May finish this activity and relaunch the splash screen, so the screen logging and
        // notification check below still run on an activity that is closing.
        checkAppState();
        EventLogger.setCurrentScreen(this, screenName());
        Notifications.checkNotifications(this);
    }

    public void checkAppState() {
        // An uninitialised audio manager is taken to mean the app state is gone. All activities of
        // this affinity are finished and the app restarts from SplashActivity.
        if(!WheelAudioManager.get().isInit()) {
            setResult(RESULT_CANCELED);
            finishAffinity();
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Default screen name for EventLogger. Subclasses override it to report a real name.
     */
    public String screenName() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every chain step is started with Additional.REQUEST_CODE, so each return lands here and
        // advances the chain by the step's result code. Other request codes go to the normal
        // handling.
        if(requestCode==Additional.REQUEST_CODE) {
            if(additional!=null) {
                launchAdditionalObject(additional.getNextAfter(resultCode));
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
        Notifications.checkNotifications(this);
    }

    public void launchAdditionalObject(TypeOrder typeOrder) {
        // A null step ends the chain. The lock is released before the saved action runs, so that
        // action can itself start a new launch.
        if(typeOrder==null) {
            Logger.d("Type order is null");
            canRunActions = true;
            if(savedAction!=null) {
                savedAction.invoke();
                savedAction = null;
            }
        }
        else {
            Logger.d("launchAdditionalObject typeOrder: " + typeOrder.getType());
            switch (typeOrder.getType()) {
                case TypeOrder.TYPE_ADVERTISEMENT: {
                    // Uses the field additional, so this path expects a chain to have been set up
                    // by launchAfterAdditional or launchAdditional.
                    Intent intent = AdvertisementActivity.get(this, typeOrder.getOrder(), additional.getProviderName(), additional.getPlacementType());
                    startActivityForResult(intent, Additional.REQUEST_CODE);
                    break;
                }
                case TypeOrder.TYPE_COINS: {
                    // The overlay covers the screen while the coin action is sent. On success it
                    // is hidden, the new total is stored and the win screen opens with the step's
                    // order, so its result keeps the chain going. On failure showError handles the
                    // popup and the progress view, and no next step is started.
                    showProgressView();
                    UtilNet.request(
                            ApiManager.sendAction(typeOrder.getScreenID()),
                            httpResponse -> {
                                hideProgressView();
                                CoinActionData actionData = httpResponse.getData();
                                Coins.set(actionData.getCoinsTotal());
                                Intent youWonIntent = YouWonActivity.getIntent(BaseActivity.this, actionData.getCoinsWon());
                                youWonIntent.putExtra(Additional.ORDER, typeOrder.getOrder());
                                startActivityForResult(youWonIntent, Additional.REQUEST_CODE);
                            },
                            this::showError
                    );
                    break;
                }
                case TypeOrder.TYPE_UNINSTALL: {
                    startActivityForResult(UninstallActivity.get(this, typeOrder.getScreenID(), typeOrder.getOrder()), Additional.REQUEST_CODE);
                    break;
                }
                // Any type other than advertisement, coins or uninstall crashes instead of being
                // skipped.
                default: throw new RuntimeException("Unknown screen config additional");
            }
        }
    }

    /**
     * When there is no connection, the no-internet popup replaces the action.
     */
    public void launchAfterAdditional(Action action) {
        if(App.getApp().checkInternet()) {
            Logger.d("launchAfterAdditional");
            // If a chain is already running, the new action is dropped without any message.
            if(isCanRunActions()) {
                BaseFragment fragment = getVisibleBaseFragment();
                Logger.d("Can run after additional. Fragment null: " + (fragment==null));
                // With no BaseFragment visible in activity_content, or with the close dialog on
                // top, there is no config to read and the action runs at once. Otherwise the chain
                // is taken from the visible fragment's config id.
                if(fragment==null || fragment instanceof CloseFragment) {
                    action.invoke();
                }
                else {
                    canRunActions = false;
                    savedAction = action;
                    additional = ScreenAdditional.getScreenConfig(fragment.getConfigId());
                    launchAdditionalObject(additional.getFirst());
                }
            }
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchAdditional(int configId, Action action) {
        // Same as the three-argument form with skipEvents false, which is passed on to
        // ScreenAdditional.getScreenConfig.
        launchAdditional(configId, action, false);
    }

    @Override
    public void launchAdditional(int configId, Action action, boolean skipEvents) {
        if(App.getApp().checkInternet()) {
            // Unlike launchAfterAdditional, this always starts a chain from the given config id,
            // whatever fragment is visible. It still does nothing while another chain runs.
            if(canRunActions) {
                canRunActions = false;
                savedAction = action;
                additional = ScreenAdditional.getScreenConfig(configId, skipEvents);
                launchAdditionalObject(additional.getFirst());
            }
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchIntent(Intent intent) {
        if(App.getApp().checkInternet()) {
            // The connection is checked again inside launchAfterAdditional. The new screen
            // replaces this one once the chain ends.
            launchAfterAdditional(() -> {
                startActivity(intent);
                finish();
            });
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchIntentInStack(Intent intent) {
        if(App.getApp().checkInternet()) {
            // Keeps this activity in the back stack under the new one.
            launchAfterAdditional(() -> startActivity(intent));
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchTask(Class activityClass) {
        launchTask(activityClass, null);
    }

    @Override
    public void launchTask(Class activityClass, Bundle extra) {
        if(App.getApp().checkInternet()) {
            launchAfterAdditional(() -> {
                Intent intent = new Intent(this, activityClass);
                // NEW_TASK together with CLEAR_TASK removes every activity in the existing task,
                // so the target becomes the new root. Optional extras are copied onto the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                if(extra!=null) intent.putExtras(extra);
                startActivity(intent);
                finish();
            });
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchActivity(Class activityClass) {
        if(App.getApp().checkInternet()) {
            launchAfterAdditional(() -> {
                startActivity(new Intent(this, activityClass));
                finish();
            });
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchActivityInStack(Class activityClass) {
        if(App.getApp().checkInternet()) {
            // Starts the target on top of this activity after the chain, with no extras.
            launchAfterAdditional(() -> startActivity(new Intent(this, activityClass)));
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchActivityInStack(Class activityClass, Bundle extra) {
        if(App.getApp().checkInternet()) {
            launchAfterAdditional(() -> {
                Intent intent = new Intent(this, activityClass);
                // The given Bundle's extras are copied onto the intent before it is started.
                intent.putExtras(extra);
                startActivity(intent);
            });
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchActivityForResult(Intent intent, int requestCode) {
        if(App.getApp().checkInternet()) {
            // Goes straight to the target without running an extra-screen chain.
            startActivityForResult(intent, requestCode);
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchFragment(BaseFragment fragment) {
        if(App.getApp().checkInternet()) {
            // Replaces the container content without adding a back-stack entry.
            launchFragment(fragment, false);
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchFragment(BaseFragment fragment, boolean addToBackStack) {
        // No connection check here, because launchAfterAdditional makes it. The transaction may
        // run after the chain, possibly once state has been saved, so commitAllowingStateLoss
        // avoids an exception at the cost of the change not being saved.
        launchAfterAdditional(() -> {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (addToBackStack) {
                fragmentTransaction.addToBackStack(null);
            }
            // The four animations cover enter, exit, pop-enter and pop-exit, so fades are used
            // both when adding and when popping.
            fragmentTransaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
            fragmentTransaction.replace(R.id.fragment_container, fragment);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.commitAllowingStateLoss();
        });
    }

    @Override
    public void launchFragmentInStack(BaseFragment fragment) {
        if(App.getApp().checkInternet()) {
            // Adds a back-stack entry so Back returns to the previous fragment.
            launchFragment(fragment, true);
        }
        else {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
    }

    @Override
    public void launchPopup(BaseFragment fragment) {
        String tag = fragment.getClass().getSimpleName();
        Logger.d("tag: " + tag);
        // Gives the window's root view the activity_content id, so the popup is laid over the
        // whole window rather than into a layout container. getVisibleBaseFragment looks in that
        // same container.
        BaseActivity.this.getWindow().getDecorView().getRootView().setId(R.id.activity_content);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Being on the back stack lets Back remove the popup. launchPopupWithoutStack has no such
        // entry. The entry is named by the tag, so the top popup can be found from the stack.
        transaction.addToBackStack(tag);
        transaction.add(R.id.activity_content, fragment, tag).commitAllowingStateLoss();
    }

    public void launchPopupWithoutStack(BaseFragment fragment) {
        // Same as launchPopup but without a back-stack entry, so Back does not remove this popup.
        String tag = fragment.getClass().getSimpleName();
        BaseActivity.this.getWindow().getDecorView().getRootView().setId(R.id.activity_content);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.activity_content, fragment, tag).commitAllowingStateLoss();
    }

    @Override
    public void showProgressView() {
        // The visibility checks make repeated calls do nothing. The fade-in restarts and the image
        // reloads only on a hidden-to-shown change.
        if(progressBackground!=null && progressBackground.getVisibility()== View.GONE) {
            progressBackground.setVisibility(View.VISIBLE);
            progressBackground.startAnimation(animationIn);
        }
        if(progressView!=null && progressView.getVisibility()== View.GONE) {
            int progressViewRes = UtilView.getProgressViewResourceId();
            // Glide loads the resource chosen by UtilView into the image each time the view is
            // shown.
            Glide.with(this).load(progressViewRes).into(progressView);
            progressView.setVisibility(View.VISIBLE);
            progressView.startAnimation(animationIn);
        }
    }

    @Override
    public void hideProgressView() {
        // Mirrors showProgressView. Only a visible view is hidden and faded out, so extra calls
        // are harmless.
        if(progressBackground!=null && progressBackground.getVisibility()== View.VISIBLE) {
            progressBackground.setVisibility(View.GONE);
            progressBackground.startAnimation(animationOut);
        }
        if(progressView!=null && progressView.getVisibility()== View.VISIBLE) {
            progressView.setVisibility(View.GONE);
            progressView.startAnimation(animationOut);
        }
    }

    @Override
    public void showError(String message) {
        UtilAlert.showError(this, message);
    }

    @Override
    public void showError(Throwable throwable) {
        // HTTP errors are matched by code, then by message. A 400 whose message is not "Fraud
        // activity", and any other code, falls through to the token check below.
        if(throwable instanceof MyHttpException) {
            MyHttpException exception = (MyHttpException) throwable;
            Logger.d("API Error " + exception.code() + ": " + exception.message());
            switch (exception.code()) {
                case 400: {
                    if("Fraud activity".equals(exception.message())) {
                        launchPopup(ErrorsFragment.get(ScreenID.FRAUD_ACTIVITY_MESSAGE));
                        hideProgressView();
                        UtilKeyboard.hideSoftInput(this);
                        return;
                    }
                    break;
                }
                case 406: {
                    // For 406 the server message is passed to ErrorsFragment, not a fixed screen
                    // id.
                    launchPopup(ErrorsFragment.get(exception.message()));
                    hideProgressView();
                    UtilKeyboard.hideSoftInput(this);
                    return;
                }
                case 401: {
                    launchPopup(ErrorsFragment.get(ScreenID.SESSION_HAS_EXPIRED));
                    hideProgressView();
                    UtilKeyboard.hideSoftInput(this);
                    return;
                }
            }
            // Codes without their own case are treated as an expired session only when the message
            // is exactly "Token not valid". Anything else gets the generic popup.
            if("Token not valid".equals(exception.message())) {
                launchPopup(ErrorsFragment.get(ScreenID.SESSION_HAS_EXPIRED));
            }
            else {
                showGenericError();
            }
        }
        else if(throwable instanceof MyConnectionException) {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
        else if(throwable instanceof UnknownHostException) {
            launchPopup(ErrorsFragment.get(ScreenID.NO_INTERNET));
        }
        else {
            showGenericError();
        }
        // Every branch ends by hiding the overlay and keyboard. The early returns above repeat
        // these two calls.
        hideProgressView();
        UtilKeyboard.hideSoftInput(this);
    }

    /**
     * Subclasses can override this to replace the generic error popup.
     */
    protected void showGenericError() {
        launchPopup(ErrorsFragment.get(ScreenID.GENERIC_ERROR));
    }

    @Override
    public void showNews() {
        if(canShowNews) {
            // The gate is closed before the checks. If there is no view, no list or no next news,
            // it stays closed until hideNews or showReceivedNews reopens it.
            canShowNews = false;
            if (newsView != null && newsList != null) {
                News news = newsList.getNextNews();
                if(news!=null) {
                    if(newsView.getVisibility()==View.GONE) {
                        newsView.setVisibility(View.VISIBLE);
                    }
                    // If text is already on screen, it is hidden first and the new news is shown
                    // 600 ms later. The posted runnable does nothing if showAction was cleared in
                    // the meantime.
                    if(newsView.isTextVisible()) {
                        newsView.hideNews();
                        showAction = () -> {
                            if(showAction!=null) {
                                showNews(news);
                            }
                        };
                        newsView.postDelayed(showAction, 600);
                    }
                    else {
                        showNews(news);
                    }
                }
            }
        }
    }

    @Override
    public void showReceivedNews() {
        Logger.d("Showing received news");
        // Reloads the list from the database, unlike the copy read in prepareView. The pending
        // step is cancelled and the gate reopened, so the new list starts showing at once.
        NewsList newsList = Database.where(NewsList.class).findFirst();
        if(showAction!=null) {
            newsView.removeCallbacks(showAction);
        }
        if(newsList!=null) {
            for(News news: newsList.getList()) {
                Logger.d("Current news: " + news.getTitle() + " - " + news.getMessage());
            }
            canShowNews = true;
            this.newsList = newsList;
            showNews();
        }
    }

    @Override
    public void hideNews() {
        // Only acts on a visible banner. Cancelling the posted step, clearing showAction and
        // reopening the gate stop the loop, and let a later showNews start again.
        if(newsView!=null && newsView.getVisibility()==View.VISIBLE) {
            newsView.removeCallbacks(showAction);
            newsView.setVisibility(View.GONE);
            newsView.hideNews();
            showAction = null;
            canShowNews = true;
        }
    }

    private void showNews(News news) {
        // An invalid news item shows nothing and schedules nothing, so the gate stays closed.
        if(news.isValid()) {
            int newsTime = news.getTime();
            String title = news.getTitle();
            String message = news.getMessage();
            // Removes any earlier step before posting the next one, so only one news runnable is
            // pending at a time.
            newsView.removeCallbacks(showAction);
            newsView.showNews(title, message);
            showAction = () -> {
                if(showAction!=null) {
                    canShowNews = true;
                    showNews();
                }
            };
            // getTime is in seconds. A time of 5 posts the next step after 5000 ms, and that step
            // reopens the gate and calls showNews for the following item.
            newsView.postDelayed(showAction, newsTime * 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // At the root of the task with no back-stack entries, Back shows the close dialog instead
        // of leaving. The dialog goes on the back stack, so the next Back pops it.
        if(getSupportFragmentManager().getBackStackEntryCount()==0 && isTaskRoot()) {
            launchFragmentInStack(new CloseFragment());
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void withToolbar(ObjectAction<ToolbarView> action) {
        ToolbarView toolbarView = findViewById(R.id.toolbarView);
        // Does nothing on layouts without a toolbarView.
        if(toolbarView!=null) {
            action.invoke(toolbarView);
        }
    }

    @Override
    public void hideToolbar(Boolean isHide) {
        // Unlike withToolbar, this expects the layout to contain toolbarView.
        ToolbarView toolbarView = findViewById(R.id.toolbarView);
        if(isHide){
            toolbarView.setVisibility(View.GONE);
        }else{
            toolbarView.setVisibility(View.VISIBLE);
        }
    }

    public boolean isCanRunActions() {
        return canRunActions;
    }

    public <T> void request(Observable<T> observable, Consumer<T> onNext, UtilNet.OnError onError) {
        // A null onError falls back to showError, which picks the popup for the failure type.
        UtilNet.request(observable, onNext, onError==null ? this::showError : onError);
    }

    public void setCanRunActions() {
        // Reopens the chain lock from outside, without running or clearing savedAction.
        this.canRunActions = true;
    }

    protected BaseFragment getVisibleBaseFragment() {
        // Looks in activity_content, where popups are added. Null when the visible fragment is not
        // a BaseFragment.
        Fragment fragment = FragmentManagerUtils.getVisibleFragment(this, R.id.activity_content);
        if(fragment instanceof BaseFragment) return (BaseFragment) fragment;
        return null;
    }

    protected int getLayoutResId() {
        // Default layout. Subclasses return their own, or 0 to skip setContentView.
        return R.layout.activity_base;
    }
}
