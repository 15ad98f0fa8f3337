/*
 * Declares the app's backend HTTP endpoints for Retrofit. Retrofit generates an implementation
 * that turns each method into a request, serializes @Body objects as JSON and converts the
 * response into the declared type. Every call returns an RxJava Observable, so no request is sent
 * until something subscribes. All responses except one arrive wrapped in MApi around an
 * endpoint-specific payload. Paths are relative to the base URL configured where the Retrofit
 * instance is built, and the v1/v2 prefix is part of each path.
 */
package com.valleren.gifts_pirate.network;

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
import com.valleren.gifts_pirate.network.model.screens.spin.SpinResult;
import com.valleren.gifts_pirate.network.model.screens.spin.SpinResultBody;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaData;
import com.valleren.gifts_pirate.network.model.screens.trivia.TriviaIncorrectAnswerBody;
import com.valleren.gifts_pirate.network.model.settings.AppSettings;
import com.valleren.gifts_pirate.ui.base.news.NewsData;
import com.google.gson.JsonElement;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    @GET("v1/notifications")
    Observable<MApi<NotificationData>> getNotifications();

    /**
     * Returns raw JSON instead of an MApi wrapper, so callers read the fields from the JsonElement
     * themselves.
     */
    @PUT("v1/notifications/update_status")
    Observable<JsonElement> putNotificationsResponse(@Body NotificationPutBody body);

    /**
     * The id is percent-encoded into the path, and the read status travels as the JSON body.
     */
    @PUT("v1/notifications/{id}")
    Observable<MApi<MStatus>> setReadNotification(@Path("id") String id, @Body NotificationReadBody body);

    @POST("v1/check_state")
    Observable<MApi<StateData>> checkState(@Body StateBody body);

    @GET("v1/forms/request")
    Observable<MApi<SlidersData>> getSliders();

    /**
     * The list is sent as one JSON array with an element per request entry; an empty list sends
     * [].
     */
    @POST("v1/request")
    Observable<MApi<MStatus>> postRequest(@Body List<RequestFullBody> body);

    @GET("v1/check_time")
    Observable<MApi<TimeData>> checkTime();

    /**
     * cutShare, cutRate and cutVideo all post to the same path and all return TimeData. The server
     * can tell them apart only by the shape of the body.
     */
    @POST("v1/sharing")
    Observable<MApi<TimeData>> cutShare(@Body ShareBody shareBody);

    @POST("v1/sharing")
    Observable<MApi<TimeData>> cutRate(@Body RateBody ratingBody);

    @POST("v1/sharing")
    Observable<MApi<TimeData>> cutVideo(@Body VideoBody videoBody);

    @GET("v1/forms/trivia")
    Observable<MApi<TriviaData>> getAllQuestionsTrivia();

    @POST("v1/trivia_action")
    Observable<MApi<MDataSingle>> checkAnswerTrivia(@Body TriviaIncorrectAnswerBody triviaIncorrectAnswerBody);

    @GET("v1/requests")
    Observable<MApi<RequestsData>> getRequests();


    @POST("v1/login")
    Observable<MApi<LoginData>> login(@Body LoginBody loginBody);

    @POST("v1/fb_login")
    Observable<MApi<LoginData>> fbLogin(@Body FacebookLoginBody facebookLoginBody);

    @POST("v1/registration")
    Observable<MApi<SignUpData>> signUp(@Body SignUpBody signUpBody);

    @POST("v1/forgotpassword")
    Observable<MApi<ForgotData>> forgotPassword(@Body ForgotPasswordBody forgotPasswordBody);

    /**
     * The query string is fixed in the path, so every call asks for buttons, screen, popup, game
     * and language settings in object format.
     */
    @GET("v1/screens?types=buttons,screen,popup,game,language&format=object")
    Observable<MApi<MData>> getAllScreensSettings();

    /**
     * The screen id is written into the path as a decimal number.
     */
    @GET("v1/screen/{id}")
    Observable<MApi<MDataSingle>> getScreenSettings(@Path("id") int id);

    @POST("v2/action")
    Observable<MApi<CoinActionData>> sendAction(@Body CoinScreenBody coinScreenBody);

    @GET("v2/rewards/cardlist")
    Observable<MApi<RewardData>> getListCards();

    @POST("v2/rewards/sendgift")
    Observable<MApi<RewardTotalCoins>> sendGiftRewards(@Body RewardsBody rewardsBody);

    @POST("v1/set_user_lang")
    Observable<MApi<MStatus>> setLanguage(@Body LanguageBody languageBody);

    @POST("v1/logout")
    Observable<MApi<MStatus>> logout(@Body LogoutBody logoutBody);

    @POST("v1/fcm_token")
    Observable<MApi<MStatus>> sendFcmToken(@Body FcmTokenBody tokenBody);

    /**
     * encoded = true inserts the token into the path exactly as given. Characters such as slashes
     * are not percent-encoded, so the caller must pass a URL-safe value.
     */
    @POST("v1/device/{token}")
    Observable<MApi<SetDeviceTokenData>> setToken(@Path(value = "token", encoded = true) String token);

    /**
     * This v2 POST reports a spin outcome and returns ReachCap. The v1 GET on the same path name,
     * getSpinResult, fetches a SpinResult by spinner key.
     */
    @POST("v2/spin_result")
    Observable<MApi<ReachCap>> sendSpinResult(@Body SpinResultBody body);

    /**
     * A GET that carries two int counters as query parameters: adRev 1 and adFailed 0 give
     * ?ad_rev=1&ad_failed=0.
     */
    @GET("v1/events/ad_revenue")
    Observable<MApi<MStatus>> sendIsAdsShowing(@Query("ad_rev") int adRev, @Query("ad_failed") int adFailed);

    /**
     * start is written into the query string as true or false.
     */
    @GET("v1/spin_result")
    Observable<MApi<SpinResult>> getSpinResult(@Query("spinner_key") String spinnerKey, @Query("start") boolean start);

    @GET("v1/breaking")
    Observable<MApi<NewsData>> getBreakingNews();

    /**
     * gameSlug is percent-encoded into the path, and the won coins go in the JSON body.
     */
    @POST("v2/users/me/game/coins_won/{gameSlug}")
    Observable<MApi<CoinsToWin>> coinsWon(@Path("gameSlug") String gameSlug, @Body CoinWonBody coinWonBody);

    @GET("v1/games/settings")
    Observable<MApi<GamesResult>> getGames();

    @GET("v1/coins/highscore")
    Observable<MApi<HighScoreCoinsResult>> getHighScoreCoins();

    @GET("v2/users/me")
    Observable<MApi<UserApiModel>> getMe();


    /**
     * The app version travels as the appversion query parameter. Retrofit leaves the parameter out
     * when the value is null.
     */
    @GET("v1/app_settings")
    Observable<MApi<AppSettings>> getAppSettings(@Query("appversion") String appVersion);


    /**
     * Reports an install, given as an Install body, to the v2 affiliate endpoint and expects only
     * a status in return.
     */
    @POST("v2/affiliate_installed")
    Observable<MApi<MStatus>> affiliateInstalled(@Body Install installed);


}
