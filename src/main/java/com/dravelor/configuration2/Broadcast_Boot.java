package com.dravelor.configuration2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.main.tasks.util.NetworkUtils;
import app.shell.RootShell;
import app.config.AppConfig;
import app.swap.SwapManager;

/**
 * Re-enables swap after boot, only when the boot option is set and su is present.
 */
public class Broadcast_Boot extends BroadcastReceiver
{

    public boolean internal;

    @Override
    public void onReceive(final Context context, Intent intent)
    {

        if ((null != intent.getAction()) && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED))
        {

            /**
             * Obtém as preferências
             **/

            AppConfig prefs = new AppConfig(context);

            // Defaults to internal storage if the key was never saved; SwapMoveTask writes the
            // same key.
            internal = prefs.prefs.getBoolean("Armazenamento_Interno", true);

            /**
             * Faz o tratamento da inicialização do app
             **/

            if (prefs.isBoot() && RootShell.hasSu())
            {

                /**
                 * Ativa o swap em background no boot do android
                 **/

                final PendingResult pendingResult = goAsync();

                new Thread(() -> {
                    // The work runs on a new thread so onReceive returns at once; the pending
                    // result keeps the broadcast alive until it ends. Any failure is only
                    // printed and logged.
                    try
                    {

                        SwapManager.enableSwap(context, new RootShell(), internal, prefs.getSwappiness());

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();

                        NetworkUtils.sendErrorLog(context, "Enable swap on boot", "Fail:", e);
                    }
                    finally
                    {
                        pendingResult.finish();
                    }
                }).start();

            }

        }

    }

}
