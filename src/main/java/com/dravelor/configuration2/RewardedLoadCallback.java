/*
 * Handles the load result of the rewarded ad shown before moving the swap file. Either way the
 * progress dialog from onActivityResult is dismissed; a failed load moves the swap at once, and a
 * loaded ad is shown with a RewardedEarnedCallback that moves it only after the reward.
 */
package com.dravelor.configuration2;

import android.content.Intent;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.main.tasks.SwapMoveTask;

public class RewardedLoadCallback extends RewardedAdLoadCallback {
   public final Activity_Main activity;
   public final Intent intent;
   
   public RewardedLoadCallback(Activity_Main act, Intent it) {
      super();
      activity = act;
      intent = it;
   }
   
   @Override
   public void onRewardedAdFailedToLoad(LoadAdError loadAdError) {
      super.onRewardedAdFailedToLoad(loadAdError);
      activity.progressDialog.dismiss();
      String newSwapPath = intent.getStringExtra("swap_path");
      new Thread(new SwapMoveTask(activity, newSwapPath)).start();
   }
   
   @Override
   public void onRewardedAdLoaded() {
      super.onRewardedAdLoaded();
      activity.progressDialog.dismiss();
      activity.rewardedAd.show(activity, new RewardedEarnedCallback(this));
   }
}
