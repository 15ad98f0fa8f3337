/*
 * Shows the game-over screen with play-again and home buttons, both forwarded to a host activity
 * implementing IGameOverActions. A back press is treated the same as the home button. If the host
 * does not implement the interface, the buttons and back press do nothing.
 */
package com.valleren.gifts_pirate.ui.game;

import android.content.Context;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.additional.ScreenID;

/**
 * Game over screen
 */
public class GameOverFragment extends BaseGameFragment {

    public static GameOverFragment get(Game game) {
        GameOverFragment fragment = new GameOverFragment();
        fragment.setArguments(GameUtils.buildArgs(game));
        return fragment;
    }

    public GameOverFragment() {
        screenId = ScreenID.JS_GAME_GAME_OVER;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // actions stays null for any other host, which makes the click handlers no-ops.
        if (context instanceof IGameOverActions) {
            actions = (IGameOverActions) context;
        }
    }

    private IGameOverActions actions;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_game_over;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        setText(view, R.id.title, R.string.jsgame_game_over_title);

        // Button labels are set in code from string resources, not taken from the layout.
        setText(view, R.id.play_again, R.string.jsgame_game_over_button_play_again);
        setText(view, R.id.home, R.string.jsgame_game_over_button_home);

        setClick(view, R.id.play_again, view1 -> {
            if (actions != null) {
                actions.onGameOverClickPlayAgainButton();
            }
        });
        setClick(view, R.id.home, view1 -> {
            if (actions != null) {
                actions.onGameOverClickHomeButton();
            }
        });
    }

    @Override
    String jsScreenName() {
        return "GameOver";
    }

    @Override
    public void onBackPressed() {
        // Back always maps to the home action here and never to play-again.
        if (actions != null) {
            actions.onGameOverClickHomeButton();
        }
    }

    public interface IGameOverActions {

        void onGameOverClickHomeButton();

        void onGameOverClickPlayAgainButton();

    }

}
