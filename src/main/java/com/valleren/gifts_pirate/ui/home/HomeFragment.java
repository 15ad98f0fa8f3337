/*
 * Shows the home menu: a title and a list of buttons from the data manager, where each click logs
 * a button event and opens a game, spin, trivia or requests screen. Game buttons that the adapter
 * themed gray open a no-more-coins screen instead of the game. On resume it logs a make-request
 * event once three preference flags are all set, rebuilds itself when another screen has raised
 * needToInvalidate, and restores the list's scroll position saved on pause. While started it adds
 * profile and gift actions to the toolbar and removes them on stop.
 */
package com.valleren.gifts_pirate.ui.home;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.data.local.HomeScreenData;
import com.valleren.gifts_pirate.data.model.ButtonModel;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.auth.login.LoginActivity;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.errors.GenericException;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.ui.fragments.FragmentFactory;
import com.valleren.gifts_pirate.ui.game.GameActivity;
import com.valleren.gifts_pirate.ui.game.GameUtils;
import com.valleren.gifts_pirate.ui.notification.NotificationActivity;
import com.valleren.gifts_pirate.ui.requests.RequestsActivity;
import com.valleren.gifts_pirate.ui.spin_and_win.SpinAndWinActivity;
import com.valleren.gifts_pirate.ui.trivia.TriviaActivity;
import com.valleren.gifts_pirate.utils.Notifications;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.RecyclerViewUtils;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.valleren.gifts_pirate.utils.events.EventLogger;

public class HomeFragment
        extends BaseFragment<HomeActions.ViewPresenter>
        implements HomeAdapter.OnClickListener {
    /**
     * Static, so another screen can ask for a reload; it is cleared only when the reload runs with
     * a live view, otherwise it waits for a later resume.
     */
    public static boolean needToInvalidate = false;

    private RecyclerView recyclerView;
    private HomeAdapter homeAdapter;

    /**
     * Obtained once at construction; holds the list's scroll state across pause and resume.
     */
    private final HomeScreenData screenData = dataManager.homeScreen();

    public HomeFragment() {
        screenId = ScreenID.HOME;
    }

    @Override
    protected String screenName() {
        return "Home";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(View view) {
        setText(view, R.id.title, dataManager.getString(R.string.home_title));

        recyclerView = view.findViewById(R.id.recyclerView);
        homeAdapter = new HomeAdapter(this);
        homeAdapter.setData(dataManager.getHomeButtonsData());

        recyclerView.setAdapter(homeAdapter);

        Notifications.checkNotificationsOnHome();

        // Lets the root view take focus even in touch mode, then gives it focus.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        sendMakeRequestEvenLog();

        showReceivedNews();
        if (needToInvalidate) {
            View view = getView();
            if (view != null) {
                // Cleared first so each request causes a single reload.
                needToInvalidate = false;
                setText(view, R.id.title, dataManager.getString(R.string.home_title));
                homeAdapter.setData(dataManager.getHomeButtonsData());
                homeAdapter.notifyDataSetChanged();
                // Detaching and reattaching the fragment creates its whole layout again, not just
                // the list rows.
                FragmentManager fm = getFragmentManager();
                if (fm != null) {
                    fm.beginTransaction().detach(this).attach(this).commit();
                }
            }
        }
        // Rebinding gives each game the gray theme of the current coins, which may have changed
        // while Home was hidden.
        homeAdapter.notifyDataSetChanged();
        // Restores the position that onPause saved into screenData.
        RecyclerViewUtils.restoreScrollSate(recyclerView, screenData.getScrollState());
    }

    @Override
    public void onPause() {
        super.onPause();
        screenData.setScrollState(RecyclerViewUtils.getScrollState(recyclerView));
    }

    /**
     * Logs the make-request event only when all three preference flags are true, then clears all
     * three so the same completion is logged once; if any flag is false, nothing changes.
     */
    private void sendMakeRequestEvenLog() {
        boolean isMakeRequestAdShown = Preferences.isMakeRequestAdShown(),
                isMakeRequestShareOrRateSuccess = Preferences.isMakeRequestShareOrRateSuccess(),
                isMakeRequestTimerLessThenLimit = Preferences.isMakeRequestTimerLessThenLimit();
        if (isMakeRequestAdShown && isMakeRequestShareOrRateSuccess && isMakeRequestTimerLessThenLimit) {
            EventLogger.sendMakeRequestEvent();
            Preferences.setMakeRequestAdShown(false);
            Preferences.setMakeRequestShareOrRateSuccess(false);
            Preferences.setMakeRequestTimerLessThenLimit(false);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        withToolbar(toolbarView -> {
            toolbarView.showDisclaimer(true);
            toolbarView.showProfile();
            toolbarView.showGift(() -> {
                EventLogger.sendButtonEvent(EventLogger.BUTTON_EVENT.BUTTON_EVENT_NOTIFICATION);
                // Logged-out users are sent to login instead of notifications.
                launchActivityInStack(
                        UtilUser.isLoggedIn()
                                ? NotificationActivity.class
                                : LoginActivity.class
                );
            });
        });
    }

    @Override
    public void onStop() {
        // Hides the news that showReceivedNews displayed in onResume.
        hideNews();
        super.onStop();
        withToolbar(toolbarView -> {
            toolbarView.hideProfile();
            // Passing null drops the gift click handler set in onStart, and the profile action is
            // hidden as well.
            toolbarView.showGift(null);
        });
    }

    @Override
    public void onClick(ButtonModel model, StyledButton.KeyTheme theme) {
        // Types not listed here match no case and do nothing.
        switch (model.getType()) {
            case GAME: {
                Game game = model.getGame();
                if (game != null) {
                    EventLogger.sendButtonEvent(EventLogger.BUTTON_EVENT.BUTTON_EVENT_PLAY_GAME);
                    // The theme comes from the adapter, so gray means the game costs coins for a
                    // life; for example, needCoinsForLife 3 opens the no-more-coins screen with 3.
                    if (theme == StyledButton.KeyTheme.GRAY) {
                        launchFragmentInStack(
                                FragmentFactory.noMoreCoins(
                                        game.getNeedCoinsForLife()
                                )
                        );
                    } else {
                        launchActivityInStack(GameActivity.class, GameUtils.buildArgs(game));
                    }
                } else {
                    // A game button that has no game shows a generic error instead of launching.
                    showError(new GenericException());
                }
            }
            break;

            case SPIN_AND_WIN: {
                EventLogger.sendButtonEvent(EventLogger.BUTTON_EVENT.BUTTON_EVENT_SPIN_WIN);
                launchActivityInStack(SpinAndWinActivity.class);
            }
            break;

            case TRIVIA: {
                EventLogger.sendButtonEvent(EventLogger.BUTTON_EVENT.BUTTON_EVENT_PLAY_TRIVIA);
                launchActivityInStack(TriviaActivity.class);
            }
            break;

            case REQUESTS: {
                // Clears the three make-request flags so that the event in sendMakeRequestEvenLog
                // counts only what happens after this tap.
                Preferences.setMakeRequestAdShown(false);
                Preferences.setMakeRequestShareOrRateSuccess(false);
                Preferences.setMakeRequestTimerLessThenLimit(false);
                EventLogger.sendButtonEvent(EventLogger.BUTTON_EVENT.BUTTON_EVENT_MAKE_REQUEST);
                launchActivityInStack(RequestsActivity.class);
            }
            break;
        }
    }
}
