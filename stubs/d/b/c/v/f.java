// Stand-in for the HTTP request-queue library: the HTTP stack, which opens the connection
// and sends the request.
package d.b.c.v;

import d.b.c.n;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class f {
    private static final int TIMEOUT_MS = 15000;

    /** Sends the request (method 0 GET, 1 POST) and returns the connection for its response. */
    public HttpURLConnection a(n request) throws IOException {
        if (request.method != 0 && request.method != 1) {
            throw new IllegalArgumentException("Unsupported method " + request.method);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        if (request.method == 1) {
            byte[] body = encode(request.g()).getBytes("UTF-8");
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
        }
        return conn;
    }

    private static String encode(Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            for (Map.Entry<String, String> field : fields.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(field.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}
