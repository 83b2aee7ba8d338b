// Stand-in for the mobile ads SDK: rewarded ad that grants its reward as soon as it is shown.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public class RewardedAd {
    private final String adUnitId;
    private boolean loaded;

    public RewardedAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Answers on the main looper: onRewardedAdLoaded, or a failure when MobileAds.failLoads is set. */
    public void loadAd(AdRequest request, final RewardedAdLoadCallback callback) {
        final boolean fail = MobileAds.failLoads;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = !fail;
            if (fail) callback.onRewardedAdFailedToLoad(new LoadAdError(3, "No ad to show (" + adUnitId + ")"));
            else callback.onRewardedAdLoaded();
        });
    }

    /** A loaded ad is used up and grants its reward at once; before a load nothing happens. */
    public void show(Activity activity, RewardedAdCallback callback) {
        if (!loaded) return;
        loaded = false;
        // The SDK's RewardedAd also calls onRewardedAdOpened and onRewardedAdClosed around the
        // reward, but here only the reward callback runs.
        callback.onUserEarnedReward(new RewardItem("reward", 1));
    }
}
