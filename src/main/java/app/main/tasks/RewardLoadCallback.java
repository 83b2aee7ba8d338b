/*
 * Handles the outcome of loading a rewarded ad for the main activity, and each outcome first
 * dismisses the activity's progress dialog. A failed load starts a SwapCreateTask on a new thread.
 * A loaded ad is shown, and the swap is created only when the user earns the reward.
 */
package app.main.tasks;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.dravelor.configuration2.Activity_Main;
import com.dravelor.configuration2.SwapCreateTask;

public class RewardLoadCallback extends RewardedAdLoadCallback
{

    public final Activity_Main activity;

    public RewardLoadCallback(Activity_Main activity)
    {

        this.activity = activity;
    }

    @Override
    public void onRewardedAdFailedToLoad(LoadAdError loadAdError)
    {

        super.onRewardedAdFailedToLoad(loadAdError);

        // Dismiss
        activity.progressDialog.dismiss();

        // Resume task
        new Thread(new SwapCreateTask(activity)).start();
    }

    @Override
    public void onRewardedAdLoaded()
    {

        super.onRewardedAdLoaded();

        // Dismiss
        activity.progressDialog.dismiss();

        // Shows the ad held in the activity's rewardedAd field, so that field must already hold
        // the ad this callback was loading.
        activity.rewardedAd.show(activity, new RewardedAdCallback()
        {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem)
            {

                // Run task
                activity.createSwap();
            }
        });

    }
}
