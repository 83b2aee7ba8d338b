// Stand-in for the in-app billing library: shared results.
package d.b.a.a;

/**
 * Holds fixed billing results, each built once from a code and message.
 */
public class y {
    public static final g h = of(-2, "Client does not support extra params.");
    public static final g i = of(-2, "Client does not support offer id tokens.");
    public static final g l = of(0, "");
    public static final g m = of(-1, "Service not connected.");
    public static final g n = of(-3, "Timeout communicating with service.");
    public static final g o = of(-2, "Client does not support subscriptions.");
    public static final g p = of(-2, "Client does not support subscription update.");
    public static final g q = of(-2, "Client does not support multi-item purchases.");

    static g of(int code, String message) {
        g.a builder = g.a();
        builder.a = code;
        builder.b = message;
        return builder.a();
    }
}
