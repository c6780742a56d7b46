// Stand-in for the Google Mobile Ads SDK's AdView: a view of its ad size that keeps its ad unit id and
// shows a loaded ad as a plain grey box.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The ad arrives later on the main thread. */
    public void loadAd(AdRequest request) {
        // Nothing is fetched and no listener is told, where the SDK requests an ad that may fail.
        post(() -> setBackgroundColor(0xFFDDDDDD));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A banner takes its ad size in dp, as the real view does once an ad is loaded.
        float density = getResources().getDisplayMetrics().density;
        int width = adSize == null ? 0 : Math.round(adSize.getWidth() * density);
        int height = adSize == null ? 0 : Math.round(adSize.getHeight() * density);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }
}
