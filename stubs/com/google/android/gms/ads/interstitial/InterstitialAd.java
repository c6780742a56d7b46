// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load completes later on the main
// thread with an ad; showing it is FullScreenAd's.
package com.google.android.gms.ads.interstitial;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenAd;

public class InterstitialAd extends FullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        // Always succeeds, ignoring the unit id, where the SDK may fail.
        handler.post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }
}
