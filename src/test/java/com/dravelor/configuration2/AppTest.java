/*
 * Gives every app test a fresh device folder, the steps of the app's start, and helpers for
 * waiting and answering dialogs. newDevice resets Activity_Main's shared root shell, the d_2 store
 * and the ad failure flag, then rebuilds the folder before each test; finishActivities finishes
 * every activity that launch recorded. start chains launcherStarts, the storage permission and the
 * account chooser, so tests begin on a ready Activity_Main. Work done off the main thread is seen
 * only through waitFor, which keeps idling the main looper.
 */
package com.dravelor.configuration2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import app.shell.RootShell;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Runs the app as Android would: a fresh device folder for su, the launcher, the user's answers, and the waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * DEVICE_DIR must be set, since File throws NullPointerException on a null path.
     */
    public static final File DEVICE = new File(System.getenv("DEVICE_DIR"));
    /**
     * Filled by launch so that finishActivities can finish each one.
     */
    public final List<Activity> started = new ArrayList<>();

    @Before
    public void newDevice() throws IOException {
        // rootShell is static and outlives each test; nulling it lets makeSwap build a new shell
        // for this one.
        Activity_Main.rootShell = null;
        d.b.a.a.d_2.clear();
        com.google.android.gms.ads.MobileAds.failLoads = false;
        // Deletes and recreates the data folder and the volume folder, so no file from an earlier
        // test is left.
        delete(DEVICE);
        new File(DEVICE, "data").mkdirs();
        // VOLUME is absolute, but File(parent, child) joins it under DEVICE, as device() does for
        // every path.
        new File(DEVICE, VOLUME).mkdirs();
    }

    @After
    public void finishActivities() {
        for (Activity a : started) {
            a.finish();
            // its purchase check goes on polling: keep it off the store that the next test fills
            if (a instanceof Activity_Main) ((Activity_Main) a).billingClient = null;
        }
    }

    /**
     * Depth first; listFiles returns null for a plain file or a missing path, so both fall
     * straight through to delete.
     */
    static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        f.delete();
    }

    /** A file of the device: a setting such as "no_swap", or a device path such as "proc/swaps". */
    public static File device(String path) {
        return new File(DEVICE, path);
    }

    public static void write(String path, String text) throws IOException {
        device(path).getParentFile().mkdirs();
        Files.write(device(path).toPath(), text.getBytes());
    }

    public static String read(String path) throws IOException {
        return new String(Files.readAllBytes(device(path).toPath()));
    }

    public static final String VOLUME = "/mnt/media_rw/ABCD-1234";

    /** The device's SD card: a second external files dir, as Android gives it for a secondary volume. */
    @Implements(className = "android.app.ContextImpl")
    public static class WithVolume extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            return new File[]{new File("/storage/emulated/0/files"), new File("/storage/ABCD-1234/Android/data/files")};
        }
    }

    /** Makes a swap file in the device folder dir through the app's root shell, and turns it on when asked. */
    public static void makeSwap(String dir, boolean on) {
        // Reuses Activity_Main's static shell, making one only when none exists.
        if (Activity_Main.rootShell == null) Activity_Main.rootShell = new RootShell();
        // The file is 8192 blocks of 1024 bytes, 8 MiB; when on is false, ls takes the place of
        // swapon and leaves the swap off.
        Activity_Main.rootShell.runCommands(new String[]{"cd \"" + dir + "\"",
                "dd if=/dev/zero of=swapper_file.swap bs=1024 count=8192", "mkswap swapper_file.swap",
                on ? "swapon -p 32767 swapper_file.swap" : "ls"});
    }

    /** Idles the main looper until the condition holds, so that work posted from worker threads runs. */
    public static void waitFor(BooleanSupplier condition) {
        // Twenty seconds at most, checked every 20 ms; the condition is tested after each idle so
        // that posted results are seen.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, post-create, resume and visible.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller.get());
        return controller.get();
    }

    /** Starts the launcher and waits for the activity it opens. */
    public Intent launcherStarts() {
        Activity_Launcher launcher = launch(Activity_Launcher.class, null);
        // The launcher does not start the next activity at once, so peek waits without taking the
        // intent, and get then takes it.
        waitFor(() -> shadowOf(launcher).peekNextStartedActivity() != null);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** The app's start: launcher, Activity_Main, storage permission granted, account chosen. */
    public Activity_Main start() {
        Activity_Main main = launch(Activity_Main.class, launcherStarts());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 1 answers the storage request as granted; the account chooser is started
        // after it.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("authAccount", "user@example.com"));
        while (shadowOf(main).getNextStartedActivity() != null) ; // the permission request and the chooser are answered
        // Non-empty total text means the first status update has reached the screen.
        waitFor(() -> main.totalSwapText.getText().length() > 0);
        return main;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The message of the latest dialog, or "" when it has none. */
    public static String message() {
        Dialog d = dialog();
        TextView text = d == null ? null : d.findViewById(android.R.id.message);
        return text == null ? "" : text.getText().toString();
    }

    /** Whether a progress dialog with this message was shown. */
    public static boolean shown(String message) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Checks every dialog shown so far, not just the latest, since a progress dialog may
            // already be dismissed when the test looks.
            if (d instanceof ProgressDialog && message.equals(String.valueOf(shadowOf((ProgressDialog) d).getMessage()))) return true;
        }
        return false;
    }

    /** Presses a button of the latest dialog, as a user would, and lets its handler run. */
    public static void press(int which) {
        ((androidx.appcompat.app.AlertDialog) dialog()).getButton(which).performClick();
        // Idling runs whatever the button's handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the latest dialog shows this message. */
    public static void waitForMessage(Activity activity, int id) {
        waitFor(() -> message().equals(activity.getString(id)));
    }
}
