// Stand-in for the HTTP request-queue library: a network dispatcher thread.
package d.b.c;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;

public class j extends Thread {
    private final BlockingQueue<n> queue;
    private final d.b.c.v.b network;
    private final Executor delivery;
    /** Set to quit; the thread stops once interrupted. */
    public volatile boolean e;

    // The cache stores no responses, so it is not kept here.
    public j(BlockingQueue<n> queue, d.b.c.v.b network, d.b.c.v.d_2 cache, Executor delivery) {
        super("request-network");
        setDaemon(true);
        this.queue = queue;
        this.network = network;
        this.delivery = delivery;
    }

    @Override
    public void run() {
        while (!e) {
            final n r;
            try {
                r = queue.take();
            } catch (InterruptedException ex) {
                continue;
            }
            Runnable result;
            try {
                String response = network.a(r);
                result = () -> r.deliverResponse(response);
            } catch (Exception ex) {
                // Unreachable host, bad status and the like go to the error listener, if any.
                result = () -> r.deliverError(ex);
            }
            try {
                delivery.execute(result);
            } finally {
                r.finish("done");
            }
        }
    }
}
