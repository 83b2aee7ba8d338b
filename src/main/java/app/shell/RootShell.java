/*
 * Runs commands through one shell built with "su" as builder.b and returns their output as text.
 * execute locks the shell so only one call queues a command and reads its result at a time.
 * runCommand and runCommands format that result, and isShellError classifies output by known error
 * phrases.
 */
package app.shell;

import d.d.a.a.b;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RootShell {
    public b.c_2 shell;

    public RootShell(){
        b.c_2.c_3 builder = new b.c_2.c_3();
        builder.b = "su";
        builder.d = 0;
        shell = new b.c_2(builder);
    }

    public static boolean hasSu(){
        String PATH = System.getenv("PATH");
        // Each PATH entry is checked for a file named su. For example, "/sbin:/system/bin" checks
        // /sbin/su and /system/bin/su; only existence is tested, not whether it can be executed.
        String[] dirs = PATH.split(":");

        for(String d : dirs) {
            if (new File(d, "su").exists())
                return true;
        }
        return false;
    }

    public String runCommand(String command) {
        String output = "";
        try {
            d.d.a.a.a result = execute(command);
            // result.b() and result.a() are always joined by a newline, even when both are empty.
            // An exception returns "".
            output = result.b()+"\n"+result.a();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return output;
    }

    public String runCommands(String[] commands) {
        String output = "";
        try {
            d.d.a.a.a result = execute(commands);
            // a() is appended only when non-empty, so output is empty exactly when both parts are
            // empty; removeSwapFile relies on this. An exception returns e.toString() instead.
            output = result.b();
            if (!result.a().isEmpty()){
                output += "\n"+result.a();
            }
        } catch (Exception e) {
            e.printStackTrace();
            output = e.toString();
        }
        return output;
    }

    public final d.d.a.a.a execute(String... commands) {
        d.d.a.a.a result;
        // Holding the shell lock keeps concurrent execute calls from sharing the f, e and g fields
        // that hold one call's result.
        synchronized (shell) {
            shell.h = true;
            if (shell.d_3) {
                // d_3 decides whether a fresh synchronized list or an immutable empty list is used
                // for f during this call.
                shell.f = Collections.synchronizedList(new ArrayList<String>());
            } else {
                shell.f = Collections.emptyList();
            }
            d.d.a.a.b.d_2 cmdQueue = shell.b;
            b.f cb = shell.i;

            synchronized (cmdQueue) {
                b.b_2 cmd = new b.b_2(commands, 0, cb, null);
                // The command is queued under the queue's own lock before shell.a() is called, and
                // the result is read only after a() returns.
                cmdQueue.e.add(cmd);
                cmdQueue.g(true);
            }

            shell.a();
            result = new d.d.a.a.a(shell.e, shell.f, shell.g);
            // Clearing f and e after the result is built means the next call starts from fresh
            // fields.
            shell.f = null;
            shell.e = null;

        }
        return result;
    }


    /** root errors */
    public boolean isShellError(String result) {
        // Matching ignores case and looks for substrings, so "swapon: /data/x: Invalid argument"
        // counts as an error. Empty output is never an error.
        if (result.isEmpty()) {
            return false;
        }
        return result.toLowerCase().contains("invalid argument") ||
                result.toLowerCase().contains("swapon failed") ||
                result.toLowerCase().contains("permission denied") ||
                result.toLowerCase().contains("not allowed") ||
                result.toLowerCase().contains("swapoff: failed") ||
                result.toLowerCase().contains("bad system call") ||
                result.toLowerCase().contains("function not implemented") ||
                result.toLowerCase().contains("not found") ||
                result.toLowerCase().contains("no such file");
    }
}
