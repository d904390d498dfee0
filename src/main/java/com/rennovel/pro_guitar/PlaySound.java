/*
 * Wraps MediaPlayer so that each instance owns at most one player: start builds a fresh player for
 * a raw resource and starts it, and release stops it, frees it and forgets it. The static note
 * instance backs play and stop. Because start overwrites the field without releasing it, stop has
 * to come before each play.
 */
package com.rennovel.pro_guitar;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays the notes, one at a time: play() sounds a note once and stop() ends and releases it, so the
 * next note replaces it. Sound1 and Sound2 each keep a looping instance of this class for a drum
 * rhythm, so a drum loop and a note sound together.
 */
public class PlaySound {

    private static final PlaySound note = new PlaySound(false);

    private final boolean looping;
    private MediaPlayer player;

    PlaySound(boolean looping) {
        this.looping = looping;
    }

    public static void play(Context context, int resId) {
        note.start(context, resId);
    }

    public static void stop() {
        note.release();
    }

    void start(Context context, int resId) {
        player = MediaPlayer.create(context, resId);
        player.setLooping(looping);
        player.start();
    }

    /**
     * Does nothing when nothing has played since the last call, as on the first press.
     */
    void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
