/*
 * Application singleton that keeps app-wide state and tries to show an app open ad each time the
 * app returns from the background. onCreate stores the instance, fetches the helper, registers
 * itself for activity lifecycle callbacks, starts the mobile ads SDK and builds the ad manager, so
 * those fields are null until it has run. The started-activity counter drives the background flag.
 * A stop that brings the count to zero marks the app as backgrounded and records the time. The
 * next start clears the flag and asks AppOpenAdManager to show a ready ad, or to load one if none
 * is ready. It also holds shared view and language settings and an interstitial ad slot filled by
 * loadInterstitialAd.
 */
package com.galravia.art;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;

import unnamed.AppHelper;
import unnamed.AppHelperProvider;

public class ArtApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in onCreate, so getInstance returns null until the application object has been created.
     */
    public static ArtApplication instance = null;

    public  boolean firstLaunch = true;
    /**
     * Static, filled from AppHelperProvider in onCreate and returned by getAppHelper.
     */
    public static AppHelper appHelper = null;
    public Purchase purchase = null;

    /**
     * Rises by one on each activity start and falls by one on each stop, so it is 0 while no
     * activity is started.
     */
    public int startedCount = 0;
    /**
     * Starts true so the very first activity start of the process is treated as a return from the
     * background and reaches the ad manager.
     */
    public boolean wasInBackground = true;
    /**
     * Wall-clock milliseconds at which the started count last fell to zero; it stays 0 until the
     * first such stop.
     */
    public long stoppedTime = 0;

    /**
     * Grows in onActivityCreated and shrinks in onActivityDestroyed, so it lists the activities
     * that are created and not yet destroyed.
     */
    public ArrayList<Activity> activities = new ArrayList<>();

    public int zoomLevel = 1;
    public int columnCount = 1;
    public int sortMode = 1;
    public int pageIndex = 1;
    public int spanCount = 1;

    /**
     * Built in onCreate; onActivityStarted calls it without a null check.
     */
    public AppOpenAdManager adManager;

    /**
     * Null until an interstitial load succeeds, and set back to null when a load fails.
     */
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appHelper = AppHelperProvider.getInstance().getAppHelper();
        this.registerActivityLifecycleCallbacks(this);
        // The completion listener is empty, so no ad request in this class waits for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });
        adManager = new AppOpenAdManager();
    }

    public int loadCount = 1;

    public static ArtApplication getInstance()
    {
        return instance;
    }

    public AppOpenAdManager getAdManager() {
        return adManager;
    }

    public String languageCode = "en";

    public String languageName = "English";

    public String defaultLanguageCode = "en";

    public String defaultLanguageName = "English";

    public ArrayList<SunLanguage> languages = new ArrayList<SunLanguage>();

    public String getInterstitialAdUnitId() {
        return "YOUR_INTERSTITIAL_AD_UNIT_ID";
    }

    public AppHelper getAppHelper() {
        return appHelper;
    }

    /**
     * Asynchronous: the result lands in interstitialAd from the callback, not on return. Unlike
     * AppOpenAdManager.loadAd there is no in-progress check, so whichever callback arrives last
     * decides the field.
     */
    public void loadInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getInterstitialAdUnitId(), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("TAG", loadAdError.toString());
                interstitialAd = null;
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Paired with the removal in onActivityDestroyed so the list holds only live activities.
        activities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Counted before the background check so the counter stays correct whether or not an ad is
        // triggered.
        startedCount++;
        // Only the first start after the count reached zero gets past here; later starts while in
        // the foreground skip the ad.
        if (wasInBackground)
        {
            wasInBackground = false;
            // Integer division truncates to whole minutes, e.g. 330000 ms away gives 5. On the
            // first launch stoppedTime is 0, so this is minutes since the epoch.
            long minute = (System.currentTimeMillis() - stoppedTime) / 60000;
            if (minute >= 4)
            {
                // The time spent in the background is checked, but the ad below is shown either way.
            }
            // Either shows a loaded ad over this activity or starts a load that can only be shown
            // on a later return.
            adManager.showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        // On a normal switch the new activity starts before the old one stops, so the count goes 1
        // → 2 → 1 and never hits zero. Only leaving the app does.
        startedCount--;
        // <= 0 rather than == 0 also catches the count going negative, which would happen if a
        // stop arrived without a matching start.
        if(startedCount <= 0)
        {
            wasInBackground=true;
            stoppedTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removes the destroyed activity so the list does not keep it alive.
        activities.remove(activity);
    }

    /**
     * Holds at most one loaded app open ad. isLoading keeps a second request from starting while
     * one is pending, and isShowingAd keeps a second show from starting while one is on screen.
     */
    public class AppOpenAdManager {

        public AppOpenAd appOpenAd = null;
        public boolean isLoading = false;

        public boolean isShowingAd = false;

        public final String getAdUnitId() {
            return "YOUR_APP_OPEN_AD_UNIT_ID";
        }

        /** Check if ad exists and can be shown. */
        public boolean isAdAvailable() {
            return appOpenAd != null;
        }

        /**
         * Load an ad.
         *
         * @param context the context of the activity that loads the ad
         */
        public void loadAd(Context context) {
            // Do not load ad if there is an unused ad or one is already loading.
            if (isLoading || isAdAvailable()) {
                return;
            }

            // Set before the asynchronous load so repeated calls return early until one of the
            // callbacks clears it.
            isLoading = true;
            AdRequest request = new AdRequest.Builder().build();
            // Requests a portrait-oriented app open ad using the context passed in, which
            // showAdIfAvailable supplies as the current activity.
            AppOpenAd.load(
                    context, getAdUnitId(), request,
                    AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAdLoaded(AppOpenAd ad) {
                            Log.d("AppOpenAdManager", "Ad was loaded.");
                            // The loaded ad is only stored; it is shown by a later
                            // showAdIfAvailable call, not here.
                            appOpenAd = ad;
                            isLoading = false;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d("AppOpenAdManager", loadAdError.getMessage());
                            // appOpenAd stays null on failure, so the next showAdIfAvailable call
                            // starts a fresh load.
                            isLoading = false;
                        }
                    });
        }

        /**
         * Show the ad if one isn't already showing.
         *
         * @param activity the activity that shows the app open ad
         */
        public void showAdIfAvailable(final Activity activity) {
            // Only show ad if there is not already an app open ad currently showing
            // and an ad is available.
            if (isShowingAd) {
                Log.d("AppOpenAdManager", "The app open ad is already showing.");
                return;
            }

            // If the app open ad is not available yet, load the ad.
            if (!isAdAvailable()) {
                Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
                // The load is asynchronous, so nothing is shown on this return from the background
                // even if it succeeds quickly.
                loadAd(activity);
                return;
            }

            // The callback is attached before show so both dismissal and show failure reset the
            // state and queue the next load.
            appOpenAd.setFullScreenContentCallback(
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            // Called when fullscreen content is dismissed.
                            // Set the reference to null so isAdAvailable() returns false.
                            Log.d("AppOpenAdManager", "Ad dismissed fullscreen content.");
                            appOpenAd = null;
                            isShowingAd = false;

                            // Start loading a new ad.
                            loadAd(activity);
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            Log.d("AppOpenAdManager", adError.getMessage());
                            // The failure path mirrors dismissal, so a failed show does not leave
                            // isShowingAd stuck at true.
                            appOpenAd = null;
                            isShowingAd = false;

                            loadAd(activity);
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when fullscreen content is shown.
                            Log.d("AppOpenAdManager", "Ad showed fullscreen content.");
                        }
                    });
            // Set before show and cleared only in the dismiss or failure callbacks, which blocks
            // overlapping shows.
            isShowingAd = true;
            appOpenAd.show(activity);
        }
    }
}
