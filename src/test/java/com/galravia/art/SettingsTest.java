/*
 * Checks the two ways into chat history and the subscription screen, and how a purchase reported
 * by the billing client changes the app state, the paywall dialog and the subscription text. Both
 * routes, the settings screen and the main screen's fourth tab, go through the same helper. The
 * subscription text is read from a freshly built SubActivity each time.
 */
package com.galravia.art;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

public class SettingsTest extends AppTest {

    /** The settings rows of screen open the history list and the subscription screen. */
    static void reachHistoryAndSubscription(Activity screen) {
        screen.findViewById(R.id.tv_chat_history).performClick();
        next(screen, ChatHistoryListActivity.class);
        screen.findViewById(R.id.tv_subscription).performClick();
        next(screen, SubActivity.class);
    }

    @Test
    public void settingTabAndSettingScreenReachHistoryAndSubscription() {
        SunArtMainActivity main = Robolectric.buildActivity(SunArtMainActivity.class).setup().get();
        main.findViewById(R.id.iv_setting).performClick();
        // The settings icon opens SettingActivity, and that screen's own rows are checked next.
        SettingActivity setting = next(main, SettingActivity.class);
        reachHistoryAndSubscription(setting);
        setting.findViewById(R.id.tv_setting_back).performClick();
        assertTrue(setting.isFinishing());

        // Tab 3 holds the settings fragment, whose rows are in the main screen's view tree, so the
        // helper can find them through main.
        main.bottomNavigation.getChildAt(3).performClick();
        idle();
        reachHistoryAndSubscription(main);
    }

    static String subInfo() {
        // A new SubActivity is built on each call, so the text reflects the app state at that
        // moment rather than when an earlier screen was created.
        SubActivity sub = Robolectric.buildActivity(SubActivity.class).setup().get();
        return ((TextView) sub.findViewById(R.id.tv_info)).getText().toString();
    }

    @Test
    public void unpaidByDefaultThenOwnPurchaseClosesThePaywallAndShowsItsTime() throws Exception {
        SunArtMainActivity main = Robolectric.buildActivity(SunArtMainActivity.class).setup().get();
        idle(); // the billing connects and reports no purchase
        // Before any purchase, firstLaunch is false and no purchase is stored.
        assertFalse(app().firstLaunch);
        assertNull(app().purchase);
        assertEquals("No subscription yet", subInfo());

        main.findViewById(R.id.iv_pro).performClick();
        assertSame(main.mainDialog, ShadowDialog.getLatestDialog());
        assertTrue(main.mainDialog.isShowing());
        // A purchaseState of 0 is not the pending value 4, so the purchase counts as bought.
        // setTestPurchase only posts the report to connected clients, which is why idle() follows.
        BillingClient.setTestPurchase(new Purchase("{\"productId\":\"art_year_1_free\",\"purchaseTime\":1700000000000,\"purchaseState\":0}", "sig"));
        idle();
        assertFalse(main.mainDialog.isShowing());
        assertTrue(app().firstLaunch);
        // The expected text is the sub_txt string followed by the purchase time, formatted with
        // the same pattern in the default time zone, so it matches wherever the test runs.
        assertEquals(main.getString(R.string.sub_txt) + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(1700000000000L), subInfo());
    }
}
