// Stand-in for the in-app billing library: gets the buy bundle for a subscription update.
package d.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class r0 implements Callable<Bundle> {
    private final d_2 client;
    private final l product;

    public r0(d_2 client, f flow, l product) {
        this.client = client;
        this.product = product;
    }

    @Override
    public Bundle call() {
        return client.buyBundle(product, "subs");
    }
}
