/*
 * Builds one shared Retrofit client for the backend and exposes each endpoint as a static method
 * that wraps its arguments in a request body and delegates to ApiInterface. The first call to any
 * wrapper goes through get(), which creates the singleton lazily. The constructor adds an OkHttp
 * interceptor that stamps each outgoing request with device, session, region, language and
 * time-based request-key headers before the logging interceptor sees it. The returned Observables
 * are deferred: the HTTP call runs on subscription, and a failed connection reaches the subscriber
 * as MyConnectionException.
 */
package com.valleren.gifts_pirate.network;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.valleren.gifts_pirate.App;
import com.valleren.gifts_pirate.BuildConfig;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.WheelDatabase;
import com.valleren.gifts_pirate.network.model.Install;
import com.valleren.gifts_pirate.network.model.UserApiModel;
import com.valleren.gifts_pirate.network.model.auth.FacebookLoginBody;
import com.valleren.gifts_pirate.network.model.auth.ForgotData;
import com.valleren.gifts_pirate.network.model.auth.ForgotPasswordBody;
import com.valleren.gifts_pirate.network.model.auth.LoginBody;
import com.valleren.gifts_pirate.network.model.auth.LoginData;
import com.valleren.gifts_pirate.network.model.auth.LogoutBody;
import com.valleren.gifts_pirate.network.model.auth.SetDeviceTokenData;
import com.valleren.gifts_pirate.network.model.auth.SignUpBody;
import com.valleren.gifts_pirate.network.model.auth.SignUpData;
import com.valleren.gifts_pirate.network.model.base.MApi;
import com.valleren.gifts_pirate.network.model.base.MData;
import com.valleren.gifts_pirate.network.model.base.MDataSingle;
import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.valleren.gifts_pirate.network.model.coin.CoinActionData;
import com.valleren.gifts_pirate.network.model.coin.CoinScreenBody;
import com.valleren.gifts_pirate.network.model.coin.CoinWonBody;
import com.valleren.gifts_pirate.network.model.coin.CoinsToWin;
import com.valleren.gifts_pirate.network.model.coin.HighScoreCoinsResult;
import com.valleren.gifts_pirate.network.model.games.GamesResult;
import com.valleren.gifts_pirate.network.model.notification.NotificationData;
import com.valleren.gifts_pirate.network.model.notification.NotificationPutBody;
import com.valleren.gifts_pirate.network.model.notification.NotificationReadBody;
import com.valleren.gifts_pirate.network.model.request.FcmTokenBody;
import com.valleren.gifts_pirate.network.model.request.RateBody;
import com.valleren.gifts_pirate.network.model.request.RequestFullBody;
import com.valleren.gifts_pirate.network.model.request.ShareBody;
import com.valleren.gifts_pirate.network.model.request.SlidersData;
import com.valleren.gifts_pirate.network.model.request.StateBody;
import com.valleren.gifts_pirate.network.model.request.StateData;
import com.valleren.gifts_pirate.network.model.request.TimeData;
import com.valleren.gifts_pirate.network.model.request.VideoBody;
import com.valleren.gifts_pirate.network.model.request.requests.RequestsData;
import com.valleren.gifts_pirate.network.model.reward.RewardData;
import com.valleren.gifts_pirate.network.model.reward.RewardTotalCoins;
import com.valleren.gifts_pirate.network.model.reward.RewardsBody;
import com.valleren.gifts_pirate.network.model.screens.LanguageBody;
import com.valleren.gifts_pirate.network.model.screens.ReachCap;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinItems;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinResult;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinResultBody;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaData;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaIncorrectAnswerBody;
import com.valleren.gifts_pirate.network.model.settings.AppSettings;
import com.valleren.gifts_pirate.ui.base.errors.MyConnectionException;
import com.valleren.gifts_pirate.ui.base.news.NewsData;
import com.valleren.gifts_pirate.utils.AppHttpLoggingInterceptor;
import com.valleren.gifts_pirate.utils.Preferences;
import com.valleren.gifts_pirate.utils.UtilUser;
import com.valleren.gifts_pirate.utils.Utils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import io.reactivex.Observable;

import java.io.IOException;
import java.net.ConnectException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiManager {
    /**
     * The base URL can be overridden with the backend.url system property. Retrofit requires a
     * base URL ending in a slash, as the default does, so that relative endpoint paths resolve
     * beneath it.
     */
    private static final String SERVER_URL = System.getProperty("backend.url", "https://backend.example/wp-json/gifts/");
    /**
     * Both timeouts are in seconds and apply per read and per connect attempt.
     */
    private static final int SERVER_READ_TIMEOUT = 60;
    private static final int SERVER_CONNECT_TIMEOUT = 60;

    /**
     * Retrofit proxy for ApiInterface, built once in the constructor and read by every wrapper
     * through get().
     */
    private volatile ApiInterface api;
    /**
     * Volatile so that the double-checked locking in get() never hands another thread a partly
     * constructed ApiManager.
     */
    private static volatile ApiManager instance = null;

    private static final String HEADER_NAME_DEVICE = "device";
    private static final String HEADER_NAME_CUSTOMER = "customer";
    private static final String HEADER_NAME_REQUEST_KEY = "requestkey";
    private static final String HEADER_NAME_REGION_ISO = "UserRegionISOCode";
    private static final String HEADER_NAME_LANG_ISO = "UserLanguageISOCode";
    private static final String HEADER_NAME_GAME_APP_PLATFORM = "GamesAppPlatform";
    private static final String HEADER_VALUE_GAME_APP_PLATFORM = "android";
    /**
     * Minute-precision stamp for the request key. The constructor pins it to UTC so every device
     * formats the same instant identically. SimpleDateFormat keeps mutable state, which is why
     * getHeaderRequestKey is synchronized around this shared instance.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("ddMMyyyyHHmm", Locale.US);

    private static final String UTC = "UTC";

    /**
     * Returns the network country code for the region header, or null when there is no application
     * context or telephony service; on null the interceptor leaves the header off.
     */
    private String getHeaderRegionIso() {
        Context context = App.getApp();
        if (context == null) return null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) return null;
        // A build flag replaces the real network country with "us", but the context and telephony
        // lookups above must still succeed first.
        return BuildConfig.useDebugCountryForRewards ? "us" : telephonyManager.getNetworkCountryIso();
    }

    // MD5 of the UTC time, the device token and, if it differs, the user id
    private synchronized String getHeaderRequestKey(Date date) {
        String token = UtilUser.getToken();
        // The stamp is twelve digits in the ddMMyyyyHHmm layout, so two requests in the same UTC
        // minute with the same ids produce the same key.
        StringBuilder requestkey = new StringBuilder(sdf.format(date) + "_" + token);
        String userId = UtilUser.getUserId();
        // The user id is appended only when it differs from the token. For example, token "abc"
        // with user id "abc" hashes "<stamp>_abc", while user id "42" hashes "<stamp>_abc_42".
        if (!token.equals(userId)) {
            requestkey.append("_").append(userId);
        }
        return Utils.md5(requestkey.toString());
    }

    /**
     * Private so that instances come only from get(). It builds the OkHttp client, its
     * interceptors and the Retrofit proxy exactly once.
     */
    private ApiManager() {
        sdf.setTimeZone(TimeZone.getTimeZone(UTC));
        OkHttpClient.Builder builder = new OkHttpClient()
                .newBuilder()
                .connectTimeout(SERVER_CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(SERVER_READ_TIMEOUT, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    // Runs for every request and rebuilds it with the app headers. Values are read
                    // fresh on each call, so a login, logout or language change applies to the
                    // next request without rebuilding the client.
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request original = chain.request();
                        Request.Builder requestBuilder = original.newBuilder();
                        requestBuilder.addHeader(HEADER_NAME_DEVICE, UtilUser.getToken());
                        requestBuilder.addHeader(HEADER_NAME_GAME_APP_PLATFORM, HEADER_VALUE_GAME_APP_PLATFORM);
                        String session = UtilUser.getUserToken();
                        // The customer header is sent only for a logged-in user with a non-empty
                        // session token; otherwise the request carries just the device identity.
                        if (UtilUser.isUserLogin() && !session.isEmpty())
                            requestBuilder.addHeader(HEADER_NAME_CUSTOMER, session);
                        String headerRegionIso = getHeaderRegionIso();
                        if (headerRegionIso != null)
                            requestBuilder.addHeader(HEADER_NAME_REGION_ISO, headerRegionIso);
                        requestBuilder.addHeader(HEADER_NAME_LANG_ISO, Preferences.getLanguage());
                        // The key depends on the send time, so it is recomputed for each request
                        // rather than cached.
                        Date date = new Date();
                        requestBuilder.addHeader(HEADER_NAME_REQUEST_KEY, getHeaderRequestKey(date));
                        try {
                            return chain.proceed(requestBuilder.build());
                        } catch (IOException e) {
                            // Only ConnectException, a failure to reach the server, is rewrapped
                            // as MyConnectionException so that callers can single out connection
                            // errors. Read timeouts and other IOExceptions propagate unchanged.
                            if (e instanceof ConnectException) {
                                throw new MyConnectionException("Connection error!!");
                            } else
                                throw e;
                        }
                    }
                });
        // It is added second, and application interceptors run in the order added, so it receives
        // the request already carrying the headers above.
        builder.addInterceptor(new AppHttpLoggingInterceptor());

        Retrofit retrofit = new Retrofit.Builder()
                .client(builder.build())
                .baseUrl(SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        api = retrofit.create(ApiInterface.class);
    }

    /**
     * Creates the singleton lazily with double-checked locking. The unsynchronized outer check
     * keeps later calls lock-free. The inner check, inside the lock, stops two threads that both
     * passed the outer check from each building a client.
     */
    private static ApiInterface get() {
        if (instance == null) {
            synchronized (ApiManager.class) {
                if (instance == null) {
                    instance = new ApiManager();
                }
            }
        }
        return instance.api;
    }


    public static Observable<MApi<AppSettings>> getAppSettings(String appVersion) {
        return get().getAppSettings(appVersion);
    }

    public static Observable<MApi<SetDeviceTokenData>> setToken(String token) {
        return get().setToken(token);
    }

    public static Observable<MApi<MStatus>> sendFcmToken(String token) {
        return get().sendFcmToken(new FcmTokenBody(token));
    }

    public static Observable<MApi<SignUpData>> signUp(String username, String email, String password) {
        // The one password argument fills both of the body's last two fields, so callers never
        // pass a separate confirmation value.
        return get().signUp(new SignUpBody(username, email, password, password));
    }

    public static Observable<MApi<LoginData>> login(String email, String password) {
        return get().login(new LoginBody(email, password));
    }

    public static Observable<MApi<MStatus>> logout(String email) {
        return get().logout(new LogoutBody(email));
    }

    public static Observable<MApi<ForgotData>> forgotPassword(String email) {
        return get().forgotPassword(new ForgotPasswordBody(email));
    }

    public static Observable<MApi<LoginData>> fbLogin(String email, String firstName, String lastName, String accessToken) {
        return get().fbLogin(new FacebookLoginBody(email, firstName, lastName, accessToken));
    }

    public static Observable<MApi<UserApiModel>> getMe() {
        return get().getMe();
    }


    public static Observable<MApi<CoinActionData>> sendAction(int action) {
        return get().sendAction(new CoinScreenBody(action));
    }

    public static Observable<MApi<RequestsData>> getRequests() {
        return get().getRequests();
    }

    public static Observable<MApi<MStatus>> postRequest(List<RequestFullBody> requests) {
        return get().postRequest(requests);
    }

    public static Observable<MApi<TimeData>> cutShare(String version) {
        return get().cutShare(new ShareBody(version));
    }

    public static Observable<MApi<TimeData>> cutRate(String version) {
        return get().cutRate(new RateBody(version));
    }

    public static Observable<MApi<TimeData>> cutVideo(String version) {
        return get().cutVideo(new VideoBody(version));
    }

    public static Observable<MApi<TimeData>> checkTime() {
        return get().checkTime();
    }

    public static Observable<MApi<StateData>> checkState(String version) {
        return get().checkState(new StateBody(version));
    }

    public static Observable<MApi<MStatus>> setLanguage(String language) {
        return get().setLanguage(new LanguageBody(language));
    }

    public static Observable<MApi<SlidersData>> getSliders() {
        return get().getSliders();
    }


    public static Observable<MApi<SpinResult>> getSpinResult(boolean firstTime) {
        // Sends the key of the locally stored SpinItems, so a SpinItems record must already be
        // saved in WheelDatabase. This database read happens when the method is called, not when
        // the Observable is subscribed.
        SpinItems model = WheelDatabase.find(SpinItems.class);
        return get().getSpinResult(model.getKey(), firstTime);
    }

    public static Observable<MApi<ReachCap>> sendSpinResult(int coins, String key, boolean firstTime) {
        return get().sendSpinResult(new SpinResultBody(coins, key, firstTime));
    }


    public static Observable<MApi<MDataSingle>> getScreenSettings(int id) {
        return get().getScreenSettings(id);
    }

    public static Observable<MApi<MData>> getScreenConfig() {
        return get().getAllScreensSettings();
    }


    public static Observable<MApi<NewsData>> getNews() {
        return get().getBreakingNews();
    }


    public static Observable<MApi<NotificationData>> getNotifications() {
        return get().getNotifications();
    }

    public static Observable<MApi<MStatus>> setReadNotification(String id) {
        // The notification id travels separately from the body, and the body's value is fixed at
        // 1.
        return get().setReadNotification(id, new NotificationReadBody(1));
    }

    public static Observable<MApi<MStatus>> affiliateInstalled(String affiliateId, String deviceId) {
        // The platform is always sent as "android", matching the platform header the interceptor
        // adds.
        return get().affiliateInstalled(new Install("android", affiliateId, deviceId));
    }

    /**
     * Unlike the other wrappers, this one returns the response as a raw JsonElement instead of
     * parsing it into an MApi wrapper.
     */
    public static Observable<JsonElement> putNotifications(NotificationPutBody body) {
        return get().putNotificationsResponse(body);
    }

    public static Observable<MApi<TriviaData>> getAllQuestionsTrivia() {
        return get().getAllQuestionsTrivia();
    }


    public static Observable<MApi<MDataSingle>> checkAnswerTrivia(int id, String action, String answer) {
        return get().checkAnswerTrivia(new TriviaIncorrectAnswerBody(id, action, answer));
    }


    public static Observable<MApi<RewardData>> getListCards() {
        return get().getListCards();
    }


    public static Observable<MApi<RewardTotalCoins>> sendGiftRewards(String brandName, String userCode) {
        return get().sendGiftRewards(new RewardsBody(brandName, userCode));
    }

    public static Observable<MApi<GamesResult>> getGames() {
        return get().getGames();
    }

    public static Observable<MApi<HighScoreCoinsResult>> getHighScoreCoins() {
        return get().getHighScoreCoins();
    }


    public static Observable<MApi<CoinsToWin>> coinsWon(Game game, int score) {
        // The game is identified by its slug, and the score travels in the body.
        return get().coinsWon(game.getGameSlug(), new CoinWonBody(score));
    }

    public static Observable<MApi<MStatus>> sendAdsEvents(boolean isShow) {
        // Sends two complementary flags: showing gives (1, 0) and not showing gives (0, 1), so
        // exactly one of them is set.
        return get().sendIsAdsShowing(isShow ? 1 : 0, isShow ? 0 : 1);
    }
}
