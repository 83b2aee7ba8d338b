// Stand-in for the in-app billing library: a result (response code and debug message).
package d.b.a.a;

public class g {
    public int a;
    public String b;

    public static a a() {
        return new a();
    }

    // Builder for a result.
    public static class a {
        public int a;
        public String b = "";

        public g a() {
            g result = new g();
            result.a = a;
            result.b = b;
            return result;
        }
    }
}
