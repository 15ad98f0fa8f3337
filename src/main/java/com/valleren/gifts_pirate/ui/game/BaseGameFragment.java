package com.valleren.gifts_pirate.ui.game;

import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;

/**
 * Base for the screens shown around a JS game. Each screen is reported under the game's name
 * followed by its own name, e.g. "PirateRunHome".
 */
public abstract class BaseGameFragment extends BaseFragment<Actions.ViewPresenter> {

    /**
     * The screen's own part of the reported name, or null to report none.
     */
    abstract String jsScreenName();

    @Override
    protected String screenName() {
        String jsScreenName = jsScreenName();
        if (jsScreenName == null) return null;
        String gameName = GameUtils.getGameScreenNameEvent(this);
        return gameName != null ? gameName + jsScreenName : jsScreenName;
    }
}
