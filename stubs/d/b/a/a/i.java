// Stand-in for the in-app billing library: consume listener (declares no callback here).
package d.b.a.a;

public interface i {
}
