// Stand-in for the in-app billing library: listener told when the client has connected.
package d.b.a.a;

public interface b {
    void b(g result);
}
