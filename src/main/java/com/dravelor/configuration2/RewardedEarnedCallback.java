/*
 * Moves the swap file to the "swap_path" extra of the intent held by RewardedLoadCallback, but
 * only once the user has earned the reward of the rewarded ad that callback showed.
 */
package com.dravelor.configuration2;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;

public class RewardedEarnedCallback extends RewardedAdCallback {
   public final RewardedLoadCallback loadCallback;
   
   public RewardedEarnedCallback(RewardedLoadCallback rewardedLoadCallback) {
      super();
      loadCallback = rewardedLoadCallback;
   }
   
   
   @Override
   public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
      Activity_Main.startChangeSwap(loadCallback.activity,
                                    loadCallback.intent.getStringExtra("swap_path"));
   }
}
