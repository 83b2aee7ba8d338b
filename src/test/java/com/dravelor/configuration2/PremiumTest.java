/*
 * Tests premium through Activity_Main and Activity_ChangeSwapPath, with products and purchases put
 * into d_2 before start. Unpaid users get the buy flow from the button, from the size slider past
 * 512 MB, from a too-large create and from a change of location; restored purchases turn on
 * premium, hide the ads and allow the larger swap and the move. The change screen's answer is
 * handed to Activity_Main.onActivityResult by hand, as the activity result would be.
 */
package com.dravelor.configuration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.android.billingclient.api.ProxyBillingActivity;

import d.b.a.a.d_2;
import d.b.a.a.j;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The premium upgrade: price, buy flow, the limits an unpaid user meets, and a restored purchase. */
public class PremiumTest extends AppTest {

    static void storeSellsPremium() {
        // A one-time product and a subscription, each with a price; the button shows the one-time
        // price.
        d_2.addProduct("perm_premium", "inapp", "$4.99");
        d_2.addProduct("premium", "subs", "$1.99");
    }

    static void assertBuyFlowStarted(Activity_Main main) {
        // The buy flow opens ProxyBillingActivity with a BUY_INTENT extra; starting it buys
        // nothing, so isPremium stays false.
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(ProxyBillingActivity.class.getName(), buy.getComponent().getClassName());
        assertTrue(buy.hasExtra("BUY_INTENT"));
        assertFalse(main.isPremium);
    }

    @Test
    public void buy_button_shows_the_price_and_starts_the_buy_flow() {
        storeSellsPremium();
        Activity_Main main = start();
        assertEquals("user@example.com", main.prefs.getAccount());
        waitFor(() -> main.buyPremiumButton.getText().toString().contains("$4.99"));
        assertEquals(View.VISIBLE, main.buyPremiumButton.getVisibility());
        main.buyPremiumButton.performClick();
        assertBuyFlowStarted(main);
    }

    @Test
    public void unpaid_size_over_512_mb_asks_for_premium() {
        storeSellsPremium();
        Activity_Main main = start();
        // Waits until the store price replaces the default button label before the slider is
        // moved.
        waitFor(() -> !main.premiumPrice.equals(main.getString(R.string.buy_premium)));
        main.swapSizeSeekBar.setProgress(600);
        // setProgress does not call onStopTrackingTouch, so the test calls it to run the limit
        // check.
        shadowOf(main.swapSizeSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(main.swapSizeSeekBar);
        // 600 is over the unpaid limit, so the slider is pulled back to 512 and the premium dialog
        // shows.
        assertEquals(512, main.swapSizeSeekBar.getProgress());
        assertEquals(main.getString(R.string.needed_premium), message());
        press(DialogInterface.BUTTON_POSITIVE);
        assertBuyFlowStarted(main);

        // Setting the field skips the slider's check, so create's own check must refuse it.
        main.swapSizeMb = 600;
        main.createButton.performClick();
        assertEquals(main.getString(R.string.needed_premium), message());
        assertFalse(device("data/swapper_file.swap").exists());
    }

    @Test
    public void change_of_location_without_a_volume_is_not_supported() {
        Activity_Main main = start();
        main.localSwapButton.performClick();
        assertEquals(main.getString(R.string.change_swap_path_not_supported), message());
    }

    @Test
    @Config(shadows = WithVolume.class)
    public void change_of_location_tests_the_volume_then_asks_unpaid_users_for_premium() throws Exception {
        Activity_Main main = start();
        // With no_swap written the volume test fails, and the dialog says the change is not
        // supported.
        write("no_swap", "");
        main.localSwapButton.performClick();
        assertEquals(main.getString(R.string.change_swap_path_not_supported), message());

        device("no_swap").delete();
        main.localSwapButton.performClick();
        assertEquals(main.getString(R.string.buy_premium_to_change_storage), message());
        // The volume test leaves neither a test file nor an active test swap behind.
        assertFalse(device(VOLUME + "/swapper_test.swap").exists());
        assertFalse(read("proc/swaps").contains("swapper_test.swap"));
    }

    @Test
    public void restored_purchase_makes_the_app_premium() {
        // A one-time purchase with an order ID; after start it is found, makes the app premium and
        // is consumed.
        d_2.addPurchase("inapp", "doar", "token-1", "GPA.1234", 0, true);
        Activity_Main main = start();
        waitFor(() -> main.isPremium && main.getTitle().toString().contains("Premium"));
        assertEquals("GPA.1234", main.premiumToken);
        assertEquals(View.GONE, main.bannerAd.getVisibility());
        assertEquals(View.GONE, main.buyPremiumButton.getVisibility());
        waitFor(() -> main.billingClient.client.c("inapp").a.isEmpty()); // the consumable is consumed

        main.swapSizeMb = 600;
        main.createButton.performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        waitForMessage(main, R.string.swap_created);
        // 601L << 20 is 630,194,176 bytes: the file is one megabyte more than the 600 asked for.
        assertEquals(601L << 20, device("data/swapper_file.swap").length());
    }

    @Test
    @Config(shadows = WithVolume.class)
    public void premium_moves_the_swap_to_the_volume() throws Exception {
        d_2.addPurchase("subs", "premium", "token-2", "GPA.5678", 0, false);
        Activity_Main main = start();
        waitFor(() -> main.isPremium);
        // A subscription must be acknowledged once the app sees it.
        j purchase = main.billingClient.client.c("subs").a.get(0);
        assertTrue(purchase.c.optBoolean("acknowledged"));
        makeSwap("/data", true);
        main.localSwapButton.performClick();
        // A premium user gets the change screen, started for a result, instead of the premium
        // prompt.
        Intent change = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Activity_ChangeSwapPath.class.getName(), change.getComponent().getClassName());

        Activity_ChangeSwapPath path = launch(Activity_ChangeSwapPath.class, change);
        assertEquals("/data/swapper_file.swap", ((android.widget.TextView) path.findViewById(R.id.textView_local)).getText().toString());
        path.findViewById(R.id.constraintLayout_ExternalStorage).performClick();
        assertTrue(path.isFinishing());
        // Request code 1 with the change screen's own result code and intent.
        main.onActivityResult(1, shadowOf(path).getResultCode(), shadowOf(path).getResultIntent());

        waitFor(() -> main.localSwapText.getText().toString().equals(main.getString(R.string.external_storage)));
        // Armazenamento_Interno false records that the swap now lives on the volume.
        waitFor(() -> !main.prefs.prefs.getBoolean("Armazenamento_Interno", true));
        assertTrue(device(VOLUME + "/swapper_file.swap").exists());
        assertFalse(device("data/swapper_file.swap").exists());
        assertTrue(read("proc/swaps").contains(VOLUME + "/swapper_file.swap"));

        // A false swap_path makes the screen show the volume path as current, and choosing
        // internal answers with /data.
        change.putExtra("swap_path", false);
        path = launch(Activity_ChangeSwapPath.class, change);
        assertEquals(VOLUME + "/swapper_file.swap", ((android.widget.TextView) path.findViewById(R.id.textView_local)).getText().toString());
        path.findViewById(R.id.constraintLayout_InternalStorage).performClick();
        assertEquals("/data", shadowOf(path).getResultIntent().getStringExtra("swap_path"));
    }

    @Test
    public void change_screen_hides_the_volume_when_there_is_none() {
        Activity_ChangeSwapPath path = launch(Activity_ChangeSwapPath.class, new Intent());
        // Without WithVolume there is no second files dir, so the volume option is hidden.
        assertEquals(View.GONE, path.findViewById(R.id.constraintLayout_ExternalStorage).getVisibility());
    }
}
