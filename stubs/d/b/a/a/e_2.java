// Stand-in for the in-app billing library: purchases-updated listener (declares no callback here).
package d.b.a.a;

public interface e_2 {
}
