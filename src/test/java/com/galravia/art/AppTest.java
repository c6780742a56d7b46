/*
 * Base class for the Robolectric tests. Before each test it makes sure one StubServer exists and
 * points the art.api.url property at it; after each test it dismisses shown dialogs and clears the
 * test purchase. Helpers run the main looper so that callbacks posted from network threads reach
 * the views, and next builds the activity that a screen has just started.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.galravia.art.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared set-up: one stub server for the run, the API setting pointed at it, main-looper helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static, so it lives as long as the class does in this sandbox and is started at most once
     * there.
     */
    static StubServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start();
        }
        // Each Robolectric sandbox has its own server and ApiClient; the one running now sets it.
        System.setProperty("art.api.url", server.url());
    }

    @After
    public void clearPurchase() {
        // Activities are never destroyed here, so a paywall left showing would get this purchase.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        BillingClient.setTestPurchase(null);
    }

    static ArtApplication app() {
        return (ArtApplication) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, letting time pass, until cond holds (replies come from other threads). */
    static void waitFor(BooleanSupplier cond) {
        // Ten seconds of wall time; past that the test fails instead of hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // Advances the main looper's clock by 50 ms and runs what falls due, so delayed posts
            // such as timers fire too; the short sleep gives worker threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Runs only what is already due on the main looper, without moving its clock.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that `from` started last, created and resumed as the system would. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Checks the started class first, so a wrong screen fails here with a plain mismatch
        // rather than later.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, resume and visible, built with the
        // started intent so its extras arrive.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
