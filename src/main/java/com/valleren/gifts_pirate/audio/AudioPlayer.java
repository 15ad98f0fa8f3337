/*
 * Holds at most one live MediaPlayer at a time, built either from a sound looked up by integer key
 * or from a FileInfo. A sound plays from its local file when that file exists, and otherwise
 * streams from its URL. Playback begins asynchronously once preparation finishes. A finished sound
 * releases its player and clears the field, so the next request builds a fresh player. A repeat
 * request while a player still exists resumes that player instead.
 */
package com.valleren.gifts_pirate.audio;

import android.media.MediaPlayer;
import android.util.SparseArray;

import java.io.File;

class AudioPlayer {
    protected final SparseArray<FileInfo> sounds;
    protected int id;
    protected MediaPlayer player;
    protected FileInfo fileInfo = null;

    AudioPlayer() {
        sounds = new SparseArray<>();
    }

    /**
     * The array is kept, not copied, so addSounds also writes into the caller's array.
     */
    AudioPlayer(SparseArray<FileInfo> sounds) {
        this.sounds = sounds;
    }

    private static MediaPlayer playAudioForFileInfo(FileInfo fileInfo) {
        if (fileInfo == null) return null;
        File file = fileInfo.getFile();
        if (file == null) return null;
        MediaPlayer player;
        if (file.exists()) {
            player = tryPlay(file.getAbsolutePath());
        } else {
            player = tryPlay(fileInfo.getURL());
        }
        return player;
    }

    /**
     * Returns null when the key is absent, when the file is null, or when the player cannot be set
     * up.
     */
    static MediaPlayer playAudio(SparseArray<FileInfo> sounds, int key) {
        FileInfo fileInfo = sounds.get(key);
        if (fileInfo == null) return null;
        File file = fileInfo.getFile();
        if (file == null) return null;
        MediaPlayer player;
        if (file.exists()) {
            player = tryPlay(file.getAbsolutePath());
        } else {
            player = tryPlay(fileInfo.getURL());
        }
        return player;
    }

    /**
     * The returned player is still preparing and starts itself from the prepared callback. Any
     * setup error releases the player and yields null.
     */
    private static MediaPlayer tryPlay(String path) {
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(path);
            player.setOnPreparedListener(MediaPlayer::start);
            player.prepareAsync();
            return player;
        } catch (Throwable t) {
            player.release();
            File audioFile = new File(path);
            audioFile.exists();
            return null;
        }
    }

    /**
     * Same key: resume, rewinding first if rewind is set. Different key: the old player is
     * stopped and released before a new one is built.
     */
    void playSound(int resource, boolean rewind) {
        if (player != null) {
            if (id == resource) {
                if (rewind) {
                    player.seekTo(0);
                }
                player.start();
                return;
            } else {
                player.stop();
                player.release();
            }
        }
        player = playAudio(sounds, resource);
        if (player != null) {
            id = resource;
            // Clearing the field on completion means a later call for the same key builds a new
            // player instead of touching a released one.
            player.setOnCompletionListener(mp -> releasePlayer());
        }
    }

    void playSoundURL(FileInfo info, boolean playNow, boolean isLoop) {
        // A match needs a live player and an equal URL string. When playNow is set, the player
        // rewinds before resuming.
        if (player != null && fileInfo != null && info.getURL().equals(fileInfo.getURL())) {
            if (playNow) {
                player.seekTo(0);
            }
            player.start();
            return;
        }
        releasePlayer();
        // The info is recorded even if building fails. Because player is then null, the next call
        // for the same URL rebuilds it.
        fileInfo = info;
        player = playAudioForFileInfo(info);
        if (player != null) {
            player.setLooping(isLoop);
            player.setOnCompletionListener(mp -> releasePlayer());
        }
    }

    protected void releasePlayer() {
        if (player != null) player.release();
        player = null;
    }

    void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean isLooping() {
        if (player != null) {
            try {
                return player.isLooping();
            } catch (Throwable t) {
                return false;
            }
        }
        return false;
    }

    public void setLooping(boolean looped) {
        if (player != null) {
            player.setLooping(looped);
        }
    }

    /**
     * Entries from the argument overwrite any existing entries with the same key.
     */
    void addSounds(SparseArray<FileInfo> sounds) {
        int count = sounds.size();
        for (int i = 0; i < count; i++) {
            int key = sounds.keyAt(i);
            FileInfo obj = sounds.valueAt(i);
            this.sounds.put(key, obj);
        }
    }
}
