/*
 * Builds the game's native home screen: the game's own title plus start, most-coins and back
 * buttons, each forwarded to the host activity through IGameHomeActions. GameActivity launches it
 * first from initView, and it reports "Home" as its jsScreenName. Clicks do nothing when the host
 * does not implement the interface.
 */
package com.valleren.gifts_pirate.ui.game;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.database.locale.Localization;
import com.valleren.gifts_pirate.ui.base.view.text.StyledTextView;

public class GameHomeFragment extends BaseGameFragment {

    private IGameHomeActions actions;

    public static GameHomeFragment get(Game game) {
        GameHomeFragment fragment = new GameHomeFragment();
        // Arguments are built from the game and read back in onViewCreated through
        // GameUtils.getGame(this).
        fragment.setArguments(GameUtils.buildArgs(game));
        return fragment;
    }

    public GameHomeFragment() {
        screenId = ScreenID.JS_GAME_HOME;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_game_home;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof IGameHomeActions)
            actions = (IGameHomeActions) context;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        setText(view, R.id.title, GameUtils.getGame(this).getHomeTitle());
        setText(view, R.id.start, R.string.jsgame_home_button_start);
        setText(view, R.id.back, R.string.jsgame_home_button_back);

        StyledTextView mostCoinsText = view.findViewById(R.id.most_coins);
        String coins = Localization.get(R.string.jsgame_home_button_coins);
        // A label containing a space may wrap onto two lines, while a single word keeps the
        // layout's line limit.
        if (coins.contains(" "))
            mostCoinsText.setMaxLines(2);
        mostCoinsText.setText(coins);

        // Each handler checks actions, because it stays null when the host does not implement
        // IGameHomeActions.
        setClick(view, R.id.start, v -> {
            if (actions != null) actions.onGameHomeClickStartButton();
        });
        setClick(view, R.id.most_coins, v -> {
            if (actions != null) actions.onGameHomeClickMostCoinsButton();
        });
        setClick(view, R.id.back, v -> {
            if (actions != null) actions.onGameHomeClickBackButton();
        });
    }

    public interface IGameHomeActions {
        void onGameHomeClickStartButton();
        void onGameHomeClickMostCoinsButton();
        void onGameHomeClickBackButton();
    }

    @Override
    String jsScreenName() {
        return "Home";
    }
}
