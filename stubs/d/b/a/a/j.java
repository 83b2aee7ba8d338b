// Stand-in for the in-app billing library: a purchase.
package d.b.a.a;

import java.util.List;

import org.json.JSONObject;

public class j {
    public final JSONObject c;
    final String type; // "inapp" or "subs", for the store

    j(String type, JSONObject json) {
        this.type = type;
        this.c = json;
    }

    public String a() {
        return c.optString("purchaseToken");
    }

    // Purchases query result; the list is null when the client is not connected.
    public static class a {
        public final List<j> a;

        a(List<j> purchases) {
            this.a = purchases;
        }
    }
}
