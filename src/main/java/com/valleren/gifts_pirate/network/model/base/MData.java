/*
 * MData is the response body for a full load: the list of screens, the ad setting and a language
 * code. It also carries the status and message it inherits from MStatus. The ads field comes from
 * the JSON key "adsretrywith", not "ads".
 */
package com.valleren.gifts_pirate.network.model.base;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MData extends MStatus {

    private List<MScreen> screens;
    @SerializedName("adsretrywith")
    private MAds ads;
    private String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public List<MScreen> getScreens() {
        return screens;
    }

    public void setScreens(List<MScreen> screens) {
        this.screens = screens;
    }

    public MAds getAds() {
        return ads;
    }

    @Override
    public String toString() {
        return "Mdata{" +
                "screens: " + screens.toString() +
                ", ads: " + ads +
                ", language: " + language +
                '}';
    }
}
