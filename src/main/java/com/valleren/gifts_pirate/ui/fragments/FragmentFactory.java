/*
 * Builds preset GenericFragment instances. noMoreCoins chains the builder setters so the fragment
 * shows a localized title, a message with the coin count filled in by MarkerUtils, and a green
 * button. It also resets the toolbar when it starts.
 */
package com.valleren.gifts_pirate.ui.fragments;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.toolbar.ToolbarView;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.utils.MarkerUtils;

public class FragmentFactory {

    public static GenericFragment noMoreCoins(int coinsCount) {
        return new GenericFragment()
                .config(ScreenID.NO_MORE_COINS)
                .key(R.string.no_more_coins_for_game_button)
                .keyTheme(StyledButton.KeyTheme.GREEN_LITTLE)
                .message(MarkerUtils.replaceMarkerCoinsToLifeClient(R.string.no_more_coins_for_game_message_client, coinsCount))
                .title(R.string.no_more_coins_for_game_title)
                .toolbar(ToolbarView::reset);
    }
}
