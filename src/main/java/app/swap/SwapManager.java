/*
 * Controls a swap file named swapper_file.swap through root shell commands: it checks /proc/swaps
 * for it, tests whether it exists, turns it on, turns it off and deletes it, and reads its size.
 * The cache flag picks /data; otherwise the directory is /mnt/media_rw/ plus the volume name of
 * the second external files directory. readSwapInfo writes into the static swapInfo and returns
 * that same shared object.
 */
package app.swap;

import android.content.Context;

import androidx.core.content.ContextCompat;

import app.main.tasks.util.NetworkUtils;
import app.shell.RootShell;
import app.swap.model.SwapInfo;

import java.io.File;

public class SwapManager {

    public static SwapInfo swapInfo = new SwapInfo();

    public static boolean isSwapActive(RootShell shell) {
        try {
            String result = shell.runCommand("cat /proc/swaps");
            if (!result.isEmpty()){
                System.err.println("\n=== ADB ERROS: ===");
                System.err.println(result);
            }
            // The file name is matched anywhere in the output, and any exception yields false.
            return result.contains("swapper_file.swap");

        } catch (Exception e) {
        }
        return false;
    }

    public static boolean swapFileExists(Context context, RootShell shell, boolean cache) {
        String path = "";
        if (cache){
            path = "/data";
        } else {
            path = getSwapDirectory(context);
        }

        // cd and ls run in one call, so ls resolves the name relative to path. After trimming and
        // removing newlines, "swapper_file.swap\n" matches, while any error text does not.
        String result = shell.runCommands(new String[]{
                "cd \""+path+"\"", "ls swapper_file.swap"
        });
        result = result.trim().replace("\n","");

        return result.equals("swapper_file.swap");
    }

    public static int removeSwapFile(Context context, RootShell shell, boolean cache) {
        // Returns -1 when the swap is not active, even if the file exists. It returns 0 when
        // swapoff and rm print nothing, and 5 after logging any output.
        if (!isSwapActive(shell)) {
            return -1;
        }
        String path = "";
        if (cache){
            path = "/data";
        } else {
            path = getSwapDirectory(context);
        }

        String result = shell.runCommands(new String[]{
                "cd \""+path+"\"", "swapoff swapper_file.swap", "rm swapper_file.swap"
        });
        if (result.isEmpty()){
            return 0;//success delete
        } else {
            NetworkUtils.sendErrorLog(context, "Delete swap", "Fail:\n\n" + result, null);
            return 5;
        }
    }

    public static void enableSwap(Context context, RootShell shell, boolean cache, int swappiness){
        String path = "";
        if (cache){
            path = "/data";
        } else {
            path = getSwapDirectory(context);
        }
        String cmd1 = "cd \""+path+"\"";
        // -p sets the swap priority for this file.
        String cmd2 = "swapon -p 32767 swapper_file.swap";
        // The chosen swappiness is written to the kernel setting. Command output is ignored and no
        // result is reported.
        String cmd3 = "echo "+swappiness+" > /proc/sys/vm/swappiness";

        try {
            shell.runCommands(new String[]{cmd1, cmd2, cmd3});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getSwapDirectory(Context context){
        String path = "/mnt/media_rw/";
        String storage = "";
        try {
            File[] files = ContextCompat.getExternalFilesDirs(context, null);
            // Only a second external directory is used. For example,
            // "/storage/1234-ABCD/Android/data/pkg/files" minus its first 9 characters gives
            // "1234-ABCD/...", which is cut at the first '/' to give "/mnt/media_rw/1234-ABCD".
            // With one or no directories, the result stays "/mnt/media_rw/".
            if (files.length>1){
                storage = files[1].getCanonicalPath();
                if (storage.contains("/storage/")){
                    storage = storage.substring(9);
                    int i = storage.indexOf('/');
                    storage = storage.substring(0, i);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        path += storage;

        return path;
    }

    public static SwapInfo readSwapInfo(RootShell shell){
        String response = "";
        try {
            response = shell.runCommand("cat /proc/swaps");
            if (response.contains("swapper_file.swap")){
                // start at the last letter of the file name
                int startsize = response.indexOf("swapper_file.swap") + 16;
                response = response.substring(startsize);
                startsize = response.indexOf("file") + "file".length();
                response = response.substring(startsize);
                response = response.replaceAll("^\\s+","").replace("\t"," ");
                String[] size = response.split(" ");
                swapInfo.size = Integer.parseInt(size[0]) / 1024;
                swapInfo.used = Integer.parseInt(size[1]) / 1024;
                swapInfo.free = swapInfo.size - swapInfo.used;

            } else {
                //no memory or no swap file create
                swapInfo.size = 0;
                swapInfo.used = 0;
                swapInfo.free = 0;
            }
        } catch (Exception e) {
            // Any parse or shell failure also resets all three figures to 0.
            swapInfo.size = 0;
            swapInfo.used = 0;
            swapInfo.free = 0;
        }

        return swapInfo;
    }

}
