// Stand-in for the root-shell library's exception: thrown when a root shell cannot be opened.
package app.libs.root.shell;

public class RootException extends RuntimeException {
    public RootException(String message) {
        super(message);
    }

    public RootException(String message, Throwable cause) {
        super(message, cause);
    }
}
