// Stand-in for the in-app billing library: parameters for consuming a purchase.
package d.b.a.a;

public class h {
    public String a; // purchase token

    public h(String token) {
        this.a = token;
    }
}
