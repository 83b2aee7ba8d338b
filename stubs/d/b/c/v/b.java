// Stand-in for the HTTP request-queue library: the network, which performs a request
// through the HTTP stack and reads the response text.
package d.b.c.v;

import d.b.c.n;
import d.b.c.u;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class b {
    private final f stack;

    public b(f stack) {
        this.stack = stack;
    }

    /** Response text of a 2xx answer; any other status throws. */
    public String a(n request) throws IOException {
        HttpURLConnection conn = stack.a(request);
        try {
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException(u.a("Unexpected response code %d for %s", code, request.url));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int len; (len = in.read(buf)) != -1; ) {
                    out.write(buf, 0, len);
                }
            }
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
