/*
 * Declares the callbacks a game reports to its host: readiness, navigation, exit, level results,
 * lives and points.
 */
package com.valleren.gifts_pirate.ui.game;

public interface GameInterface {

    void gameIsReadyForInit();

    void clickedInstructionsIcon();

    void exitFromGame();

    void gameOver();

    void levelPassed();

    void liveLose(int livesLeft);

    void wonPoints( int oldPoints, int newPoints);
}
