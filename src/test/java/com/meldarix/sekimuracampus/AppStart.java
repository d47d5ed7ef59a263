/*
 * Launches the app from its launcher entry under Robolectric with the campus server running,
 * follows the splash to the screen it starts, and saves a PNG of that screen. Launcher activity,
 * splash and the following screen all come from the manifest and from the intents the app starts,
 * so nothing here names a screen class.
 */
package com.meldarix.sekimuracampus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import campusserver.CampusServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command (not part of the test run): starts the campus server replacement,
 * points the proxy setting at it, launches the app the way the launcher does, lets the 2 s splash
 * pass, prints which screen came up and saves it as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        CampusServer server = CampusServer.start();
        try {
            // The manifest's launcher intent names the first activity; Class.forName loads it and
            // asSubclass throws if that class is not an Activity.
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity splash = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            // Moves the shadow clock on 2 s so the splash's delayed start runs; the next line
            // needs that started intent to be there.
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Fifty rounds of idling plus 20 ms real sleeps give about 1 s of wall time, so
            // answers from worker threads reach the main looper and get handled before the
            // capture.
            for (int i = 0; i < 50; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }
            System.out.println("Screen shown: " + screen.getClass().getName());
            View decor = screen.getWindow().getDecorView();
            // With w360dp-h640dp-xhdpi (2 px per dp), the laid-out decor view is 720 by 1280 px.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist or the stream fails to open.
            File png = new File("target/start-screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved: " + png.getAbsolutePath());
        } finally {
            // Runs even when the launch or the capture throws, so the server is always shut down.
            server.stop();
        }
    }
}
