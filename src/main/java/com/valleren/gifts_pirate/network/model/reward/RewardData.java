/*
 * Response model that extends MStatus with the reward catalog. The catalog is read from the
 * "card_list" key and split into tiers by RewardDataLevels.
 */
package com.valleren.gifts_pirate.network.model.reward;

import com.valleren.gifts_pirate.network.model.base.MStatus;
import com.google.gson.annotations.SerializedName;

public class RewardData extends MStatus {

    @SerializedName("card_list")
    private RewardDataLevels rewardDataLevels;

    public RewardDataLevels getRewardDataLevels() {
        return rewardDataLevels;
    }
}
