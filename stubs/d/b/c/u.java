// Stand-in for the HTTP request-queue library: log message formatting.
package d.b.c;

import java.util.Locale;

public final class u {

    public static String a(String format, Object... args) {
        return String.format(Locale.US, format, args);
    }
}
