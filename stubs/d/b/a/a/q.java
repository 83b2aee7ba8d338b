// Stand-in for the in-app billing library: gets the buy bundle for a product (plain call).
package d.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class q implements Callable<Bundle> {
    private final d_2 client;
    private final l product;
    private final String type;

    public q(d_2 client, l product, String type) {
        this.client = client;
        this.product = product;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.buyBundle(product, type);
    }
}
