// Stand-in for the HTTP request-queue library: a request and its place in a queue.
package d.b.c;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class n {
    public final int method;
    public final String url;
    private final List<String> markers = new ArrayList<>();

    /** Sequence number given by the queue. */
    public int g;
    /** The queue this request was added to. */
    public o h;
    /** Whether the request goes through the cache queue first. */
    public boolean i = true;

    protected n(int method, String url) {
        this.method = method;
        this.url = url;
    }

    /** Adds a marker naming a step the request went through. */
    public void a(String marker) {
        synchronized (markers) {
            markers.add(marker);
        }
    }

    /** The form fields the request sends. */
    public abstract Map<String, String> g();

    protected abstract void deliverResponse(String response);

    protected abstract void deliverError(Exception error);

    /** Removes the request from its queue's current set. */
    void finish(String marker) {
        a(marker);
        if (h != null) {
            synchronized (h.b) {
                h.b.remove(this);
            }
        }
    }
}
