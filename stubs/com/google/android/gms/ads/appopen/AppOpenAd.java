// Stand-in for the Google Mobile Ads SDK's AppOpenAd: a load completes later on the main thread
// with an ad; show reports the ad shown and then dismissed.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class AppOpenAd {
    public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    private AppOpenAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, int orientation, AppOpenAdLoadCallback loadCallback) {
        handler.post(() -> loadCallback.onAdLoaded(new AppOpenAd()));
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

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd appOpenAd) {
        }

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }
    }
}
