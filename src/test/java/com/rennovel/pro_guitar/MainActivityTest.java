/*
 * Exercises MainActivity through Robolectric. Each test launches it through Launcher.launch, after
 * registering a listener that records every MediaPlayer in the order it is created. That lets a
 * test check the newest player and earlier ones. Presses go through performClick and time moves in
 * 100 ms idles of the main looper. Pictures are checked by the resource id each view's background
 * drawable was created from. After each test, the static PlaySound, Sound1 and Sound2 players are
 * released.
 */
package com.rennovel.pro_guitar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.WindowManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class MainActivityTest {

    /**
     * These are parallel to PLAIN and to the arrays in the note test, index by index. The eighth
     * button reuses btn_do, so only its position separates it from the first.
     */
    private static final int[] NOTE_BUTTONS = {R.id.imageView2, R.id.imageView3, R.id.imageView4,
            R.id.imageView5, R.id.imageView6, R.id.imageView7, R.id.imageView8, R.id.imageView9};
    private static final int[] PLAIN = {R.drawable.btn_do, R.drawable.btn_re, R.drawable.btn_mi,
            R.drawable.btn_fa, R.drawable.btn_sol, R.drawable.btn_la, R.drawable.btn_si, R.drawable.btn_do};

    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void launch() throws Exception {
        // Registered before the launch, so players made during startup are also listed. last()
        // relies on this list staying in creation order.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = (MainActivity) Launcher.launch();
    }

    /** The players are static: what one test leaves sounding must not reach the next. */
    @After
    public void silence() {
        PlaySound.stop();
        Sound1.stop();
        Sound2.stop();
    }

    private int picture(int id) {
        // Reads the drawable resource id behind a view's background, for example
        // R.drawable.welcome on the display right after launch.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private void press(int id) {
        // performClick returns true only when a click listener is set, so this also checks that
        // the button is wired.
        assertTrue(activity.findViewById(id).performClick());
    }

    /** Robolectric's clock may pass a tick's 100 ms by a little, so each tick gets an idle of its own. */
    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            // ticks(30) therefore advances three seconds, which is the idle time the welcome test
            // relies on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private MediaPlayer last() {
        // Throws when no player has been created yet, which is why the note test checks isEmpty
        // first.
        return players.get(players.size() - 1);
    }

    private static State state(MediaPlayer player) {
        return shadowOf(player).getState();
    }

    private void assertSounding(int sound, boolean looping, MediaPlayer player) {
        assertEquals(sound, shadowOf(player).getSourceResId());
        // STARTED means start ran and nothing has stopped it since, while release moves a player
        // to END.
        assertEquals(State.STARTED, state(player));
        assertEquals(looping, player.isLooping());
    }

    private void assertPlainButtons() {
        for (int i = 0; i < NOTE_BUTTONS.length; i++) {
            assertEquals(PLAIN[i], picture(NOTE_BUTTONS[i]));
        }
        assertEquals(R.drawable.btn_kapat, picture(R.id.image_closed_davul));
        assertEquals(R.drawable.btn_dvl1, picture(R.id.image_davul1));
        assertEquals(R.drawable.btn_dvl1, picture(R.id.image_davul2));
    }

    @Test
    public void startsInLandscapeOnWelcomeWithPlainButtonsAndTicking() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNotNull("banner ad requested", activity.findViewById(R.id.adView).getBackground());
        assertEquals(R.drawable.welcome, picture(R.id.ekran));
        assertPlainButtons();
        // Two ticks are enough for the background to reach its second frame, as the frame table
        // below also shows.
        ticks(2);
        assertEquals(R.drawable.background2, picture(R.id.activity_main));
    }

    @Test
    public void recreatingTheScreenEndsItsTickLoopAndTheDrumLoop() {
        press(R.id.image_davul1);
        MediaPlayer drum = last();
        ticks(1);
        activity.recreate();
        // Runs the work the recreate posted. `activity` still points to the old instance, so the
        // frame read below comes from the old screen and must stay fixed over two ticks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(State.END, state(drum));
        int frame = picture(R.id.activity_main);
        ticks(2);
        assertEquals("the old screen no longer ticks", frame, picture(R.id.activity_main));
    }

    @Test
    public void eachNotePlaysItsSoundOnceShowsItsPictureAndAloneLooksPressed() {
        int[] sounds = {R.raw.note_do, R.raw.re, R.raw.mi, R.raw.fa, R.raw.sol, R.raw.la, R.raw.si, R.raw.do2};
        int[] shown = {R.drawable.do_img, R.drawable.re_img, R.drawable.mi_img, R.drawable.fa_img,
                R.drawable.sol_img, R.drawable.la_img, R.drawable.si_img, R.drawable.do_img};
        int[] pressed = {R.drawable.btn_do_open, R.drawable.btn_re_open, R.drawable.btn_mi_open,
                R.drawable.btn_fa_open, R.drawable.btn_sol_open, R.drawable.btn_la_open,
                R.drawable.btn_si_open, R.drawable.btn_do_open};
        for (int i = 0; i < NOTE_BUTTONS.length; i++) {
            // The player from the previous press, or null on the first press because nothing has
            // been created yet.
            MediaPlayer before = players.isEmpty() ? null : last();
            press(NOTE_BUTTONS[i]);
            assertSounding(sounds[i], false, last());
            if (before != null) {
                assertEquals("the note before is stopped and released", State.END, state(before));
            }
            assertEquals(shown[i], picture(R.id.ekran));
            for (int j = 0; j < NOTE_BUTTONS.length; j++) {
                // Exactly one button looks pressed. With i = 7, for example, only the eighth shows
                // btn_do_open and the first stays btn_do.
                assertEquals(i == j ? pressed[j] : PLAIN[j], picture(NOTE_BUTTONS[j]));
            }
        }
    }

    @Test
    public void eachDrumLoopsItsRhythmStopsTheOtherAndLeavesTheNoteSounding() {
        press(R.id.image_davul1);
        MediaPlayer first = last();
        assertSounding(R.raw.iki_dort, true, first);
        assertEquals(R.drawable.display_davul2_2, picture(R.id.ekran));
        // The drum button shows as pressed only after a tick, so the tick loop redraws the drum
        // buttons, not the click.
        ticks(1);
        assertEquals(R.drawable.btn_dvl1_open, picture(R.id.image_davul1));
        assertEquals(R.drawable.btn_dvl1, picture(R.id.image_davul2));

        press(R.id.imageView4);
        MediaPlayer note = last();
        press(R.id.image_davul2);
        assertEquals(State.END, state(first));
        assertSounding(R.raw.dort_dort, true, last());
        // The note pressed between the two drums keeps sounding, because notes and drums use
        // separate PlaySound instances.
        assertSounding(R.raw.mi, false, note);
        assertEquals(R.drawable.display_davul1_1, picture(R.id.ekran));
        ticks(1);
        assertEquals(R.drawable.btn_dvl1, picture(R.id.image_davul1));
        assertEquals(R.drawable.btn_dvl1_open, picture(R.id.image_davul2));
    }

    @Test
    public void closeStopsTheDrumsAndDrawsEveryButtonPlainButItself() {
        press(R.id.image_davul2);
        MediaPlayer drum = last();
        press(R.id.imageView3);
        ticks(1);
        press(R.id.image_closed_davul);
        assertEquals(State.END, state(drum));
        assertEquals(R.drawable.display_closed, picture(R.id.ekran));
        // The close button changes at once, while the other buttons go back to plain only on the
        // next tick.
        assertEquals(R.drawable.btn_kapat_open, picture(R.id.image_closed_davul));
        ticks(1);
        assertEquals(R.drawable.btn_re, picture(R.id.imageView3));
        assertEquals(R.drawable.btn_dvl1, picture(R.id.image_davul1));
        assertEquals(R.drawable.btn_dvl1, picture(R.id.image_davul2));
    }

    @Test
    public void stopsBeforeAnythingPlaysDoNothing() {
        // Closing before any drum has played finds no player to release and creates none.
        press(R.id.image_closed_davul);
        assertTrue(players.isEmpty());
        assertEquals(R.drawable.display_closed, picture(R.id.ekran));
        press(R.id.imageView2);
        assertEquals(1, players.size());
        assertSounding(R.raw.note_do, false, last());
    }

    @Test
    public void backgroundStepsUpAndBackDownInFourteenTicksThenRepeats() {
        // The frames climb from 1 to 7, hold 7 for two ticks, fall back to 1 and hold it for two
        // ticks, which makes a 14-tick cycle. Ticks 15 and 16 match ticks 1 and 2.
        int[] frames = {R.drawable.background, R.drawable.background2, R.drawable.background3,
                R.drawable.background4, R.drawable.background5, R.drawable.background6,
                R.drawable.background7, R.drawable.background7, R.drawable.background6,
                R.drawable.background5, R.drawable.background4, R.drawable.background3,
                R.drawable.background2, R.drawable.background, R.drawable.background,
                R.drawable.background2};
        for (int tick = 0; tick < frames.length; tick++) {
            ticks(1);
            assertEquals("tick " + (tick + 1), frames[tick], picture(R.id.activity_main));
        }
    }

    @Test
    public void welcomeReturnsOnceThreeIdleSecondsAfterAPress() {
        press(R.id.imageView3);
        // After 29 ticks (2.9 s) the note's picture is still shown. The 30th tick reaches three
        // seconds and brings the welcome screen back.
        ticks(29);
        assertEquals(R.drawable.re_img, picture(R.id.ekran));
        ticks(1);
        assertEquals(R.drawable.welcome, picture(R.id.ekran));
        assertPlainButtons();

        // Once: a picture put on the display after the reset stays there.
        activity.findViewById(R.id.ekran).setBackgroundResource(R.drawable.si_img);
        // Forty quiet ticks with no press do not trigger the reset a second time.
        ticks(40);
        assertEquals(R.drawable.si_img, picture(R.id.ekran));

        // Again after a new press.
        press(R.id.image_davul1);
        // A fresh press rearms the reset, which then fires again thirty ticks later.
        ticks(30);
        assertEquals(R.drawable.welcome, picture(R.id.ekran));
    }
}
