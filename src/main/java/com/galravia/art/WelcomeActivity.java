/*
 * Splash screen that waits 500 ms through a main-thread Handler message, then either shows the
 * application's app-open ad or goes straight to SunArtMainActivity. When an ad is shown, the main
 * screen opens only from the ad callback, after the ad is dismissed or fails to show. In both
 * cases the used ad is cleared and a new load is requested. With no ad ready, a load is started
 * and the main screen opens at once.
 */
package com.galravia.art;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import unnamed.DialogLayoutUtils;

public class WelcomeActivity extends BaseActivity {

    public Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_welcome);

        DialogLayoutUtils.setStatusBarTransparent(this);
        DialogLayoutUtils.setDarkStatusBar(this);

        // Bound to the main looper so the message, and the ad and activity calls it triggers, run
        // on the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1) {
                    if (ArtApplication.getInstance().getAdManager().isAdAvailable()) {
                        // Set before show so that dismissal or failure, each of which leads to
                        // openMainActivity, reaches this callback.
                        ArtApplication.getInstance().getAdManager().appOpenAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        Log.d("LOG_TAG", "Ad dismissed fullscreen content.");
                                        ArtApplication.getInstance().getAdManager().appOpenAd = null;
                                        ArtApplication.getInstance().getAdManager().loadAd(WelcomeActivity.this);

                                        openMainActivity();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        Log.d("LOG_TAG", adError.getMessage());
                                        ArtApplication.getInstance().getAdManager().appOpenAd = null;
                                        ArtApplication.getInstance().getAdManager().loadAd(WelcomeActivity.this);

                                        openMainActivity();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        Log.d("LOG_TAG", "Ad showed fullscreen content.");
                                    }
                                });
                        ArtApplication.getInstance().getAdManager().appOpenAd.show(WelcomeActivity.this);
                    }  else {
                        ArtApplication.getInstance().getAdManager().loadAd(WelcomeActivity.this);

                        openMainActivity();
                    }
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 500);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A splash closed within the 500 ms must not open the main screen or show an ad.
        handler.removeMessages(1);
    }

    /**
     * finish() removes the splash from the back stack, so Back from the main screen does not
     * return here.
     */
    public final void openMainActivity() {
        Intent in = new Intent(WelcomeActivity.this, SunArtMainActivity.class);
        startActivity(in);
        finish();
    }
}
