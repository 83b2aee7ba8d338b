// Stand-in for the in-app billing library: gets the buy bundle for a product, with extra params.
package d.b.a.a;

import android.os.Bundle;

public class s0 extends q {
    public s0(d_2 client, int apiVersion, l product, String type, f flow, Bundle extras) {
        super(client, product, type);
    }
}
