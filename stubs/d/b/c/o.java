// Stand-in for the HTTP request-queue library: the queue the dispatcher threads work from.
package d.b.c;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

public class o {
    /** Sequence counter. */
    public final AtomicInteger a = new AtomicInteger();
    /** Requests added and not yet finished. */
    public final Set<n> b = new HashSet<>();
    /** Cache queue. */
    public final BlockingQueue<n> c = new LinkedBlockingQueue<>();
    /** Network queue. */
    public final BlockingQueue<n> d = new LinkedBlockingQueue<>();
    public final d.b.c.v.d_2 e;
    public final d.b.c.v.b f;
    /** Response delivery: calls the listeners on the dispatcher thread that finished the request. */
    public final Executor g = Runnable::run;
    /** Network dispatchers, created by the caller. */
    public final j[] h = new j[4];
    /** Cache dispatcher, created by the caller. */
    public d_2 i;

    public o(d.b.c.v.d_2 cache, d.b.c.v.b network) {
        this.e = cache;
        this.f = network;
    }
}
