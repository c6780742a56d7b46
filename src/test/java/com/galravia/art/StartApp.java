/*
 * Runs the app as a launch would: it resolves the launcher activity from the manifest, waits for
 * the splash screen to finish and for the main screen's chat fragment to resume. It then draws the
 * whole window into a PNG under target and prints the file's path. Native graphics mode on the
 * class makes the drawing produce real pixels.
 */
package com.galravia.art;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The start command: launcher activity from the manifest, splash, main screen on the chat tab, screenshot. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws IOException {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // The splash screen finishes on its own, so the test waits for that before asking which
        // screen it started.
        waitFor(() -> splash.get().isFinishing());
        SunArtMainActivity main = next(splash.get(), SunArtMainActivity.class);
        waitFor(() -> main.chatFragment.isResumed());
        idle();
        View decor = main.getWindow().getDecorView();
        // The decor view's size comes from its layout, and Bitmap.createBitmap throws if either
        // side is zero.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 is ignored; if compress returns false,
            // the test fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.out.println("Screenshot: " + png);
    }
}
