// Stand-in for the in-app billing library: a purchase.
package d.b.a.a;

import java.util.List;

import org.json.JSONObject;

public class j {
    public final JSONObject c;

    public j(JSONObject json) {
        this.c = json;
    }

    public String a() {
        return c.optString("purchaseToken");
    }

    // Purchases query result; the list is null when the client is not connected.
    public static class a {
        public final List<j> a;

        public a(List<j> purchases) {
            this.a = purchases;
        }
    }
}
