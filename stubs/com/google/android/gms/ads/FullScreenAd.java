// Stand-in for what the Google Mobile Ads SDK's full-screen ads (AppOpenAd, InterstitialAd) share:
// show reports the ad shown and then dismissed, later on the main thread.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd {
    protected static final Handler handler = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback shown = callback;
        if (shown != null) {
            handler.post(shown::onAdShowedFullScreenContent);
            // Dismissal follows at once here, where the SDK waits until the ad is closed.
            handler.post(shown::onAdDismissedFullScreenContent);
        }
    }
}
