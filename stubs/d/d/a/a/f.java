// Stand-in for the root-shell library: thrown when su cannot be started or refuses root.
package d.d.a.a;

import app.libs.root.shell.RootException;

public class f extends RootException {
    public f(String message) {
        super(message);
    }

    public f(String message, Throwable cause) {
        super(message, cause);
    }
}
