// Stand-in for the in-app billing library: consumes an in-app purchase (removes it from the store).
package d.b.a.a;

import java.util.concurrent.Callable;

public class h0 implements Callable<g> {
    private final d_2 client;
    private final h params;

    public h0(d_2 client, h params, i listener) {
        this.client = client;
        this.params = params;
    }

    @Override
    public g call() {
        if (!client.b()) {
            return y.m;
        }
        synchronized (d_2.class) {
            j p = d_2.find("inapp", params.a);
            return p != null && d_2.PURCHASES.remove(p) ? y.l : y.of(8, "Item not owned.");
        }
    }
}
