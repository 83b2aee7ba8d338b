/*
 * Moves the swap file to a new folder. It first posts a non-cancelable progress dialog to the UI
 * thread. If swap is active, it relocates and re-enables the file through the root shell. It then
 * posts the label update and dismissal, and finally records whether the new path is /data and
 * commits that to preferences.
 */
package app.main.tasks;

import android.app.ProgressDialog;
import android.os.Build;

import com.dravelor.configuration2.Activity_Main;
import com.dravelor.configuration2.R;

import app.swap.SwapManager;

 public class SwapMoveTask implements Runnable
{

    public final Activity_Main activity;

    public final String path;

    @Override
    public void run()
    {

        // Show moving message
        activity.runOnUiThread(() -> {
            // Show dialog
            activity.progressDialog = new ProgressDialog(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? activity.themedContext : activity);

            activity.progressDialog.setTitle("Swapper");

            activity.progressDialog.setMessage(activity.getString(R.string.moving_swap));

            activity.progressDialog.setIndeterminate(true);

            activity.progressDialog.setCancelable(false);

            activity.progressDialog.show();
        });

        // Initialize source path
        String oldPath = activity.useInternalStorage ? "/data" : SwapManager.getSwapDirectory(activity.getBaseContext());

        // Change swap position
        if (SwapManager.isSwapActive(Activity_Main.rootShell))
        {
            // Swap is turned off before the file is moved, and the file is formatted again with
            // mkswap at its new location before swapon runs there.
            Activity_Main.rootShell.runCommands(new String[]{"cd \"" + oldPath + "\"", "swapoff swapper_file.swap", "mv swapper_file.swap \"" + path + "/swapper_file.swap\"", "cd \"" + path + "\"", "mkswap swapper_file.swap", "swapon -p 32767 swapper_file.swap"});
        }

        // This is posted from the same thread after the runnable that shows the dialog, so the UI
        // thread runs it second and dismiss finds the dialog created above.
        activity.runOnUiThread(() -> SwapMoveTask.this.onMoveComplete(path));

        // Check source
        activity.useInternalStorage = path.equals("/data");

        // Save preferences
        activity.prefs.editor.putBoolean("Armazenamento_Interno", activity.useInternalStorage);

        activity.prefs.editor.commit();
    }

    public SwapMoveTask(Activity_Main activity, String path)
    {

        this.activity = activity;

        this.path = path;
    }

    /**
     * Runs on the UI thread. The label is chosen by comparing newPath to /data, so any other path
     * reads as external storage.
     */
    public void onMoveComplete(String newPath)
    {

        //Change view message
        if (newPath.equals("/data"))
        {
            activity.localSwapText.setText(activity.getString(R.string.internal_storage));
        }

        else
        {
            activity.localSwapText.setText(activity.getString(R.string.external_storage));
        }

        // Dismiss dialog
        activity.progressDialog.dismiss();
    }

}
