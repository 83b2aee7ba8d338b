/*
 * Tests ads around Activity_Main: a rewarded ad shown before an unpaid create or move, the banner,
 * and the interstitial on delete. With MobileAds.failLoads set the ad fails, and the create must
 * still go ahead.
 */
package com.dravelor.configuration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.time.Duration;

/** Banner, interstitial, and the rewarded ad before an unpaid user's create or move. */
public class AdsTest extends AppTest {

    @Test
    public void failed_rewarded_ad_still_creates_the_swap() {
        Activity_Main main = start();
        // Set after start, so only the rewarded ad's load fails.
        MobileAds.failLoads = true;
        main.createButton.performClick();
        press(android.content.DialogInterface.BUTTON_POSITIVE);
        waitForMessage(main, R.string.swap_created);
        // The loading dialog shows that the ad was tried before the create ran.
        assertTrue(shown(main.getString(R.string.loading_ad)));
        assertTrue(device("data/swapper_file.swap").exists());
    }

    @Test
    @Config(shadows = WithVolume.class)
    public void chosen_location_moves_the_swap_after_the_rewarded_ad() throws Exception {
        Activity_Main main = start();
        makeSwap("/data", true);
        // Request code 1 with a swap_path extra is the change screen's answer choosing the volume.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("swap_path", VOLUME));
        waitFor(() -> main.localSwapText.getText().toString().equals(main.getString(R.string.external_storage)));
        assertTrue(shown(main.getString(R.string.loading_ad)));
        waitFor(() -> device(VOLUME + "/swapper_file.swap").exists());
        assertTrue(read("proc/swaps").contains(VOLUME + "/swapper_file.swap"));
    }

    @Test
    public void move_to_an_app_folder_on_the_volume_is_saved_as_external() throws Exception {
        Activity_Main main = start();
        makeSwap("/data", true);
        // An app-specific folder inside the volume still counts as external storage.
        String folder = VOLUME + "/Android/data/files";
        device(folder).mkdirs();
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("swap_path", folder));
        // Waiting for the key means waiting for the move to save where the swap lives.
        waitFor(() -> main.prefs.prefs.contains("Armazenamento_Interno"));
        assertTrue(device(folder + "/swapper_file.swap").exists());
        assertFalse(main.prefs.prefs.getBoolean("Armazenamento_Interno", true));
    }

    @Test
    public void banner_shows_and_deleting_shows_the_interstitial() {
        Activity_Main main = start();
        assertEquals(View.VISIBLE, main.bannerAd.getVisibility());
        assertTrue(main.interstitialAd.isLoaded());
        MobileAds.failLoads = true; // the reload after it closes fails, so a shown interstitial stays unloaded
        main.onDeleteClick(null);
        // Five seconds of main-looper time let the interstitial show, close and try its reload.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(main.interstitialAd.isLoaded());
    }
}
