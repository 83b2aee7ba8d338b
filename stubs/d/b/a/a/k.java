// Stand-in for the in-app billing library: listener for product details queries.
package d.b.a.a;

import java.util.List;

public interface k {
    void c(g result, List<l> products);
}
