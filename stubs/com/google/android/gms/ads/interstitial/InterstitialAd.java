// Stand-in for the Google Mobile Ads SDK's InterstitialAd: a load completes later on the main
// thread with an ad; show reports the ad shown and then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        handler.post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback shown = callback;
        if (shown != null) {
            handler.post(shown::onAdShowedFullScreenContent);
            handler.post(shown::onAdDismissedFullScreenContent);
        }
    }
}
