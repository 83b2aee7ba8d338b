// Stand-in for the mobile ads SDK: full-screen ad that closes as soon as it is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // The unit id only matters to a real ad network.
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers on the main looper: onAdLoaded, or onAdFailedToLoad when MobileAds.failLoads is set. */
    public void loadAd(AdRequest request) {
        final boolean fail = MobileAds.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !fail;
            if (listener == null) return;
            if (fail) listener.onAdFailedToLoad(3);
            else listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad is used up and closes at once (onAdClosed); otherwise nothing happens. */
    public void show() {
        if (!loaded) return;
        loaded = false;
        // No onAdOpened call comes first here, unlike the SDK's InterstitialAd, which reports the
        // ad opening before it reports the close.
        if (listener != null) listener.onAdClosed();
    }
}
