/*
 * Tests the HTTP helpers against a local HttpServer and a few fixed inputs. The first test posts
 * form fields through NetworkUtils.enqueueRequest and reads them back as the server got them, then
 * sends a HeadersRequest through its own Volley queue and waits on the main looper for the answer.
 * The second checks that repeated enqueueRequest calls start no more CacheDispatcher threads than
 * the first one did. The last two pin date parsing, the charset default and the keyed encoding.
 */
package app.main.tasks.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.network.HeadersRequest;
import com.android.volley.CacheDispatcher;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The error log's way out through the HTTP queue, and the HTTP helpers it rests on. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void error_log_fields_are_posted_through_the_queue() throws Exception {
        BlockingQueue<String> received = new ArrayBlockingQueue<>(1);
        // Port 0 lets the system pick a free port, which the test reads back from getAddress for
        // each URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", exchange -> {
            // Records method and body as one line, so the test sees both in what it polls.
            received.add(exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
            // A length of -1 sends no response body, so the later request's listener hears an
            // empty string.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Map<String, String> fields = new HashMap<>();
            fields.put("app_title", "Swap");
            fields.put("log_title", "Request root permission");
            // The ampersand and equals sign must arrive URL-encoded, or the split below would cut
            // this value apart.
            fields.put("log", "Fail: a & b = c");
            NetworkUtils.enqueueRequest(RuntimeEnvironment.getApplication(),
                    "http://127.0.0.1:" + server.getAddress().getPort() + "/log", fields);
            String request = received.poll(10, TimeUnit.SECONDS);
            assertTrue(request.startsWith("POST "));
            Map<String, String> posted = new HashMap<>();
            // substring(5) drops the leading "POST " and leaves the form body.
            for (String pair : request.substring(5).split("&")) {
                String[] kv = pair.split("=");
                posted.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            assertEquals(fields, posted);

            // a request made with listeners hears its answer
            BlockingQueue<String> answers = new ArrayBlockingQueue<>(1);
            RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            queue.start();
            queue.add(new HeadersRequest(Request.Method.POST, "http://127.0.0.1:" + server.getAddress().getPort() + "/log", answers::add, null, fields));
            // answers are delivered on the main thread
            long end = System.currentTimeMillis() + 10000;
            while (answers.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            queue.stop();
            assertEquals("", answers.poll());
        } finally {
            server.stop(0);
        }
    }

    /**
     * Counts the live threads that are Volley CacheDispatcher instances; each started RequestQueue
     * runs one.
     */
    static long cacheDispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher).count();
    }

    @Test
    public void error_logs_share_one_set_of_dispatchers() throws Exception {
        Map<String, String> fields = Collections.singletonMap("log", "Fail");
        // The first call sets up the dispatchers, so the count taken after it is the baseline the
        // later calls must not exceed.
        NetworkUtils.enqueueRequest(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/log", fields);
        long before = cacheDispatchers();
        for (int i = 0; i < 3; i++) {
            NetworkUtils.enqueueRequest(RuntimeEnvironment.getApplication(), "http://127.0.0.1:9/log", fields);
        }
        // Gives any extra dispatcher threads up to ten seconds to end before the assertion.
        long end = System.currentTimeMillis() + 10000;
        while (cacheDispatchers() > before && System.currentTimeMillis() < end) Thread.sleep(20);
        assertTrue(cacheDispatchers() <= before);
    }

    @Test
    public void http_date_and_charset_rules() {
        assertEquals(784111777000L, NetworkUtils.parseHttpDate("Sun, 06 Nov 1994 08:49:37 GMT"));
        // Text that is not an HTTP date parses to 0 rather than throwing.
        assertEquals(0, NetworkUtils.parseHttpDate("yesterday"));
        assertEquals("UTF-8", NetworkUtils.getCharset(Collections.singletonMap("Content-Type", "text/html; charset=UTF-8")));
        // Without a charset parameter the default is ISO-8859-1.
        assertEquals("ISO-8859-1", NetworkUtils.getCharset(Collections.singletonMap("Content-Type", "text/html")));
    }

    @Test
    public void saved_size_encoding_round_trips_with_its_key() {
        assertEquals("6370 6468 ", NetworkUtils.encodeWithKey("AB", "b"));
        // Decoding with the same key returns the text that was encoded.
        assertEquals("512", NetworkUtils.decodeWithKey(NetworkUtils.encodeWithKey("512", "Pixel"), "Pixel"));
    }
}
