/*
 * Process-wide holder of three players for a wheel's reaction, selection and prize sounds.
 * updateSounds must run before anything else has an effect. setWheelThemeId then uses the theme id
 * as the key into each table and prepares that sound paused, and play restarts it. Any call on a
 * missing player is skipped silently.
 */
package com.valleren.gifts_pirate.audio;

import android.util.SparseArray;

public class WheelAudioManager {
    private volatile static WheelAudioManager instance;
    private WheelAudioPlayer reaction = null;
    private WheelAudioPlayer selection = null;
    private WheelAudioPlayer prize = null;

    /**
     * This uses double-checked locking: the volatile field is read into a local outside the lock
     * and read again inside it, so only one instance is ever created.
     */
    public static WheelAudioManager get() {
        WheelAudioManager localInstance = instance;
        if (localInstance == null) {
            synchronized (WheelAudioManager.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new WheelAudioManager();
                }
            }
        }
        return localInstance;
    }

    public boolean isInit() {
        return reaction != null && selection != null && prize != null;
    }

    /**
     * Applies the same merge rules as AudioManager.updateSounds to each of the three tables.
     */
    public void updateSounds(SparseArray<FileInfo> reaction,
                             SparseArray<FileInfo> selection,
                             SparseArray<FileInfo> prize) {
        if (this.reaction == null) {
            this.reaction = new WheelAudioPlayer(reaction);
        } else {
            this.reaction.addSounds(reaction);
        }
        if (this.selection == null) {
            this.selection = new WheelAudioPlayer(selection);
        } else {
            this.selection.addSounds(selection);
        }
        if (this.prize == null) {
            this.prize = new WheelAudioPlayer(prize);
        } else {
            this.prize.addSounds(prize);
        }
    }

    /**
     * Before loading the new theme's sound, each player drops its previous sound or lets it wind
     * down.
     */
    public void setWheelThemeId(int themeId) {
        if (reaction != null) {
            reaction.initPlayer(themeId);
        }
        if (selection != null) {
            selection.initPlayer(themeId);
        }
        if (prize != null) {
            prize.initPlayer(themeId);
        }
    }

    public void play(TYPE which) {
        play(which, false);
    }

    public void play(TYPE which, boolean isLoop) {
        // Looping is set before play so that the new setting covers the pass about to start.
        setLooping(which, isLoop);
        switch (which) {
            case REACTION:
                if (reaction != null) {
                    reaction.play();
                }
                break;
            case SELECTION:
                if (selection != null) {
                    selection.play();
                }
                break;
            case PRIZE:
                if (prize != null) {
                    prize.play();
                }
                break;
        }
    }

    public void setLooping(TYPE which, boolean isLoop) {
        switch (which) {
            case REACTION:
                // The comparison means the player is only touched when the setting changes.
                // isLooping reads false when no player exists.
                if (reaction != null && reaction.isLooping() != isLoop) {
                    reaction.setLooping(isLoop);
                }
                break;
            case SELECTION:
                if (selection != null && selection.isLooping() != isLoop) {
                    selection.setLooping(isLoop);
                }
                break;
            case PRIZE:
                if (prize != null && prize.isLooping() != isLoop) {
                    prize.setLooping(isLoop);
                }
                break;
        }
    }

    public enum TYPE {REACTION, SELECTION, PRIZE}
}
