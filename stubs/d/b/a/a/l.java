// Stand-in for the in-app billing library: product details.
package d.b.a.a;

import org.json.JSONObject;

public class l {
    public final String a;     // json
    public final JSONObject b;

    public l(JSONObject json) {
        this.a = json.toString();
        this.b = json;
    }

    public String a() {
        return b.optString("productId");
    }

    public String b() {
        return b.optString("type");
    }

    public String c() {
        return b.optString("packageName");
    }

    public String d() {
        return b.optString("skuDetailsToken");
    }

    @Override
    public String toString() {
        // The billing library's SkuDetails uses the prefix "SkuDetails: " instead.
        return "Product: " + a;
    }
}
