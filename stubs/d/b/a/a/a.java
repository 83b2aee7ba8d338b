// Stand-in for the in-app billing library: parameters for acknowledging a purchase.
package d.b.a.a;

public class a {
    public String a; // purchase token

    public a(String token) {
        this.a = token;
    }
}
