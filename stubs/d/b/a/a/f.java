// Stand-in for the in-app billing library: buy flow parameters.
package d.b.a.a;

import java.util.ArrayList;

public class f {
    public boolean a;       // product carries a package name (needs extra params)
    public String b;        // account id
    public String c;        // old product id (subscription update)
    public String d;        // old purchase token
    public String e;        // profile id
    public int f;           // proration mode
    public ArrayList<l> g;  // products to buy
    public boolean h;       // personalised offer

    public f(ArrayList<l> products) {
        this.g = products;
    }
}
