// Stand-in for the root-shell library: the result of one command (stdout, stderr, exit code).
package d.d.a.a;

import java.util.ArrayList;
import java.util.List;

public class a {
    private final List<String> out;
    private final List<String> err;
    private final int code;

    public a(List<String> out, List<String> err, int code) {
        this.out = copy(out);
        this.err = copy(err);
        this.code = code;
    }

    /** stdout lines joined with "\n" */
    public String b() {
        return String.join("\n", out);
    }

    /** stderr lines joined with "\n" */
    public String a() {
        return String.join("\n", err);
    }

    private static List<String> copy(List<String> lines) {
        if (lines == null) {
            return new ArrayList<>();
        }
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }
}
