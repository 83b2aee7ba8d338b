// Stand-in for a compiler string helper: concatenation with a sized StringBuilder.
package d.b.b.a;

public class a {
    public static String n(int capacity, String a, String b) {
        return new StringBuilder(capacity).append(a).append(b).toString();
    }

    public static String p(int capacity, String a, String b, String c, String d) {
        return new StringBuilder(capacity).append(a).append(b).append(c).append(d).toString();
    }

    public static int b(String s, int n) {
        return s.length() + n;
    }
}
