/*
 * Fetches app and user data from the API, replaces the matching local Realm records inside
 * transactions, and signals completion through callbacks. Each static loader makes one request
 * and, on success, writes the response and then invokes its action; errors go straight to the
 * given handler. The instance methods group loaders and route each success through count, so the
 * caller's action runs once the whole group is done. Loading settings also starts the ads manager
 * and writes preference values.
 */
package com.valleren.gifts_pirate.ui.dataloading;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.ads.AdsManager;
import com.valleren.gifts_pirate.ads.settings.AdsEvent;
import com.valleren.gifts_pirate.ads.settings.AdsEvents;
import com.valleren.gifts_pirate.ads.settings.AdsFallback;
import com.valleren.gifts_pirate.ads.settings.AdsProvider;
import com.valleren.gifts_pirate.ads.settings.AdsSettings;
import com.valleren.gifts_pirate.data.DataManager;
import com.valleren.gifts_pirate.database.Database;
import com.valleren.gifts_pirate.database.additional.GlobalAdvertisement;
import com.valleren.gifts_pirate.database.additional.ScreenDataParser;
import com.valleren.gifts_pirate.network.ApiManager;
import com.valleren.gifts_pirate.network.model.RedeemedCard;
import com.valleren.gifts_pirate.network.model.User;
import com.valleren.gifts_pirate.network.model.UserApiModel;
import com.valleren.gifts_pirate.network.model.base.MField;
import com.valleren.gifts_pirate.network.model.base.MScreen;
import com.valleren.gifts_pirate.network.model.notification.NotificationPutBody;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinItem;
import com.valleren.gifts_pirate.network.model.settings.AppSettings;
import com.valleren.gifts_pirate.ui.base.news.NewsList;
import com.valleren.gifts_pirate.utils.Action;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.Notifications;
import com.valleren.gifts_pirate.utils.ObjectAction;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilNet;

import io.realm.RealmList;

public class DataLoader {

  /**
   * Counts successes seen by count and is never reset, so each group needs a fresh DataLoader, as
   * DataLoadingModel does by creating one per group.
   */
  private int counter = 0;

  private static void loadCoins(Action action, final UtilNet.OnError e) {
    UtilNet.request(ApiManager.getMe(), response -> {
      Database.inTransaction(realm -> {
        // Both tables are emptied, so only the user from this response remains stored.
        realm.delete(User.class);
        realm.delete(RedeemedCard.class);
        final UserApiModel data = response.getData();
        final User user = new User(data);

        final RealmList<RedeemedCard> redeemedCardList = user.getRedeemedCards();
        if (redeemedCardList != null) {
          // Ids are renumbered by position, 0 to n-1, before the user is copied into Realm.
          for (int i = 0; i < redeemedCardList.size(); i++) {
            final RedeemedCard redeemedCard = redeemedCardList.get(i);
            if (redeemedCard != null)
              redeemedCard.setId(i);
          }
        }
        realm.copyToRealm(user);
      });
      // The coin count is read from the response again, not from the stored user.
      Coins.set(response.getData().getCoins());
      action.invoke();
    }, e);
  }

  public static void loadSettings(final String appVersion,
      final ObjectAction<AppSettings> action, UtilNet.OnError onError) {
    UtilNet.request(ApiManager.getAppSettings(appVersion), response -> {
      final AppSettings settings = response.getData();
      final AdsSettings adsSettings = settings.getAdsSettings();
      // Sorted before use, so the ads manager and the stored copy both receive the sorted
      // settings.
      adsSettings.sort();
      AdsManager.get().init(App.getApp(), adsSettings);
      Database.inTransaction(realm -> {
        realm.delete(AdsSettings.class);
        realm.delete(AdsProvider.class);
        realm.delete(AdsFallback.class);
        realm.delete(AdsEvent.class);
        realm.delete(GlobalAdvertisement.class);
        // Only events named make_request_forms or trivia become GlobalAdvertisement rows; events
        // with other names are skipped here.
        for (AdsEvent event : adsSettings.getEvents()) {
          switch (event.getName()) {
            case "make_request_forms":
              realm.insert(
                  new GlobalAdvertisement(AdsEvents.MAKE_REQUEST_FORMS.getId(), event.getRepeat(),
                      event.getProviderName(), event.getPlacementType()));
              break;
            case "trivia":
              realm.insert(new GlobalAdvertisement(AdsEvents.TRIVIA.getId(), event.getRepeat(),
                  event.getProviderName(), event.getPlacementType()));
              break;
          }

        }
        realm.insertOrUpdate(adsSettings);
      });
      Preferences.edit(
          editor -> {
            // Integer.parseInt throws NumberFormatException if the recommended max coins value is
            // not a whole number, and in that case the action is not reached.
            editor.putInt(Preferences.RECOMMENDED_MAX_COINS,
                Integer.parseInt(settings.getRecommendedMaxCoins()));
            editor.putFloat(Preferences.RECOMMENDED_MONEY_VALUE,
                settings.getRecommendedMoneyValue());
            editor.putString(Preferences.USER_CURRENCY, settings.getUserCurrency());
          });
      action.invoke(settings);
    }, onError);
  }

  private static void loadNews(Action action, final UtilNet.OnError e) {
    UtilNet.request(ApiManager.getNews(), response -> {
      Database.inTransaction(realm -> {
        final NewsList newsList = realm.where(NewsList.class).findFirst();
        if (newsList != null) {
          // The child items are deleted before the list itself, because deleting the list object
          // alone would leave them stored.
          newsList.getList().deleteAllFromRealm();
          newsList.deleteFromRealm();
        }
        final NewsList news = new NewsList();
        news.setList(response.getData().getNews());
        realm.insert(news);
      });
      action.invoke();
    }, e);
  }

  private static void loadNotifications(Action action, final UtilNet.OnError e) {
    UtilNet.request(ApiManager.getNotifications(),
        response -> {
          Notifications.saveNotifications(response.getData().getNotifications());
          action.invoke();
        }, e);
  }

  private static void loadScreens(Action action, final UtilNet.OnError e) {
    // The screen tables are cleared before the request, so they stay empty if the request fails.
    Database.inTransaction(realm -> {
      realm.delete(MField.class);
      realm.delete(SpinItem.class);
    });
    UtilNet.request(ApiManager.getScreenConfig(), response -> {
          // A missing or empty screen list counts as a failure and is reported as a bare Throwable
          // without saving anything.
          if (response == null || response.getData() == null ||
              response.getData().getScreens() == null ||
              response.getData().getScreens().size() == 0) {
            e.onError(new Throwable());
            return;
          }
          for (final MScreen screen : response.getData().getScreens()) {
            screen.saveToRealm();
          }
          ScreenDataParser.parse(response.getData());
          action.invoke();
        },
        e);
  }

  // Invokes the action once the given number of loads have completed
  private void count(int needed, Action action) {
    counter++;
    // The equality check fires only once. For example, with needed set to 3, the third success
    // invokes the action and later calls do nothing. If a load fails, the count stays short and
    // the action never runs.
    if (counter == needed) action.invoke();
  }

  public void getLoadedScreens(Action action, final UtilNet.OnError e) {
    loadScreens(action, e);
  }

  public void getLoadedNews(Action action, final UtilNet.OnError e) {
    loadNews(action, e);
  }

  public void loadAppData(Action action, final UtilNet.OnError e) {
    // The three loads start without waiting on each other, and the order in which they succeed
    // does not matter because each success only increments the counter. Every failing load calls
    // e, so e may run more than once.
    loadNews(() -> count(3, action), e);
    loadScreens(() -> count(3, action), e);
    DataManager.get().games().loadGames(() -> count(3, action), e);
  }

  public void loadUserData(Action action, final UtilNet.OnError e) {
    loadCoins(() -> count(2, action), e);
    loadNotifications(() -> count(2, action), e);
  }

  public void loadUserCoins(Action action, final UtilNet.OnError e) {
    // With needed set to 1, the action runs on the first successful coin load.
    loadCoins(() -> count(1, action), e);
  }

  public static void sendPutNotificationResponse(int[] values, UtilNet.OnError e) {
    final NotificationPutBody body = new NotificationPutBody(values);
    // The response is ignored; only failures reach e.
    UtilNet.request(ApiManager.putNotifications(body), response -> {}, e);
  }
}
