/*
 * Groups rewards into four lists read from the JSON keys "easy", "better", "best" and
 * "cash_payments". The fields have no initializer, so a list stays null when its key is absent,
 * and callers of any getter should expect null.
 */
package com.valleren.gifts_pirate.network.model.reward;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RewardDataLevels {
    @SerializedName("easy")
    private List<Reward> easyList;
    @SerializedName("better")
    private List<Reward> betterList;
    @SerializedName("best")
    private List<Reward> bestList;
    @SerializedName("cash_payments")
    private List<Reward> cashPaymentsList;

    public List<Reward> getEasyList() {
        return easyList;
    }

    public List<Reward> getBetterList() {
        return betterList;
    }

    public List<Reward> getBestList() {
        return bestList;
    }

    public List<Reward> getCashPaymentsList() {
        return cashPaymentsList;
    }
}
