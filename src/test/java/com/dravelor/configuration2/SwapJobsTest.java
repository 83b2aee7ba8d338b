/*
 * Tests swap jobs against the device folder, where proc/swaps, proc/sys/vm/swappiness and the swap
 * files are read and written by the app's root commands. Each test starts the app, acts through
 * buttons, sliders or direct calls such as createSwap and deleteSwap, then waits on the dialog
 * message or screen text before checking the files.
 */
package com.dravelor.configuration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.Config;

import app.main.tasks.util.NetworkUtils;

/** Swap status, create, delete, swappiness and start on boot, on the device stand-in. */
public class SwapJobsTest extends AppTest {

    @Test
    public void status_shows_proc_swaps_in_mb() throws Exception {
        // Sizes in proc/swaps are in KiB: 262140 / 1024 gives 255 when whole megabytes are kept,
        // 102400 gives 100, and 255 - 100 leaves 155 free.
        write("proc/swaps", "Filename\t\t\t\tType\t\tSize\tUsed\tPriority\n"
                + "/data/swapper_file.swap                 file\t\t262140\t102400\t32767\n");
        Activity_Main main = start();
        waitFor(() -> main.totalSwapText.getText().toString().endsWith(" 255 MB"));
        assertEquals(main.getString(R.string.status_used) + " 100 MB", main.usedSwapText.getText().toString());
        assertEquals(main.getString(R.string.status_free) + " 155 MB", main.freeSwapText.getText().toString());
        assertEquals(255, main.usageProgressBar.getMax());
        assertEquals(100, main.usageProgressBar.getProgress());
    }

    @Test
    public void status_updates_stop_when_the_screen_is_recreated() throws Exception {
        Activity_Main old = start();
        // The controller is read from the shadow so that the instance made by recreate can be
        // reached.
        ActivityController<Activity_Main> controller = ReflectionHelpers.getField(shadowOf(old), "controller");
        old.recreate(); // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        Activity_Main main = controller.get();
        started.add(main);
        // Lets any round the old screen's updater had started finish before the swap appears.
        Thread.sleep(1500); // the old updater's round under way ends
        write("proc/swaps", "Filename\t\t\t\tType\t\tSize\tUsed\tPriority\n"
                + "/data/swapper_file.swap                 file\t\t262140\t102400\t32767\n");
        waitFor(() -> main.totalSwapText.getText().toString().endsWith(" 255 MB"));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        // The old screen still shows 0 MB, so its updater stopped after recreate and did not pick
        // up the new swap.
        assertTrue(old.totalSwapText.getText().toString().endsWith(" 0 MB"));
    }

    @Test
    public void create_swap_after_the_rewarded_ad() throws Exception {
        Activity_Main main = start();
        // Set directly; creating reads the sliders' values, 100 MB at swappiness 70.
        main.swapSizeSeekBar.setProgress(100);
        main.swappinessSeekBar.setProgress(70);
        main.createButton.performClick();
        // The confirmation quotes the size taken from the slider.
        assertEquals("Create a swap of 100 MB?", message());
        press(DialogInterface.BUTTON_POSITIVE);
        waitForMessage(main, R.string.swap_created);
        assertTrue(shown(main.getString(R.string.loading_ad)));

        // 101L << 20 is 105,906,176 bytes, one megabyte over the 100 asked for.
        assertEquals(101L << 20, device("data/swapper_file.swap").length());
        assertTrue(read("proc/swaps").contains("/data/swapper_file.swap"));
        assertEquals("70", read("proc/sys/vm/swappiness").trim());
        // The saved size decodes to the created size with the model as key.
        assertEquals("100", NetworkUtils.decodeWithKey(main.prefs.prefs.getString("MB_C", ""), main.prefs.model));
        waitFor(() -> main.totalSwapText.getText().toString().endsWith(" 100 MB"));
    }

    @Test
    public void create_swap_without_space_says_so() throws Exception {
        // 10240 KiB free, 10 MB, is too little, so create stops with the no-space message and
        // leaves no file.
        write("data_free_kb", "10240");
        Activity_Main main = start();
        main.createSwap();
        waitForMessage(main, R.string.error_on_create_swap_no_space);
        assertFalse(read("proc/swaps").contains("swapper_file.swap"));
        assertFalse(device("data/swapper_file.swap").exists());
    }

    @Test
    @Config(shadows = WithVolume.class)
    public void create_swap_errors_by_place() throws Exception {
        Activity_Main main = start();
        // With no_swap, a create on internal storage fails with the generic error and one on the
        // volume with the path-not-supported error.
        write("no_swap", "");
        main.createSwap();
        waitForMessage(main, R.string.error_on_create_swap_generic);
        main.useInternalStorage = false;
        main.createSwap();
        waitForMessage(main, R.string.error_on_create_swap_path_not_supported);
        assertFalse(device(VOLUME + "/swapper_file.swap").exists());
    }

    @Test
    @Config(shadows = WithVolume.class)
    public void delete_finds_the_swap_on_the_volume() throws Exception {
        Activity_Main main = start();
        // The swap is on the volume, so deleteSwap must look there as well as in /data.
        makeSwap(VOLUME, true);
        main.deleteSwap();
        waitForMessage(main, R.string.swap_deleted);
        assertFalse(device(VOLUME + "/swapper_file.swap").exists());
    }

    @Test
    public void delete_swap_then_none_is_found() throws Exception {
        Activity_Main main = start();
        makeSwap("/data", true);
        main.deleteButton.performClick();
        assertEquals(main.getString(R.string.delete_swap_confirmation), message());
        press(DialogInterface.BUTTON_POSITIVE);
        waitForMessage(main, R.string.swap_deleted);
        assertFalse(device("data/swapper_file.swap").exists());
        assertFalse(read("proc/swaps").contains("swapper_file.swap"));

        // A second delete finds nothing and says so.
        main.deleteSwap();
        waitForMessage(main, R.string.swap_not_found);
    }

    @Test
    public void swappiness_slider_writes_and_saves() throws Exception {
        Activity_Main main = start();
        main.swappinessSeekBar.setProgress(80);
        // setProgress alone does not run onStopTrackingTouch, where the value is written to the
        // kernel file and saved.
        shadowOf(main.swappinessSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(main.swappinessSeekBar);
        assertEquals("80", read("proc/sys/vm/swappiness").trim());
        assertEquals(80, main.prefs.getSwappiness());
        assertEquals(main.getString(R.string.use_priority) + " (80%):", main.priorityText.getText().toString());
    }

    @Test
    public void boot_check_box_is_saved_and_boot_turns_the_swap_on() throws Exception {
        Activity_Main main = start();
        // The box starts checked, so the first click clears Boot and the second sets it again.
        main.bootCheckBox.performClick();
        assertFalse(main.prefs.isBoot());
        main.bootCheckBox.performClick();
        assertTrue(main.prefs.isBoot());
        // Saved swappiness 25 is what the boot path must apply.
        main.prefs.editor.putInt("Swappiness", 25).commit();

        makeSwap("/data", false);
        // The boot broadcast must turn on the existing swap and write the saved swappiness.
        main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        waitFor(() -> {
            try {
                return read("proc/swaps").contains("/data/swapper_file.swap") && read("proc/sys/vm/swappiness").trim().equals("25");
            } catch (Exception e) {
                return false;
            }
        });
    }
}
