// Stand-in for the root-shell library: one long-lived su process that runs queued commands one
// after another, telling their ends apart by marker lines echoed on stdout and stderr.
package d.d.a.a;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.UUID;

public class b {

    /** Called when a command has finished. */
    public interface f {
        void a(b_2 command, int exitCode, List<String> output);
    }

    /** A command: its shell lines, the caller's code, callback and tag. */
    public static class b_2 {
        public final String[] a;
        public final int b;
        public final f c;
        public final Object d;

        public b_2(String[] lines, int code, f callback, Object tag) {
            a = lines;
            b = code;
            c = callback;
            d = tag;
        }
    }

    /** The queue of pending commands of a shell. */
    public static class d_2 {
        public final Queue<b_2> e = new ArrayDeque<>();
        private final c_2 shell;
        private boolean collect = true;

        d_2(c_2 shell) {
            this.shell = shell;
        }

        /** Starts the next pending command if the shell is idle; collect: gather its stdout. */
        public synchronized void g(boolean collect) {
            this.collect = collect;
            if (!shell.running()) {
                if (e.isEmpty()) {
                    shell.idle();
                } else {
                    shell.start(e.poll(), collect);
                }
            }
        }
    }

    /**
     * An open root shell. Its state is guarded by a private lock, not by the shell object,
     * so a caller may hold the shell's monitor across a() to keep other callers out.
     */
    public static class c_2 {

        /** Builder: b is the program to run, d the seconds to wait for root (0: no limit). */
        public static class c_3 {
            public String b = "su";
            public int d;
        }

        public d_2 b;
        public boolean d_3 = true;    // collect stderr into f
        public List<String> e;        // stdout lines of the last command
        public List<String> f;        // stderr lines, set by the caller
        public int g;                 // exit code of the last command
        public boolean h;             // busy: set by the caller, cleared when the queue is done
        public b.f i;                 // callback for the caller's commands

        private final Object lock = new Object();
        private final Process process;
        private final Writer in;
        private final String mark = "MARK" + UUID.randomUUID().toString().replace("-", "");
        private b_2 current;
        private boolean outDone;
        private boolean errDone;
        private int code;
        private int open = 2;

        public c_2(c_3 builder) {
            try {
                process = new ProcessBuilder(builder.b).start();
            } catch (IOException ex) {
                throw new d.d.a.a.f("cannot start " + builder.b, ex);
            }
            in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
            b = new d_2(this);
            read(process.getInputStream(), true);
            read(process.getErrorStream(), false);

            // probe: does the shell answer as root?
            List<String> err = Collections.synchronizedList(new ArrayList<String>());
            f = err;
            h = true;
            synchronized (b) {
                b.e.add(new b_2(new String[]{"id"}, 0, null, null));
                b.g(true);
            }
            await(builder.d * 1000L);
            String out;
            synchronized (lock) {
                out = e == null ? "" : String.join("\n", e);
                e = null;
                f = null;
            }
            if (!out.contains("uid=0")) {
                process.destroy();
                throw new d.d.a.a.f("root refused: " + String.join("\n", err));
            }
        }

        /** Blocks until the queued commands have finished (or the shell has died). */
        public void a() {
            await(0);
        }

        private void await(long millis) {
            long end = System.currentTimeMillis() + millis;
            synchronized (lock) {
                while (h) {
                    long left = end - System.currentTimeMillis();
                    if (millis > 0 && left <= 0) {
                        return;
                    }
                    try {
                        lock.wait(millis > 0 ? left : 0);
                    } catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        boolean running() {
            synchronized (lock) {
                return current != null;
            }
        }

        void idle() {
            synchronized (lock) {
                h = false;
                lock.notifyAll();
            }
        }

        /** Writes the command's lines, then the markers that tell its end. */
        void start(b_2 command, boolean collect) {
            synchronized (lock) {
                if (open == 0) {
                    ended();    // the shell is gone
                    return;
                }
                current = command;
                e = collect ? Collections.synchronizedList(new ArrayList<String>()) : null;
                StringBuilder s = new StringBuilder();
                for (String line : command.a) {
                    s.append(line).append('\n');
                }
                s.append("echo ").append(mark).append(" $?\n");
                s.append("echo ").append(mark).append(" >&2\n");
                try {
                    in.write(s.toString());
                    in.flush();
                } catch (IOException ex) {
                    ended();
                }
            }
        }

        private void read(InputStream stream, boolean isOut) {
            Thread t = new Thread(() -> {
                try (BufferedReader r = new BufferedReader(
                        new InputStreamReader(stream, StandardCharsets.UTF_8))) {
                    for (String line; (line = r.readLine()) != null; ) {
                        line(line, isOut);
                    }
                } catch (IOException ignored) {
                }
                synchronized (lock) {
                    if (--open == 0) {
                        ended();
                    }
                }
            });
            t.setDaemon(true);
            t.start();
        }

        private void line(String line, boolean isOut) {
            b_2 done;
            List<String> output;
            synchronized (lock) {
                int k = line.indexOf(mark);
                if (k != 0) {
                    List<String> to = isOut ? e : (d_3 ? f : null);
                    if (to != null) {
                        to.add(k < 0 ? line : line.substring(0, k));
                    }
                }
                if (k < 0 || current == null) {
                    return;
                }
                if (isOut) {
                    try {
                        code = Integer.parseInt(line.substring(k + mark.length()).trim());
                    } catch (NumberFormatException ex) {
                        code = -1;
                    }
                    outDone = true;
                } else {
                    errDone = true;
                }
                if (!outDone || !errDone) {
                    return;
                }
                outDone = errDone = false;
                done = current;
                current = null;
                g = code;
                output = e;
            }
            if (done.c != null) {
                done.c.a(done, g, output);
            }
            b.g(b.collect);    // next command, or idle
        }

        /** The shell died: no more commands will finish. Called holding the lock. */
        private void ended() {
            if (current != null) {
                current = null;
                g = -1;
            }
            h = false;
            lock.notifyAll();
        }
    }
}
