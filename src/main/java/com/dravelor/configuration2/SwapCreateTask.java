/*
 * Builds and activates, as root, a swap file of the chosen size in /data or in the secondary
 * storage directory, on the worker thread that Activity_Main.createSwap starts. run shows the
 * activity's progress dialog, runs one shell batch, turns its output into a numeric result, and
 * posts showResult to the UI thread. showResult dismisses that dialog and shows the matching
 * message. Both UI steps are posted through runOnUiThread from the same worker, so the dialog
 * always exists before showResult dismisses it. The task reads size, swappiness and storage choice
 * from the activity and writes only its progressDialog, dialogBuilder and dialog fields.
 */
package com.dravelor.configuration2;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;

import app.main.tasks.util.NetworkUtils;
import app.shell.RootShell;
import app.swap.SwapManager;
import app.swap.model.SwapInfo;

public class SwapCreateTask implements Runnable{
   public final Activity_Main activity;
   
   public SwapCreateTask(Activity_Main ma) {
      activity = ma;
   }
   
   /**
    * Result codes: 0 created, 1 root refused, 2 permission denied, 3 secondary storage
    * unsupported, 4 no space; anything else, including 5 from run, shows the generic error. Must
    * run on the UI thread.
    */
   public void showResult(int the_result) {
      activity.progressDialog.dismiss();
      if(the_result == 0) {
         activity.dialogBuilder = new AlertDialog.Builder(activity.themedContext);
         activity.dialogBuilder.setTitle("Swapper");
         activity.dialogBuilder.setIcon(R.drawable.information);
         activity.dialogBuilder.setMessage(activity.getString(R.string.swap_created));
         activity.dialogBuilder.setCancelable(false);
         activity.dialogBuilder.setNeutralButton("OK", null);
         activity.dialog = activity.dialogBuilder.show();
         
         // After a reported success, the swap figures are read again on a separate thread, and a
         // total of 0 is logged remotely as a failure even though the success dialog is already
         // showing.
         new Thread(() -> {
            SwapInfo memory_info = SwapManager.readSwapInfo(Activity_Main.rootShell);
            if(memory_info.size == 0) {
               NetworkUtils.sendErrorLog(activity.getBaseContext(), "Create swap", "Fail:\n\n" +
                                                                                   "SWAP total is 0", null);
            }
         }).start();
      }else if(the_result == 1) {
         activity.dialogBuilder = new AlertDialog.Builder(activity.themedContext);
         activity.dialogBuilder.setTitle("Swapper");
         activity.dialogBuilder.setIcon(R.drawable.alert);
         activity.dialogBuilder.setMessage(activity.getString(R.string.error_on_create_swap_root));
         activity.dialogBuilder.setCancelable(false).setNeutralButton("OK", null);
         activity.dialog = activity.dialogBuilder.show();
      }else if(the_result == 2) {
         activity.dialogBuilder = new AlertDialog.Builder(activity.themedContext);
         activity.dialogBuilder.setTitle("Swapper");
         activity.dialogBuilder.setIcon(R.drawable.alert);
         activity.dialogBuilder.setMessage(activity.getString(R.string.error_on_create_swap_no_permission));
         activity.dialogBuilder.setCancelable(false);
         activity.dialogBuilder.setNeutralButton("OK", null);
         activity.dialog = activity.dialogBuilder.show();
      }else if(the_result == 3) {
         activity.dialogBuilder = new AlertDialog.Builder(activity.themedContext);
         activity.dialogBuilder.setTitle("Swapper");
         activity.dialogBuilder.setIcon(R.drawable.alert);
         activity.dialogBuilder.setMessage(activity.getString(R.string.error_on_create_swap_path_not_supported));
         activity.dialogBuilder.setCancelable(false);
         activity.dialogBuilder.setNeutralButton("OK", null);
         activity.dialog = activity.dialogBuilder.show();
      }else if(the_result == 4) {
         activity.dialogBuilder = new AlertDialog.Builder(activity.themedContext);
         activity.dialogBuilder.setTitle("Swapper");
         activity.dialogBuilder.setIcon(R.drawable.alert);
         activity.dialogBuilder.setMessage(activity.getString(R.string.error_on_create_swap_no_space));
         activity.dialogBuilder.setCancelable(false);
         activity.dialogBuilder.setNeutralButton("OK", (dialog, which) -> dialog.dismiss());
         activity.dialog = activity.dialogBuilder.show();
      }else {
         activity.dialogBuilder = new AlertDialog.Builder(activity.themedContext);
         activity.dialogBuilder.setTitle("Swapper");
         activity.dialogBuilder.setIcon(R.drawable.alert);
         activity.dialogBuilder.setMessage(activity.getString(R.string.error_on_create_swap_generic));
         activity.dialogBuilder.setCancelable(false);
         activity.dialogBuilder.setNeutralButton("OK", null);
         activity.dialog = activity.dialogBuilder.show();
      }
   }
   
   @Override
   public void run() {
      activity.runOnUiThread(() -> {
         //dialog
         activity.progressDialog = new ProgressDialog(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ?
                                               activity.themedContext : activity);
         activity.progressDialog.setTitle("Swapper");
         activity.progressDialog.setMessage(activity.getString(R.string.creating_swap));
         activity.progressDialog.setIndeterminate(true);
         activity.progressDialog.setCancelable(false);
         activity.progressDialog.show();
      });
      
      // Inputs are read once at the start, so later changes to the bars do not affect this run.
      Context baseContext = activity.getBaseContext();
      RootShell rootShell = Activity_Main.rootShell;
      int swapSizeMb = activity.swapSizeMb;
      int swappiness = activity.swappinessSeekBar.getProgress();
      //tamanho em blocos de 1024 bytes
      int count = (swapSizeMb + 1) * 1024;
      // Internal swap lives in /data; otherwise SwapManager.getSwapDirectory supplies the
      // secondary storage directory.
      String path = "/data";
      if(!activity.useInternalStorage) {
         path = SwapManager.getSwapDirectory(baseContext);
      }
      
      //inicia o shell response
      int result;
      
      //desliga o swap atual antes de recriar, se estiver ativo
      String raw_output = rootShell.runCommands(SwapManager.isSwapActive(rootShell)
            ? new String[]{"cd \"" + path + "\"", "swapoff swapper_file.swap",
                           "dd if=/dev/zero of=swapper_file.swap bs=1024 count=" + count,
                           "mkswap swapper_file.swap", "swapon -p 32767 swapper_file.swap",
                           "echo " + swappiness + " > /proc/sys/vm/swappiness"}
            : new String[]{"cd \"" + path + "\"",
                           "dd if=/dev/zero of=swapper_file.swap bs=1024 count=" + count,
                           "mkswap swapper_file.swap", "swapon -p 32767 swapper_file.swap",
                           "echo " + swappiness + " > /proc/sys/vm/swappiness"});
      // The batch above turns off an active swapper_file.swap before dd overwrites it, then
      // formats it, enables it at priority 32767 and writes the swappiness. Only the combined
      // output of all steps is checked.
      if(rootShell.isShellError(raw_output)) {
         // Any shell error starts as 5 and the partial file is removed; the output then narrows
         // the code.
         result = 5; //generic error
         try {
            NetworkUtils.sendErrorLog(baseContext, "Create swap", "Fail:\n\n" + raw_output,
                                      null);
            rootShell.runCommands(new String[]{"cd \"" + path + "\"", "rm swapper_file.swap"});
         }catch(Exception e) {
            e.printStackTrace();
         }
         
         // Phrases are checked case-insensitively and in order: "not allowed" gives 1, then
         // "permission denied" gives 2. After that, any path other than /data gives 3 before "no
         // space left" is looked at, so a full secondary storage also reports 3 and only /data can
         // report 4.
         if(raw_output.toLowerCase().contains("not allowed")) {
            result = 1; // Root error
         }else if(raw_output.toLowerCase().contains("permission denied")) {
            result = 2; // Permission error
         }else {
            if(!path.equals("/data")) { //armazenamento secundário
               result = 3; //Secondary storage isn't supported
            }else if(raw_output.toLowerCase().contains("no space left")) {
               result = 4; //No space left
            }
         }
      }else {
         result = 0; //OK
         // Successful creations are logged remotely too, with the contents of /proc/swaps.
         NetworkUtils.sendErrorLog(baseContext, "Swap memory created", "Success:\n\n" + rootShell.runCommand("cat /proc/swaps"),
                                   null);
      }
      
      //show result
      final int the_result = result;
      // Posted after the progress-dialog runnable from run, so showResult dismisses the dialog
      // created for this run.
      activity.runOnUiThread(() -> showResult(the_result));
   }
}
