// Stand-in for the in-app billing library: acknowledge listener (declares no callback here).
package d.b.a.a;

public interface n {
}
