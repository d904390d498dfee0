/*
 * Runs the app under Robolectric with no device. launch() builds whatever activity the manifest
 * marks as the launcher entry, and MainActivityTest reuses it for every test. start() launches
 * that activity, advances the main looper by one second so the activity's posted work runs, then
 * renders the decor view into a bitmap and saves it as a PNG.
 */
package com.rennovel.pro_guitar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

/**
 * The start. Android would host the app; here Robolectric does. `mvn test -Dtest=Launcher` opens
 * the activity that the manifest names for the launcher, in landscape, lets its tick loop run a
 * moment and writes what the screen shows to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class Launcher {

    /** Opens the activity that the manifest names for the launcher, as the launcher does. */
    static Activity launch() throws ClassNotFoundException {
        // Robolectric plays no sound: it needs each sound's length to give MediaPlayer.create a player.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        // The application's package manager reads the merged manifest, so the launch intent names
        // the activity that has MAIN and LAUNCHER. If no activity has them, launch is null and
        // getComponent throws.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity.
        Class<? extends Activity> main =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible. Passing the intent means getIntent() returns the launch intent.
        return Robolectric.buildActivity(main, launch).setup().get();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        // Running tasks due within one second covers about ten of the activity's 100 ms ticks, so
        // the background has already moved past its first frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        // The size comes from the laid-out decor view. A width or height of zero would make
        // createBitmap throw. NATIVE graphics mode is what makes draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, so under Maven this is the module's
        // target folder, which must already exist.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
