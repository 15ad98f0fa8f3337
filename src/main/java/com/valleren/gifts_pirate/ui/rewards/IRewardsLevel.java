/*
 * Lets the level screens step through ordered reward levels around the current one.
 */
package com.valleren.gifts_pirate.ui.rewards;

public interface IRewardsLevel {
    RewardLevel getCurrentLevel();

    RewardLevel getPreviousLevel();

    RewardLevel getNextLevel();

    boolean isFirstLevel();
}
