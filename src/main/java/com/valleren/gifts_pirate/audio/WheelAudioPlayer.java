/*
 * Keeps one prepared sound per wheel theme and replays it from the start on demand. No completion
 * listener is set here, so the player survives its playback and can be replayed repeatedly.
 */
package com.valleren.gifts_pirate.audio;

import android.media.MediaPlayer;
import android.util.SparseArray;

import com.valleren.gifts_pirate.utils.Logger;

public class WheelAudioPlayer extends AudioPlayer {

    WheelAudioPlayer(SparseArray<FileInfo> sounds) {
        super(sounds);
    }

    public void initPlayer(int resource) {
        pendingRelease(player);
        player = playAudio(sounds, resource);
        id = resource;
        if (player != null) {
            // This replaces the start-on-prepare listener set by playAudio, so the loaded sound
            // waits for play().
            player.setOnPreparedListener(mp -> {
                if (mp.isPlaying()) {
                    mp.pause();
                }
            });
        }
    }

    public void play() {
        if (player != null) {
            try {
                // Rewinding first means a call made while the sound is playing restarts it from
                // the beginning.
                player.seekTo(0);
                if (!player.isPlaying()) {
                    player.start();
                }
            } catch (Throwable t) {
                Logger.e(t.getMessage(), t);
            }
        } else {
            Logger.e("media player in NULL");
        }

    }

    private void pendingRelease(final MediaPlayer player) {
        if (player == null) {
            return;
        }
        try {
            // A playing old player finishes and then releases itself, while an idle one is
            // released at once.
            if (player.isPlaying()) {
                // A looping sound would never finish, so it plays its current pass to the end.
                player.setLooping(false);
                player.setOnCompletionListener(this::release);
            } else {
                release(player);
            }
        } catch (Throwable t) {
            Logger.e(t.getMessage(), t);
        }
    }

    private void release(MediaPlayer player) {
        try {
            player.release();
        } catch (Throwable t) {
            Logger.e(t.getMessage(), t);
        }
    }
}
