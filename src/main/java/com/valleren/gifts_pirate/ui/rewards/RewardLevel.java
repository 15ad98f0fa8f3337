/*
 * Pairs one reward tier type with the rewards listed under it, and the enum gives each tier the
 * string resources for its title, button text and subtitle.
 */
package com.valleren.gifts_pirate.ui.rewards;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.network.model.reward.Reward;

import java.util.List;

public class RewardLevel {

    /**
     * Constants hold R.string ids, not text, so callers resolve them through a Context.
     */
    public static enum REWARDS_LEVEL_TYPE {
        EASY(R.string.rgc_easy_title, R.string.rgc_easy_button, R.string.rgc_easy_subtitle),
        BETTER(R.string.rgc_better_title, R.string.rgc_better_button, R.string.rgc_better_subtitle),
        BEST(R.string.rgc_best_title, R.string.rgc_best_button, R.string.rgc_best_subtitle),
        CASH(R.string.rgc_cash_title, R.string.rgc_cash_button, R.string.rgc_cash_subtitle);

        private int title;
        private int button;
        private int subtitle;

        REWARDS_LEVEL_TYPE(int title, int button, int subtitle) {
            this.title = title;
            this.button = button;
            this.subtitle = subtitle;
        }

        public int getTitle () {return title;}
        public int getButtonText () {return button;}
        public int getSubtitle () {return subtitle;}
    }


    private REWARDS_LEVEL_TYPE rewardsLevelType;
    private List<Reward> list;

    /**
     * Package-private, so levels can only be built from within ui.rewards, as RewardsActivity does
     * from server data; the list is stored as given, not copied.
     */
    RewardLevel(REWARDS_LEVEL_TYPE rewardsLevelType, List<Reward> list) {
        this.rewardsLevelType = rewardsLevelType;
        this.list = list;
    }

    public REWARDS_LEVEL_TYPE getType() {
        return rewardsLevelType;
    }
    public List<Reward> getList() {
        return list;
    }
}
