/*
 * Passes play and stop through to a private looping PlaySound. Stop has to come before each new
 * play, because start replaces the held player without releasing it.
 */
package com.rennovel.pro_guitar;

import android.content.Context;

/**
 * One of the two drum players: its sound loops until stop(). It keeps its own player, apart from
 * the other drum's and from PlaySound's notes.
 */
public class Sound1 {

    private static final PlaySound drum = new PlaySound(true);

    public static void play(Context context, int resId) {
        drum.start(context, resId);
    }

    public static void stop() {
        drum.release();
    }
}
