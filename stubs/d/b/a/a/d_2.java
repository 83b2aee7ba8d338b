// Stand-in for the in-app billing library: the client. Answers unpaid from an in-memory store
// that only test code fills (addProduct / addPurchase); it holds nothing by default.
package d.b.a.a;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.ProxyBillingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 extends c_2 {
    // Store (guarded by d_2.class): products as {id, type, price}, and purchases.
    static final List<String[]> PRODUCTS = new ArrayList<>();
    static final List<j> PURCHASES = new ArrayList<>();

    public String b = "stand-in-1.0"; // library version sent with the buy intent extras
    public final Context e;
    public boolean i, j, l, n, r, s;  // capabilities, all set on connect
    public String u;                  // account name
    public volatile g lastResult;     // last result given to the purchases listener

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    // Pending purchases are always enabled; the listener type declares no callback.
    public d_2(boolean enablePending, Context context, e_2 listener) {
        this.e = context;
    }

    public static synchronized void addProduct(String id, String type, String price) {
        PRODUCTS.add(new String[]{id, type, price});
    }

    public static synchronized void addPurchase(String type, String productId, String token,
                                                String orderId, int purchaseState, boolean acknowledged) {
        PURCHASES.add(new j(type, put(new JSONObject(), "productId", productId, "purchaseToken", token,
                "orderId", orderId, "purchaseState", purchaseState, "acknowledged", acknowledged)));
    }

    /** Empties the store again, for the test that filled it. */
    public static synchronized void clear() {
        PRODUCTS.clear();
        PURCHASES.clear();
    }

    static JSONObject put(JSONObject json, Object... keyValues) {
        try {
            for (int k = 0; k < keyValues.length; k += 2) {
                json.put((String) keyValues[k], keyValues[k + 1]);
            }
            return json;
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    // The purchase with this token (of this type, or any type when null).
    static synchronized j find(String type, String token) {
        for (j p : PURCHASES) {
            if ((type == null || p.type.equals(type)) && p.a().equals(token)) {
                return p;
            }
        }
        return null;
    }

    @Override
    public boolean b() {
        return ready;
    }

    @Override
    public j.a c(String type) {
        if (!ready) {
            return new j.a(null);
        }
        List<j> found = new ArrayList<>();
        synchronized (d_2.class) {
            for (j p : PURCHASES) {
                if (p.type.equals(type)) {
                    found.add(p);
                }
            }
        }
        return new j.a(found);
    }

    @Override
    public void d(m params, final k listener) {
        final List<l> found = new ArrayList<>();
        synchronized (d_2.class) {
            for (String[] p : PRODUCTS) {
                if (ready && p[1].equals(params.a) && params.b != null && params.b.contains(p[0])) {
                    found.add(new l(put(new JSONObject(), "productId", p[0], "type", p[1],
                            "price", p[2], "packageName", e.getPackageName())));
                }
            }
        }
        // When the client is not connected, the listener gets an empty list here, whereas the
        // billing library passes null. An empty type or a null id list is also answered OK with no
        // products, where the library gives a developer error.
        final g result = ready ? y.l : y.m;
        main.post(() -> listener.c(result, found));
    }

    @Override
    public void e(final b listener) {
        // The client connects at once with every capability on and always reports OK, binding to
        // no billing service. The billing library binds to the Play Store's service and reports
        // billing unavailable when it cannot.
        i = j = l = n = r = s = true;
        ready = true;
        main.post(() -> listener.b(y.l));
    }

    @Override
    public g a(a params, n listener) {
        if (!ready) {
            return y.m;
        }
        synchronized (d_2.class) {
            j p = find(null, params.a);
            if (p == null) {
                return y.of(8, "Item not owned.");
            }
            put(p.c, "acknowledged", true);
            return y.l;
        }
    }

    // Hands a result to the purchases listener; its type declares no callback, so it is kept here.
    public void f(g result) {
        lastResult = result;
    }

    // Runs task in the background; after timeoutMs an unfinished task is cancelled and onTimeout
    // run on the main looper. Null when the client is not connected.
    public <T> Future<T> g(Callable<T> task, long timeoutMs, final Runnable onTimeout) {
        if (!ready) {
            return null;
        }
        final Future<T> future = executor.submit(task);
        main.postDelayed(() -> {
            if (!future.isDone()) {
                future.cancel(true);
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
        }, timeoutMs);
        return future;
    }

    // Result for a task that could not be started.
    public g i() {
        return ready ? y.n : y.m;
    }

    // Buy bundle: RESPONSE_CODE 0 and a BUY_INTENT for a product in the store, else item unavailable.
    Bundle buyBundle(l product, String type) {
        Bundle bundle = new Bundle();
        boolean known = false;
        synchronized (d_2.class) {
            for (String[] p : PRODUCTS) {
                known |= p[0].equals(product.a()) && p[1].equals(type);
            }
        }
        bundle.putInt("RESPONSE_CODE", known ? 0 : 4);
        if (known) {
            // The intent opens ProxyBillingActivity in this app, whereas the billing service's buy
            // intent opens the store's own purchase screen.
            Intent intent = new Intent(e, ProxyBillingActivity.class);
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(e, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        } else {
            bundle.putString("DEBUG_MESSAGE", "Item unavailable.");
        }
        return bundle;
    }
}
