/*
 * Checks SunArtMainActivity's bottom navigation and how it persists the ArtApplication counters.
 * The first test taps each tab and checks which fragment sits in fragmentRoot. The second sets the
 * counters, stops the activity to store them, overwrites them in memory, and checks that a new
 * activity reads the stored values back.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import unnamed.ChatFragment;
import unnamed.SettingFragment;
import unnamed.TasksFragment;
import unnamed.VoiceFragment;

public class MainScreenTest extends AppTest {

    @Test
    public void eachTabShowsItsFragment() {
        SunArtMainActivity main = Robolectric.buildActivity(SunArtMainActivity.class).setup().get();
        idle();
        Class<?>[] shown = {ChatFragment.class, TasksFragment.class, VoiceFragment.class, SettingFragment.class};
        // The order 1, 2, 3, 0 ends on the chat tab, so the check after the loop sees
        // chatFragment; shown is indexed by tab.
        for (int tab : new int[]{1, 2, 3, 0}) {
            main.bottomNavigation.getChildAt(tab).performClick();
            idle();
            Fragment fragment = main.getSupportFragmentManager().findFragmentById(R.id.fragmentRoot);
            assertTrue(shown[tab].isInstance(fragment));
            // The fragment's view must be attached and visible, not just added.
            assertTrue(fragment.getView().isShown());
        }
        assertSame(main.chatFragment, main.getSupportFragmentManager().findFragmentById(R.id.fragmentRoot));
        // Built again, the selection goes to the views now shown.
        main.bottomNavigation.rebuildItems();
        // After the rebuild, tab 0 is selected again as it was before.
        assertTrue(main.bottomNavigation.getChildAt(0).isSelected());
    }

    @Test
    public void countersAreWrittenOnStopAndReadOnCreate() {
        ActivityController<SunArtMainActivity> first = Robolectric.buildActivity(SunArtMainActivity.class).setup();
        ArtApplication app = app();
        // First run: the stored defaults, and the rating dialog is built.
        assertEquals(3, app.zoomLevel);
        assertEquals(2, app.columnCount);
        assertEquals(0, app.pageIndex);
        assertEquals(1, app.sortMode);
        assertNotNull(first.get().ratingDialog);
        app.zoomLevel = 5;
        app.columnCount = 6;
        app.pageIndex = 7;
        app.sortMode = 8;
        // loadCount is set to 0 as well, to see a zero value stored and read back.
        app.loadCount = 0;
        // Stopping is what writes the counters.
        first.pause().stop();
        // Every counter is set to -1, so each value checked below must come from storage.
        app.zoomLevel = app.columnCount = app.pageIndex = app.sortMode = app.loadCount = -1;
        SunArtMainActivity second = Robolectric.buildActivity(SunArtMainActivity.class).setup().get();
        assertEquals(5, app.zoomLevel);
        assertEquals(6, app.columnCount);
        assertEquals(7, app.pageIndex);
        assertEquals(8, app.sortMode);
        assertEquals(0, app.loadCount);
        // No rating dialog is built after the first run.
        assertNull(second.ratingDialog);
    }
}
