// Stand-in for the HTTP request-queue library: the listener types of a request.
package d.b.c;

public final class p {

    /** Gets the response text of a request that succeeded. */
    public interface b {
        void a(String response);
    }

    /** Gets the error of a request that failed. */
    public interface a {
        void a(Exception error);
    }
}
