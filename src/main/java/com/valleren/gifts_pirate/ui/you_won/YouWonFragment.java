/*
 * Shows how many coins were just won, a coin progress bar, and either a next-level or a max-level
 * message, chosen by the coinsToWin argument. The arguments come from the bundles YouWonActivity
 * builds. youWonCoins is mandatory, while a missing coinsToWin selects the max-level text.
 */
package com.valleren.gifts_pirate.ui.you_won;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.ui.base.BaseFragment;
import com.valleren.gifts_pirate.ui.base.interfaces.Actions;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.Coins;
import com.valleren.gifts_pirate.utils.MarkerUtils;
import com.valleren.gifts_pirate.utils.Preferences;

public class YouWonFragment extends BaseFragment<Actions.ViewPresenter> {

    public static YouWonFragment get(Bundle data) {
        YouWonFragment fragment = new YouWonFragment();
        fragment.setArguments(data);

        return fragment;
    }

    public YouWonFragment() {
        screenId = ScreenID.WON_COINS;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        final StyledTextView title = view.findViewById(R.id.title);
        final StyledTextView textView1 = view.findViewById(R.id.for_every_you_win_text_1);
        final StyledTextView textView2 = view.findViewById(R.id.for_every_you_win_text_2);
        final StyledTextView coinsTextView = view.findViewById(R.id.coins);
        final StyledTextView coinsLimitTextView = view.findViewById(R.id.coins_limit);
        final ProgressBar coinsProgressBar = view.findViewById(R.id.coins_progress_bar);

        setClick(view, R.id.bt, v -> finish());

        // Throws if the argument is missing or negative, before any view is filled in.
        int youWonCoins = getYouWonCoins();

        Coins.setCoinsProgress(coinsProgressBar, coinsTextView, coinsLimitTextView, youWonCoins);

        String string = MarkerUtils.replaceMarkerWonCoins(R.string.won_coins_text, youWonCoins);
        title.setText(string);

        int coinsToWin = getCoinsToWin();
        // For example, getBundle(50) leaves coinsToWin at -1, so the screen shows the max-coins
        // text and the recommended money value. getBundle(50, 20) takes the else branch instead. A
        // coinsToWin of 0 also takes the else branch.
        if (coinsToWin < 0) {
            string = MarkerUtils.replaceMarkerMaxCoins(R.string.won_coins_max_text, Coins.getRecommendedMaxCoins());
            textView1.setText(string);

            string = MarkerUtils.replaceMarkerWinMoney(R.string.won_coins_you_win_text, Preferences.getRecommendedMoneyValue());
            textView2.setText(string);
        } else {
            // The second icon and text line are hidden, and the first line widened to two lines,
            // because only one message is shown.
            view.findViewById(R.id.coins_icon_big_2).setVisibility(View.GONE);
            textView2.setVisibility(View.GONE);

            textView1.setMaxLines(2);

            string = MarkerUtils.replaceMarkerCoinsToWin(R.string.won_coins_next_level_text, coinsToWin);
            textView1.setText(string);
        }
    }

    private int getYouWonCoins() {
        // A missing key yields -1 and so throws; 0 is accepted.
        int youWonCoins = -1;
        Bundle arguments = getArguments();
        if (arguments != null) {
            youWonCoins = arguments.getInt(YouWonActivity.EXTRA_YOU_WON_COINS, -1);
        }

        if (youWonCoins < 0) {
            throw new RuntimeException("you won coins cannot be less than zero");
        }

        return youWonCoins;
    }

    private int getCoinsToWin() {
        // Never throws; any negative value, including the -1 default, is treated as the max-level
        // case.
        int coinsToWin = -1;

        Bundle arguments = getArguments();
        if (arguments != null) {
            coinsToWin = arguments.getInt(YouWonActivity.EXTRA_COINS_TO_WIN, -1);
        }

        return coinsToWin;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_you_won;
    }

}
