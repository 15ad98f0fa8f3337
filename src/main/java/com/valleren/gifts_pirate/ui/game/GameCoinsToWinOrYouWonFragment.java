/*
 * Shows a popup announcing how many coins the next win pays, reusing the generic popup layout with
 * its message hidden. Both the OK button and back report to the host through
 * onGameCoinsToWinOrYouWonClickOkButton(false), which in GameActivity resumes play. If the host
 * does not implement the interface, clicks do nothing and back falls through to the host.
 */
package com.valleren.gifts_pirate.ui.game;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.view.StyledButton;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;
import com.valleren.gifts_pirate.utils.IOnBackPressed;

public class GameCoinsToWinOrYouWonFragment extends BaseGameFragment implements IOnBackPressed {

    private static final String EXTRA_COINS_TO_WIN = "coinsToWin";

    private IGameCoinsToWinOrYouWonActions actions;

    /**
     * The coin count travels in the fragment arguments, so it survives fragment recreation.
     */
    public static GameCoinsToWinOrYouWonFragment getCoinsToWin(int coinsToWin) {
        GameCoinsToWinOrYouWonFragment fragment = new GameCoinsToWinOrYouWonFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_COINS_TO_WIN, coinsToWin);
        fragment.setArguments(args);
        return fragment;
    }

    public GameCoinsToWinOrYouWonFragment() {
        screenId = ScreenID.JS_GAME_COINS_TO_WIN;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IGameCoinsToWinOrYouWonActions)
            actions = (IGameCoinsToWinOrYouWonActions) context;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);

        view.findViewById(R.id.message).setVisibility(View.GONE);

        StyledTextView title = view.findViewById(R.id.title);
        title.setText(getTitleText());

        StyledButton okButton = view.findViewById(R.id.btnOk);
        okButton.setText(Localization.get(R.string.jsgame_ctw_button_ok));
        // false tells the host that no ad follows this popup.
        okButton.setOnClickListener(v -> {
            if (actions != null)
                actions.onGameCoinsToWinOrYouWonClickOkButton(false);
        });
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_popup;
    }

    /**
     * Replaces the placeholder with the argument, so 50 turns "{{coins_to_win}}" into "50".
     * Missing arguments, or a value of zero or less (the default is -1), give an empty title.
     */
    private String getTitleText() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            int coinsToWin = arguments.getInt(EXTRA_COINS_TO_WIN, -1);
            if (coinsToWin > 0) {
                return Localization.get(R.string.jsgame_ctw_title)
                        .replace("{{coins_to_win}}", String.valueOf(coinsToWin));
            }
        }
        return "";
    }

    @Override
    String jsScreenName() {
        return null;
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Back is consumed only when a host listens; returning false lets GameActivity handle it.
        if (actions != null) {
            actions.onGameCoinsToWinOrYouWonClickOkButton(false);
            return true;
        } else return false;
    }

    public interface IGameCoinsToWinOrYouWonActions {
        void onGameCoinsToWinOrYouWonClickOkButton(boolean isShowAds);
    }
}
