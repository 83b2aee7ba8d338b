// Stand-in for the in-app billing library: consumes an in-app purchase (removes it from the store).
package d.b.a.a;

import java.util.Iterator;
import java.util.List;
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
        synchronized (d_2.PRODUCTS) {
            List<j> list = d_2.PURCHASES.get("inapp");
            if (list != null) {
                for (Iterator<j> it = list.iterator(); it.hasNext(); ) {
                    if (it.next().a().equals(params.a)) {
                        it.remove();
                        return y.l;
                    }
                }
            }
        }
        return y.of(8, "Item not owned.");
    }
}
