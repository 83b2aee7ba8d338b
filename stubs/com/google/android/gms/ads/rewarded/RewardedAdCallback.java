// Stand-in for the mobile ads SDK: told when the user earns a rewarded ad's reward.
package com.google.android.gms.ads.rewarded;

public abstract class RewardedAdCallback {
    public abstract void onUserEarnedReward(RewardItem rewardItem);
}
