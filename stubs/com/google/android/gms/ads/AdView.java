// Stand-in for the mobile ads SDK: banner view that just shows a small "Ad" text.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Unlike the SDK's AdView, a ViewGroup that needs an ad size and ad unit id set before loadAd,
 * this is a TextView that needs neither.
 */
public class AdView extends TextView {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Ad");
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper: onAdLoaded, or onAdFailedToLoad when MobileAds.failLoads is set. */
    public void loadAd(AdRequest request) {
        final boolean fail = MobileAds.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (fail) listener.onAdFailedToLoad(3);
            else listener.onAdLoaded();
        });
    }

    // The banner never refreshes on its own, so there is nothing to pause or resume.
    public void pause() {
    }

    public void resume() {
    }
}
