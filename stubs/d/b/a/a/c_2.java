// Stand-in for the in-app billing library: the billing client.
package d.b.a.a;

public abstract class c_2 {
    public abstract boolean b();

    public abstract j.a c(String type);

    public abstract void d(m params, k listener);

    public abstract void e(b listener);

    public abstract g a(a params, n listener);
}
