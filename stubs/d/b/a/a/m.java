// Stand-in for the in-app billing library: product details query parameters.
package d.b.a.a;

import java.util.List;

public class m {
    public String a;       // product type, "inapp" or "subs"
    public List<String> b; // product ids
}
