/*
 * Shows a game's instructions in one of two modes chosen by a boolean argument. In start mode the
 * start and back buttons are active and the close button is hidden. In the other mode only the
 * close button is active. Button clicks go to the host activity if it implements
 * IGameInstructionsActions, which onAttach picks up. A back press is handled here only in the
 * close-only mode.
 */
package com.valleren.gifts_pirate.ui.game;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.valleren.gifts_pirate.R;
import com.valleren.gifts_pirate.data.model.Game;
import com.valleren.gifts_pirate.database.additional.ScreenID;
import com.valleren.gifts_pirate.utils.IOnBackPressed;
import com.valleren.gifts_pirate.utils.ViewUtils;

/**
 * Instructions game
 */
public class GameInstructionsFragment extends BaseGameFragment implements IOnBackPressed {

    /**
     * Argument key for the start-mode flag, stored in the same Bundle that GameUtils.buildArgs
     * fills with the game.
     */
    public static final String EXTRA_START_BUTTON = "start_button";

    /**
     * Use this factory because onViewCreated reads the game from the arguments, and
     * GameUtils.getGame throws if the game is absent.
     */
    public static GameInstructionsFragment get(Game game, boolean startButton) {
        GameInstructionsFragment fragment = new GameInstructionsFragment();
        Bundle bundle = GameUtils.buildArgs(game);
        bundle.putBoolean(EXTRA_START_BUTTON, startButton);
        fragment.setArguments(bundle);
        return fragment;
    }

    public GameInstructionsFragment() {
        screenId = ScreenID.JS_GAME_INSTRUCTIONS;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, actions stays null and every click handler
        // below does nothing.
        if (context instanceof IGameInstructionsActions) {
            actions = (IGameInstructionsActions) context;
        }
    }

    private IGameInstructionsActions actions;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_game_inctructions;
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        setText(view, R.id.title, R.string.jsgame_instructions_title);
        // Throws a RuntimeException if the arguments carry no game.
        setText(view, R.id.message, GameUtils.getGame(this).getInstructionText());

        if (isStartButtonVisible()) {
            // INVISIBLE, unlike GONE, keeps the hidden button's space, so the layout does not
            // shift between the two modes.
            ViewUtils.setVisibility(view.findViewById(R.id.close), View.INVISIBLE);
            setStyledButtonText(view, R.id.btStart , R.string.jsgame_instructions_button_start);
            setClick(view, R.id.btStart, view1 -> {
                if (actions != null) {
                    actions.onGameInstructionsClickStartButton();
                }
            });
            setClick(view, R.id.back, view1 -> {
                if (actions != null) {
                    actions.onGameInstructionsClickBackButton();
                }
            });
        } else {
            ViewUtils.setVisibility(view.findViewById(R.id.btStart), View.INVISIBLE);
            ViewUtils.setVisibility(view.findViewById(R.id.back), View.INVISIBLE);
            setClick(view, R.id.close, view1 -> {
                if (actions != null) {
                    actions.onGameInstructionsClickCloseButton();
                }
            });
        }
    }

    private boolean isStartButtonVisible() {
        Bundle bundle = getArguments();
        // Missing arguments or a missing key both give false, so close-only mode is the default.
        return bundle != null && bundle.getBoolean(EXTRA_START_BUTTON);
    }

    @Override
    String jsScreenName() {
        return "Instructions";
    }

    @Override
    public boolean onFragmentBackPressed() {
        // Returning true tells the caller the press was consumed. Start mode, or having no
        // listener, returns false so the caller applies its own back handling.
        if (!isStartButtonVisible() && actions != null) {
            actions.onGameInstructionsClickCloseButton();
            return true;
        }
        return false;
    }

    public interface IGameInstructionsActions {

        void onGameInstructionsClickCloseButton();

        void onGameInstructionsClickStartButton();

        void onGameInstructionsClickBackButton();
    }

}
