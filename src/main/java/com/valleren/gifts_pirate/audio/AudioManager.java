/*
 * Static entry points for app sound, each backed by a lazily created AudioPlayer. Keyed screen and
 * button sounds go to two players that are filled through updateSounds, so their play and pause
 * calls do nothing until it has run once. URL screen sounds all share one player, and URL button
 * sounds use another, so a new URL on either player replaces whatever that player was playing.
 * playSoundOneTime bypasses these players and uses a throwaway MediaPlayer.
 */
package com.valleren.gifts_pirate.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.SparseArray;

import com.valleren.gifts_pirate.App;

public class AudioManager {
    private static AudioPlayer screenPlayer;
    private static AudioPlayer buttonPlayer;
    private static AudioPlayer screenPlayerUrl;
    private static AudioPlayer forItemPlayer;

    /**
     * The first call stores each array as that player's table. Later calls merge their entries in,
     * and a new entry replaces any entry held under the same key.
     */
    public static void updateSounds(SparseArray<FileInfo> screenSounds,
                                    SparseArray<FileInfo> buttonSounds) {
        if (screenPlayer == null) {
            screenPlayer = new AudioPlayer(screenSounds);
        } else {
            screenPlayer.addSounds(screenSounds);
        }
        if (buttonPlayer == null) {
            buttonPlayer = new AudioPlayer(buttonSounds);
        } else {
            buttonPlayer.addSounds(buttonSounds);
        }
    }

    public static void playScreenSound(int resource) {
        if (screenPlayer != null) {
            screenPlayer.playSound(resource, false);
        }
    }

    /**
     * If the URL matches the current one, playback restarts from zero. A newly built player for
     * this URL does not loop.
     */
    public static void playScreenSound(String url) {
        FileInfo fileInfo = new FileInfo(url);
        if (screenPlayerUrl == null) {
            screenPlayerUrl = new AudioPlayer();
        }
        screenPlayerUrl.playSoundURL(fileInfo, true, false);

    }

    /**
     * playNow is false, so repeating the current URL resumes where playback paused. isLoop only
     * takes effect when a new player is built for a different URL.
     */
    public static void playScreenSoundURL(String url, boolean isLoop) {
        FileInfo fileInfo = new FileInfo(url);
        if (screenPlayerUrl == null) {
            screenPlayerUrl = new AudioPlayer();
        }
        screenPlayerUrl.playSoundURL(fileInfo, false, isLoop);

    }

    public static void startScreenSoundURL(String url, boolean isLoop) {
        FileInfo fileInfo = new FileInfo(url);
        if (screenPlayerUrl == null) {
            screenPlayerUrl = new AudioPlayer();
        }
        screenPlayerUrl.playSoundURL(fileInfo, true, isLoop);

    }

    public static void playSoundOneTime(String url) {
        MediaPlayer mediaPlayer = MediaPlayer
                .create(App.getApp().getApplicationContext(), Uri.parse(url));
        // create has already prepared the player, so it starts now and frees itself at the end.
        mediaPlayer.setOnCompletionListener(MediaPlayer::release);
        mediaPlayer.start();

    }

    public static void playButtonSound(int resource) {
        if (buttonPlayer != null) {
            // rewind is true, so pressing the same button again rewinds rather than
            // continuing.
            buttonPlayer.playSound(resource, true);
        }
    }

    /**
     * Button URL sounds have their own player, so they don't interrupt URL screen sounds.
     */
    public static void playButtonSoundURL(String url) {
        FileInfo fileInfo = new FileInfo(url);
        if (forItemPlayer == null) {
            forItemPlayer = new AudioPlayer();
        }
        forItemPlayer.playSoundURL(fileInfo, true, false);
    }

    public static void pause() {
        if (screenPlayer != null) {
            screenPlayer.pause();
        }
    }

    public static void pauseURL() {
        if (forItemPlayer != null) {
            forItemPlayer.pause();
        }
    }

    public static void pauseScreenURL() {
        if (screenPlayerUrl != null) {
            screenPlayerUrl.pause();
        }
    }
}
