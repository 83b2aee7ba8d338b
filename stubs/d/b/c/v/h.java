// Stand-in for the HTTP request-queue library: a request that answers with the response text.
package d.b.c.v;

import d.b.c.n;
import d.b.c.p;

import java.util.Collections;
import java.util.Map;

public class h extends n {
    private final p.b listener;
    private final p.a errorListener;

    public h(int method, String url, p.b listener, p.a errorListener) {
        super(method, url);
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /** The form fields the request sends; none by default. */
    @Override
    public Map<String, String> g() {
        return Collections.emptyMap();
    }

    @Override
    protected void deliverResponse(String response) {
        if (listener != null) {
            listener.a(response);
        }
    }

    @Override
    protected void deliverError(Exception error) {
        if (errorListener != null) {
            errorListener.a(error);
        }
    }
}
