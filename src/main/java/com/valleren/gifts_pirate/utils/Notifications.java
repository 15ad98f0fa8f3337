/*
 * Stores server notifications in the Realm database and turns unhandled ones (status 0) into UI:
 * coin popups for the two reward types, and a launch of WowActivity when the coin cap is reached.
 * saveNotification handles a single item at once when a suitable screen is in front. Otherwise, or
 * while WowActivity is showing, the static hasNewNotification flag defers it, and
 * checkNotifications later reads every status-0 item of each type from the database. Each show
 * method reports the handled ids through DataLoader, and a popup's click calls checkNotifications
 * again to pick up items deferred in the meantime.
 */
package com.valleren.gifts_pirate.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.network.model.notification.Notification;
import com.valleren.gifts_pirate.ui.base.BaseActivity;
import com.valleren.gifts_pirate.ui.dataloading.DataLoader;
import com.valleren.gifts_pirate.ui.game.GameActivity;
import com.valleren.gifts_pirate.ui.spin_and_win.SpinAndWinPopupFragment;
import com.valleren.gifts_pirate.ui.wow.WowActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.List;

public class Notifications {
    private static final String TAG = Notifications.class.getSimpleName();

    /**
     * Compared with Notification.getType() and matched against the stored type column.
     */
    private static final String NOTIFICATION_TAP_JOY_COINS = "4";
    private static final String NOTIFICATION_AFFILIATE = "5";
    private static final String NOTIFICATION_USER_REACH_MAX_COINS_CAP =  "6";
    /**
     * Set when a notification could not be shown; checkNotifications does work only while it is
     * true and clears it first.
     */
    private static boolean hasNewNotification;
    /**
     * Lets checkNotificationsOnHome run its database pass only once per process.
     */
    private static boolean needCheckOnHome = true;

    @StringDef({NOTIFICATION_TAP_JOY_COINS, NOTIFICATION_AFFILIATE, NOTIFICATION_USER_REACH_MAX_COINS_CAP})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationType {
    }

    public static void saveNotifications(List<Notification> list) {
        // Delete and insert run in one transaction so the table is replaced as a whole.
        Database.inTransaction(realm -> {
            realm.delete(Notification.class);
            realm.insert(list);
        });
    }

    public static void saveNotification(@NonNull Notification notification) {
        int id = notification.getId();
        // One-element array because the transaction lambda can capture only effectively final
        // locals but must report whether the id was already stored.
        Boolean[] isNewNotification = {true};
        Database.inTransaction(realm -> {
            Notification storedNotification = realm.where(Notification.class)
                    .equalTo("id", id)
                    .findFirst();
            if (storedNotification != null) {
                isNewNotification[0] = false;
                // A stored item with the same id is replaced rather than duplicated.
                storedNotification.deleteFromRealm();
            }

            realm.insert(notification);
        });

        // Only unhandled notifications affect the UI.
        if (notification.getStatus() == 0) {
            // allways show new coins value
            if (notification.getUserTotalCoins() > 0) {
                // A total of 0 or less leaves the stored coin value untouched.
                Coins.set(notification.getUserTotalCoins());
            }

            Activity activity = LifecycleListener.get().getForegroundActivity();
            // With WowActivity in front nothing is shown now; the flag is raised only for an id
            // not stored before, so an id already stored does not trigger another pass.
            if (!(activity instanceof WowActivity)) {
                //init from home or current screen
                switch (notification.getType()) {
                    case NOTIFICATION_TAP_JOY_COINS:
                        // The reward popups need a BaseActivity to host them; on other screens
                        // nothing is shown now, and the item stays stored with status 0.
                        if (activity instanceof BaseActivity)
                            showTapJoy(Collections.singletonList(notification));
                        break;
                    case NOTIFICATION_AFFILIATE:
                        if (activity instanceof BaseActivity)
                            showAffiliate(Collections.singletonList(notification));
                        break;
                    case NOTIFICATION_USER_REACH_MAX_COINS_CAP:
                        // The cap case checks the screen itself and falls back to the foreground
                        // activity when the context is null.
                        showUserReachMaxCoinsCap(null, Collections.singletonList(notification));
                        break;
                    default:
                        break;
                }
            } else {
                // show wow screen with multiNotification
                if (isNewNotification[0]) {
                    hasNewNotification = true;
                }
            }
        }
    }

    public static void checkNotificationsOnHome() {
        if (needCheckOnHome) {
            needCheckOnHome = false;
            // Forces the first pass even though nothing has raised the flag yet.
            hasNewNotification = true; // check first time
            checkNotifications(null);
        }
    }

    public static void checkNotifications(@Nullable Context context) {
        if (hasNewNotification) {
            // Cleared before showing so that a show method can raise it again if it has to defer.
            hasNewNotification = false;

            // Types are handled in a fixed order: NOTIFICATION_TAP_JOY_COINS, then affiliate, then
            // coin cap; each list holds only status-0 rows of that type.
            List<Notification> list = getNotifications(NOTIFICATION_TAP_JOY_COINS);
            if (list.size() > 0) {
                showTapJoy(list);
            }

            list = getNotifications(NOTIFICATION_AFFILIATE);
            if (list.size() > 0) {
                showAffiliate(list);
            }

            list = getNotifications(NOTIFICATION_USER_REACH_MAX_COINS_CAP);
            if (list.size() > 0) {
                showUserReachMaxCoinsCap(context, list);
            }
        }
    }

    private static List<Notification> getNotifications(@NotificationType String type) {
        return Database.where(Notification.class)
                .equalTo(Notification.STATUS, 0)
                .equalTo(Notification.TYPE, type)
                .findAll();
    }

    private static void showTapJoy(List<Notification> list) {
        showPopup(list, Notification::getCoinsFromTapjoy, R.string.tapjoy_onboarding_title, R.string.tapjoy_onboarding_body, MarkerUtils.TAPJOY_COINS_VALUE);
    }

    private static void showAffiliate(List<Notification> list) {
        showPopup(list, Notification::getCoinsFromAffiliationLink, R.string.alo_popup_title, R.string.alo_popup_body, MarkerUtils.AFFILIATION_COINS_VALUE);
    }

    private static void showUserReachMaxCoinsCap(@Nullable Context context, List<Notification> list) {
        int size = list.size();
        int[] idList = new int[size];
        int maxCoinsCounts = 0;
        boolean isNeedWow = false;
        // Example: counts 3 and 5 give maxCoinsCounts 5; isNeedWow becomes true if
        // Coins.isReachedMaxCoins accepts either count, and it stays true once set.
        for (int i = 0; i < size; i++) {
            Notification notification = list.get(i);

            int counts = notification.getReachedMaxCoinsCount();
            if (isNeedWow || Coins.isReachedMaxCoins(counts)) {
                isNeedWow = true;
            }

            idList[i] = notification.getId();
            maxCoinsCounts = (maxCoinsCounts < counts) ? counts : maxCoinsCounts;

            // set own, current reward list and values
            if (i == (size - 1)) {
                UtilUser.setCurrentRewardValue(notification.getCurrentRewardValue());
                Coins.set(notification.getUserTotalCoins());
            }
        }

        if (isNeedWow) {
            if (context == null) {
                context = LifecycleListener.get().getForegroundActivity();
            }

            // Launches only when the activity reports it can run actions; the GameActivity branch
            // is tried when this one does not apply, and any other screen raises the flag for a
            // later pass.
            if (context instanceof BaseActivity && ((BaseActivity) context).isCanRunActions()) {
                Preferences.setReachedMaxCoinsCount(maxCoinsCounts);
                BaseActivity activity = (BaseActivity) context;
                activity.launchTask(WowActivity.class);
            } else if (context instanceof GameActivity) {
                Preferences.setReachedMaxCoinsCount(maxCoinsCounts);
                ((GameActivity) context).launchTask(WowActivity.class);
            } else {
                hasNewNotification = true;
            }
        }

        // Ids are reported on every path through this method.
        updateNotificationStatus(idList);
    }

    private static void showPopup(List<Notification> list, Function<Notification, Integer> coinsGetter, int titleStrId, int bodyStrId, String coinsMarker) {
        int coins = 0;
        int size = list.size();
        int[] idList = new int[size];
        for (int i = 0; i < size; i++) {
            Notification notification = list.get(i);
            // Example: two items worth 100 and 250 give coins 350, which replaces coinsMarker in
            // the body text.
            coins += coinsGetter.invoke(notification);
            idList[i] = notification.getId();
        }

        // A total of zero shows nothing, but the ids are still reported below.
        if (coins > 0) {
            String body = Localization.get(bodyStrId).replace(coinsMarker, NumberUtils.value(coins));

            Activity activity = LifecycleListener.get().getForegroundActivity();
            if (activity instanceof BaseActivity) {
                // Title and body share one text separated by a line break. The click closes the
                // popup through onBackPressed and then runs checkNotifications, which acts only if
                // the flag was raised meanwhile.
                SpinAndWinPopupFragment popupFragment = SpinAndWinPopupFragment.get(Localization.get(titleStrId) + "\n" + body, view -> {
                    activity.onBackPressed();
                    checkNotifications(null);
                });
                ((BaseActivity) activity).launchPopup(popupFragment);
            } else {
                hasNewNotification = true;
            }
        }

        updateNotificationStatus(idList);
    }

    private static void updateNotificationStatus(int[] idList) {
        // The callback is empty, so the outcome of the report is not used.
        DataLoader.sendPutNotificationResponse(idList, state -> {});
    }
}
