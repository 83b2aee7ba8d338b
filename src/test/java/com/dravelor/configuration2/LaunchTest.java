/*
 * Tests the launcher's outcomes and Activity_Main's first screen. Root, no su, refused root and no
 * swap support are set up by what the device folder and the stubs folder hold before launch; the
 * first test also checks that saved settings fill the controls.
 */
package com.dravelor.configuration2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;

import java.io.File;

import app.main.tasks.util.NetworkUtils;

/** The launcher's three roads, and Activity_Main's start with the saved settings and the support check. */
public class LaunchTest extends AppTest {

    @Test
    public void launcher_with_root_opens_main_with_saved_settings() {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE);
        // MB_C is stored encoded with the device model as its key, the same key the app decodes it
        // with.
        prefs.edit().putInt("Swappiness", 35).putBoolean("Boot", false)
                .putString("MB_C", NetworkUtils.encodeWithKey("300", android.os.Build.MODEL)).commit();
        Intent intent = launcherStarts();
        assertEquals(Activity_Main.class.getName(), intent.getComponent().getClassName());

        Activity_Main main = launch(Activity_Main.class, intent);
        // The decoded 300 sets both the size slider and its label.
        assertEquals(300, main.swapSizeSeekBar.getProgress());
        assertEquals("300 MB", main.swapSizeText.getText().toString());
        assertEquals(35, main.swappinessSeekBar.getProgress());
        assertFalse(main.bootCheckBox.isChecked());
        assertEquals(main.getString(R.string.internal_storage), main.localSwapText.getText().toString());
        // the support check's test swap is gone again
        assertFalse(device("data/swapper_testSupport.swap").exists());
    }

    @Test
    public void launcher_without_su_says_maybe_no_root() {
        // Renaming su away makes it missing for the launcher's root check; finally renames it back
        // for later tests.
        File su = new File("stubs/bin/su"), off = new File("stubs/bin/su.off");
        assertTrue(su.renameTo(off));
        try {
            Activity_Launcher launcher = launch(Activity_Launcher.class, null);
            // The message is checked at once, with no wait, so this dialog is already up when
            // launch returns.
            assertEquals(launcher.getString(R.string.maybe_no_have_root), message());
        } finally {
            off.renameTo(su);
        }
    }

    @Test
    public void launcher_with_root_refused_says_denied_and_ok_closes() throws Exception {
        // An empty deny_root file in the device folder is enough to have root refused.
        write("deny_root", "");
        Activity_Launcher launcher = launch(Activity_Launcher.class, null);
        waitForMessage(launcher, R.string.root_permission_denied);
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void main_without_swap_support_says_not_supported() throws Exception {
        // An empty no_swap file makes the swap support check fail.
        write("no_swap", "");
        Activity_Main main = launch(Activity_Main.class, launcherStarts());
        assertEquals(main.getString(R.string.swap_not_supported), message());
        press(DialogInterface.BUTTON_NEUTRAL);
        assertTrue(main.isFinishing());
    }
}
