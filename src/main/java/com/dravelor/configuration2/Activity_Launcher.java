/*
 * Entry screen that checks for su and then either requests root or explains that root is
 * unavailable. With su present, it shows a non-cancelable progress dialog and opens the root shell
 * on a worker thread. Success stores the shell in Activity_Main.rootShell and opens the main
 * activity. Failure logs the error and shows an alert whose OK closes the whole task. Without su,
 * it logs and shows a similar alert at once. The dialog fields are kept so onDestroy can dismiss
 * them.
 */
package com.dravelor.configuration2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.main.tasks.util.NetworkUtils;
import d.d.a.a.f;
import app.shell.RootShell;

public class Activity_Launcher extends Activity
{

    public ProgressDialog pd;

    public AlertDialog.Builder alert;

    public AlertDialog ad;

    public ContextThemeWrapper contextThemeWrapper;

    /**
     * Can be called from the worker thread because the dismissal is posted to the UI thread; a
     * null dialog is ignored.
     */
    public final void dismissProgress(ProgressDialog pd)
    {

        if (null != pd)
        {
            runOnUiThread(pd::dismiss);
        }

    }

    /**
     * Starting Activity_Main and finishing this activity both happen on the UI thread, so the
     * launcher leaves the back stack once the main screen opens.
     */
    public final void goToMain()
    {

        runOnUiThread(() -> {
            Intent intent = new Intent(Activity_Launcher.this, Activity_Main.class);

            Activity_Launcher.this.startActivity(intent);

            Activity_Launcher.this.finish();
        });

    }

    /**
     * Runs on the thread started in onCreate. The finally block dismisses the progress dialog
     * whether root was granted or not.
     */
    public Runnable runnableTarefaGetRoot = () -> {

        try
        {

            // The static field is assigned only when the constructor returns normally, so goToMain
            // runs only after a shell exists.
            Activity_Main.rootShell = new RootShell();

            goToMain();

        }
        catch (f ex)
        {
            ex.printStackTrace();

            NetworkUtils.sendErrorLog(getBaseContext(), "Request root permission", "Fail:", ex);

            /** Exibe a mensagem de erro na UI **/

            runOnUiThread(() -> {
                alert = new AlertDialog.Builder(contextThemeWrapper);

                alert.setTitle("Swapper");

                alert.setIcon(R.drawable.alert);

                alert.setMessage(getString(R.string.root_permission_denied));

                alert.setCancelable(false);

                // finishAffinity closes this activity and the ones below it that share its
                // affinity.
                alert.setNeutralButton("OK", (dialog, which) -> Activity_Launcher.this.finishAffinity());

                ad = alert.show();
            });

        }
        finally
        {

            dismissProgress(pd);

        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launcher);

        /** Estilo da janela **/

        contextThemeWrapper = new ContextThemeWrapper(this, R.style.MyAlertDialogStyle);

        /** Obtém root se possivel **/

        if (RootShell.hasSu())
        {

            /**
             * Contexto dos diálogos para a versão minima do android
             **/

            pd = new ProgressDialog(android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? contextThemeWrapper : Activity_Launcher.this);

            pd.setMessage(getString(R.string.requesting_root_access));

            pd.setIndeterminate(true);

            pd.setCancelable(false);

            pd.show();

            new Thread(runnableTarefaGetRoot).start();

        }

        else
        {
            // Send Log
            NetworkUtils.sendErrorLog(getBaseContext(), "Does not have root", "", null);

            /** Exibe a mensagem informando que o dispositivo pode não ter root **/

            alert = new AlertDialog.Builder(contextThemeWrapper);

            alert.setTitle("Swapper");

            alert.setIcon(R.drawable.alert);

            alert.setMessage(getString(R.string.maybe_no_have_root));

            alert.setCancelable(false);

            alert.setNeutralButton("OK", (dialogInterface, i) -> finishAffinity());

            ad = alert.show();

        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Dismissing here keeps the dialogs from outliving the activity's window.
        if (null != pd)
        {
            pd.dismiss();
        }

        if (null != ad)
        {
            ad.dismiss();
        }
    }

}
