/*
 * Covers the splash screen and the app-open ad that ArtApplication's adManager holds. The tests
 * check that a loaded ad is shown before main opens, that main opens straight away when no ad is
 * ready, and that the ad shows again when the app returns from the background.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTest {

    @Test
    public void splashShowsTheLoadedAdThenOpensMain() {
        // The first start asks for an app-open ad; it loads before the splash's 500 ms are up.
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        idle();
        assertTrue(app().adManager.isAdAvailable());
        // The ad is being shown, so main has not been started yet.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        waitFor(() -> splash.get().isFinishing());
        // The splash finishes with the ad dismissed, and main is started next.
        assertFalse(app().adManager.isShowingAd);
        next(splash.get(), SunArtMainActivity.class);
    }

    @Test
    public void splashWithoutAdOpensMainAtOnce() {
        // With isLoading set, no ad arrives during the splash, as the null appOpenAd below
        // confirms.
        app().adManager.isLoading = true; // a load is in flight and none is ready
        ActivityController<WelcomeActivity> splash = Robolectric.buildActivity(WelcomeActivity.class).setup();
        waitFor(() -> splash.get().isFinishing());
        assertNull(app().adManager.appOpenAd);
        next(splash.get(), SunArtMainActivity.class);
    }

    @Test
    public void returnFromBackgroundShowsTheAppOpenAd() {
        ActivityController<CreateActivity> screen = Robolectric.buildActivity(CreateActivity.class).setup();
        waitFor(() -> app().adManager.isAdAvailable());
        // Stopping the only started screen brings startedCount to 0 and marks the app as in the
        // background.
        screen.pause().stop();
        assertEquals(0, app().startedCount);
        assertTrue(app().wasInBackground);
        // Starting again while an ad is ready shows it at once.
        screen.start();
        assertTrue(app().adManager.isShowingAd);
        // Waits for the ad to be dismissed before the test ends.
        waitFor(() -> !app().adManager.isShowingAd);
    }
}
