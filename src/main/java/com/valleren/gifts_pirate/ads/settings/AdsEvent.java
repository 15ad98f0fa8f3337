/*
 * Stores one ad-trigger rule, parsed from JSON through Gson's SerializedName keys and persisted by
 * Realm with the event name as primary key. Each rule holds the event name, a repeat count, the
 * provider and placement type to use, an on/off status and a list of games. The public getters
 * read through the realmGet$ accessors, so a Realm-managed proxy can supply stored values instead
 * of the plain fields. The string constants are the event names that AdsEvents pairs with numeric
 * ids.
 */
package com.valleren.gifts_pirate.ads.settings;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_valleren_gifts_pirate_ads_settings_AdsEventRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class AdsEvent extends RealmObject implements com_valleren_gifts_pirate_ads_settings_AdsEventRealmProxyInterface {

    /**
     * Known event names, each also referenced by an AdsEvents constant with its own id.
     */
    public static final String JS_GAME_LEVEL_WON = "js_game_level_won";
    public static final String JS_GAME_LAUNCH = "js_game_launch";
    public static final String JS_GAME_INSTRUCTION_LOAD = "js_game_instruction_load";
    public static final String JS_GAME_STARTS = "js_game_starts";
    public static final String JS_GAME_SHOW_IN_GAME = "js_game_show_ingame";
    public static final String JS_GAME_PLAY_AGAIN = "js_game_play_again";
    public static final String JS_POINTS_FOR_PASS_LEVEL = "js_points_for_pass_level";
    public static final String TRIVIA_NO_MORE_LIVES = "trivia_no_more_lives_watch_ad";
    public static final String TRIVIA = "trivia";
    public static final String MAKE_REQUEST = "make_request_forms";
    public static final String MAKE_REQUEST_REDUCE_TIME = "make_request_reduce_time";

    public static final String SPIN_AND_WIN = "spin_and_win";

    /**
     * The two status values named here; status itself is a plain int, and nothing in this class
     * limits it to these.
     */
    public static final int STATUS_OFF = 0;
    public static final int STATUS_ON = 1;

    /**
     * Because name is the primary key, only one stored event can have a given name.
     */
    @PrimaryKey
    @SerializedName("name")
    private String name;

    @SerializedName("repeat")
    private int repeat;

    @SerializedName("provider_name")
    private String providerName;

    @SerializedName("placement_type")
    private String placementType;

    @SerializedName("status")
    private int status;

    @SerializedName("show_in_games")
    private RealmList<String> showInGames;

    /**
     * Realm needs this no-argument constructor; on a proxy subclass the object context is injected
     * before any field is read.
     */
    public AdsEvent() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    @Override
    public String toString() {
        // A null showInGames prints as NULL rather than being passed to join; a list of two games
        // prints both names separated by a comma and a space.
        return super.toString() + "\n" +
                "name: " + getName() + "\n" +
                "repeat: " + getRepeat() + "\n" +
                "provider_name: " + getProviderName() + "\n" +
                "placement_type: " + getPlacementType() + "\n" +
                "status: " + getStatus() + "\n" +
                "showInGames: " + (getShowInGames() != null ? TextUtils.join(", ", getShowInGames()) : " NULL");
    }

    /**
     * Getters call realmGet$ instead of reading fields so that a managed proxy's overrides are
     * used.
     */
    public String getName() {
        return realmGet$name();
    }

    public int getRepeat() {
        return realmGet$repeat();
    }

    public String getProviderName() {
        return realmGet$providerName();
    }

    public String getPlacementType() {
        return realmGet$placementType();
    }

    public int getStatus() {
        return realmGet$status();
    }

    public RealmList<String> getShowInGames() {
        return realmGet$showInGames();
    }

    /**
     * Plain-field accessors required by the Realm proxy interface; they are used as written only
     * on unmanaged instances.
     */
    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$placementType() {
        return placementType;
    }

    @Override
    public String realmGet$providerName() {
        return providerName;
    }

    @Override
    public int realmGet$repeat() {
        return repeat;
    }

    @Override
    public RealmList realmGet$showInGames() {
        return showInGames;
    }

    @Override
    public int realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$placementType(String placementType) {
        this.placementType = placementType;
    }

    @Override
    public void realmSet$providerName(String providerName) {
        this.providerName = providerName;
    }

    @Override
    public void realmSet$repeat(int repeat) {
        this.repeat = repeat;
    }

    @Override
    public void realmSet$showInGames(RealmList showInGames) {
        this.showInGames = showInGames;
    }

    @Override
    public void realmSet$status(int status) {
        this.status = status;
    }
}
