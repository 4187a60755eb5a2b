package com.fendefen.formation;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import backend.BackendServer;
import com.fendefen.formation.activities.MainActivity;
import com.microsoft.appcenter.AppCenter;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Android's part, played by Robolectric: starts the back-end stand-in, points the app at it and
 * launches MainActivity as the launcher would, then saves what the screen shows.
 * Run: mvn -B test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {
    /** Android gives every process a default handler for uncaught exceptions; a JVM has none. */
    @BeforeClass
    public static void defaultExceptionHandler() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
    }

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, and url() gives the address actually used.
        BackendServer server = BackendServer.start(0);
        // Must be set before MainActivity starts.
        System.setProperty("formation.backend", server.url());
        // Keeps AppCenter from making network requests during the test.
        AppCenter.setNetworkRequestsAllowed(false);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The size is read after setup() has laid the screen out. A width or height of 0 would
        // make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, which is the project folder under mvn.
        File file = new File("target/screenshot.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 makes no difference.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + activity.getClass().getSimpleName() + ": " + file);
    }
}
