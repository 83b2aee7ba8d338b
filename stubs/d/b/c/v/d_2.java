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

    /** Cached response text for the request, or null when there is none. */
    public synchronized String a(n request) {
        if (!root.exists()) {
            root.mkdirs();
        }
        return null;
    }
}
