// Stand-in for the HTTP request-queue library: the disk cache. It never stores a response,
// so every lookup misses and requests go on to the network.
package d.b.c.v;

import d.b.c.n;

import java.io.File;

public class d_2 {
    private final File root;

    public d_2(File root) {
        this.root = root;
    }

    /** Looks the request up: the folder is made on first use, and nothing is ever found in it. */
    public synchronized void a(n request) {
        root.mkdirs();
    }
}
