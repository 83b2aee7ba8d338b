// Stand-in for the HTTP request-queue library: the cache dispatcher thread.
package d.b.c;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

public class d_2 extends Thread {
    private final BlockingQueue<n> cacheQueue;
    private final BlockingQueue<n> networkQueue;
    private final d.b.c.v.d_2 cache;
    /** Set to quit; the thread stops once interrupted. */
    public volatile boolean e;

    public d_2(BlockingQueue<n> cacheQueue, BlockingQueue<n> networkQueue, d.b.c.v.d_2 cache,
               Executor delivery) {
        super("request-cache");
        setDaemon(true);
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
    }

    @Override
    public void run() {
        while (!e) {
            final n r;
            try {
                r = cacheQueue.take();
            } catch (InterruptedException ex) {
                continue;
            }
            // the cache stores no responses, so each lookup misses and the request goes on
            cache.a(r);
            r.a("cache-miss");
            networkQueue.add(r);
        }
    }
}
