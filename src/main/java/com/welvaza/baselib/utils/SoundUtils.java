/*
 * Keeps the player in SoundPlayer's static currentPlayer field, creating it in prepare when none
 * exists. Playback itself is left to SoundPlayer.playVoice.
 */
package com.welvaza.baselib.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * The open-door prompt: prepare the player before the request, play the chosen clip on success.
 */
public class SoundUtils {

    /** Builds the shared player ahead of time, so that the prompt starts without delay. */
    public static void prepare() {
        // Repeated calls reuse the existing player instead of creating another.
        if (SoundPlayer.currentPlayer == null) {
            SoundPlayer.currentPlayer = new MediaPlayer();
        }
    }

    /** Plays the clip chosen in the open-door sound setting (a SoundPlayer.playVoice selector). */
    public static void play(Context context, int soundId) {
        SoundPlayer.playVoice(context, soundId);
    }
}
