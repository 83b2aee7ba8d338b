// Stand-in for the in-app billing library: gets the buy bundle for a subscription update.
package d.b.a.a;

public class r0 extends q {
    public r0(d_2 client, f flow, l product) {
        super(client, product, "subs");
    }
}
