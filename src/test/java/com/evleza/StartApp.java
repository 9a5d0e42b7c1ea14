/*
 * Launches the app the way a tap on its icon would, with BackendServer running, and saves a PNG of
 * the screen the launcher activity draws. The launch intent comes from the package manager, its
 * component class is loaded by name, and Robolectric builds and sets up that activity. The main
 * looper is then idled so queued work can run, and the decor view is drawn into a bitmap. The
 * server is stopped in finally, so a failed launch or write does not leave it running.
 */
package com.evleza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import backend.BackendServer;

/**
 * Starts the app as a user would: the backend stand-in, then the LAUNCHER activity under
 * Robolectric, and writes a picture of the screen it shows to target/screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.evleza");
            // getLaunchIntentForPackage returns null when the package has no launcher entry, and
            // that makes this line throw a NullPointerException.
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            View screen = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
            shadowOf(Looper.getMainLooper()).idle();
            // The bitmap takes the size of the decor view after setup and idling; the NATIVE
            // graphics mode on the class makes the draw produce real pixels.
            Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(picture));
            // The build.dir system property chooses the output folder and defaults to target,
            // while the message printed below always names target.
            try (FileOutputStream out = new FileOutputStream(System.getProperty("build.dir", "target") + "/screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Started " + launcher.getName() + "; its screen is in target/screen.png");
        } finally {
            server.stop();
        }
    }
}
