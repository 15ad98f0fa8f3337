/*
 * App-wide settings parsed by Gson: ads settings, update flags and coin and currency values, held
 * as strings as received. Two getters add handling on top of the raw fields:
 * getRecommendedMoneyValue converts its string through NumberUtils.toFloat and getVersionControl
 * substitutes a default object when the key is absent.
 */
package com.valleren.gifts_pirate.network.model.settings;

import com.valleren.gifts_pirate.ads.settings.AdsSettings;
import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.valleren.gifts_pirate.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;

public class AppSettings extends MStatus {

    @SerializedName("ads_settings")
    private AdsSettings adsSettings;
    @SerializedName("version_control")
    private VersionControl versionControl;
    @SerializedName("coins_to_life")
    private String coinsToLife;
    @SerializedName("recommended_max_coins")
    private String recommendedMaxCoins;
    @SerializedName("recommended_money_value")
    private String recommendedMoneyValue;
    @SerializedName("user_currency")
    private String userCurrency;

    public AdsSettings getAdsSettings() {
        return adsSettings;
    }

    public String getCoinsToLife() {
        return coinsToLife;
    }

    public String getRecommendedMaxCoins() {
        return recommendedMaxCoins;
    }

    public float getRecommendedMoneyValue() {
        return NumberUtils.toFloat(recommendedMoneyValue);
    }

    public String getUserCurrency() {
        return userCurrency;
    }

    /**
     * A fresh VersionControl has both flags false, so a missing version_control key means no
     * update notice and no forced update.
     */
    public VersionControl getVersionControl() {
        return versionControl == null ? new VersionControl() : versionControl;
    }

    /**
     * Prints the raw versionControl field, so an absent one shows as null here even though the
     * getter returns a default.
     */
    @Override
    public String toString() {
        return "AppSettings{" +
                "adsSettings=" + adsSettings +
                ", coinsToLife='" + coinsToLife + '\'' +
                ", recommendedMaxCoins='" + recommendedMaxCoins + '\'' +
                ", recommendedMoneyValue='" + recommendedMoneyValue + '\'' +
                ", userCurrency='" + userCurrency + '\'' +
                ", versionControl='" + versionControl + '\'' +
                '}';
    }
}
