// Stand-in for the in-app billing library: gets the buy bundle for a product, with extra params.
package d.b.a.a;

import android.os.Bundle;

import java.util.concurrent.Callable;

public class s0 implements Callable<Bundle> {
    private final d_2 client;
    private final l product;
    private final String type;

    public s0(d_2 client, int apiVersion, l product, String type, f flow, Bundle extras) {
        this.client = client;
        this.product = product;
        this.type = type;
    }

    @Override
    public Bundle call() {
        return client.buyBundle(product, type);
    }
}
