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
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class d_2 extends c_2 {
    // Store: products as {id, type, price}; purchases by type.
    static final List<String[]> PRODUCTS = new ArrayList<>();
    static final Map<String, List<j>> PURCHASES = new HashMap<>();

    public String b = "stand-in-1.0"; // library version sent with the buy intent extras
    public final Context e;
    public boolean i, j, l, n, r, s;  // capabilities, all set on connect
    public String u;                  // account name
    public volatile g lastResult;     // last result given to the purchases listener

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    public d_2(boolean enablePending, Context context, e_2 listener) {
        this.e = context;
    }

    public static void addProduct(String id, String type, String price) {
        synchronized (PRODUCTS) {
            PRODUCTS.add(new String[]{id, type, price});
        }
    }

    public static void addPurchase(String type, String productId, String token, String orderId,
                                   int purchaseState, boolean acknowledged) {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", productId).put("purchaseToken", token).put("orderId", orderId)
                    .put("purchaseState", purchaseState).put("acknowledged", acknowledged);
        } catch (JSONException ex) {
            throw new IllegalArgumentException(ex);
        }
        synchronized (PRODUCTS) {
            List<j> list = PURCHASES.get(type);
            if (list == null) {
                list = new ArrayList<>();
                PURCHASES.put(type, list);
            }
            list.add(new j(json));
        }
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
        synchronized (PRODUCTS) {
            List<j> list = PURCHASES.get(type);
            return new j.a(list == null ? new ArrayList<j>() : new ArrayList<>(list));
        }
    }

    @Override
    public void d(m params, final k listener) {
        final List<l> found = new ArrayList<>();
        final g result = ready ? y.l : y.m;
        if (ready) {
            synchronized (PRODUCTS) {
                for (String[] p : PRODUCTS) {
                    if (p[1].equals(params.a) && params.b != null && params.b.contains(p[0])) {
                        found.add(product(p));
                    }
                }
            }
        }
        main.post(() -> listener.c(result, found));
    }

    private l product(String[] p) {
        try {
            return new l(new JSONObject().put("productId", p[0]).put("type", p[1])
                    .put("price", p[2]).put("packageName", e.getPackageName()).toString());
        } catch (JSONException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    public void e(final b listener) {
        i = j = l = n = r = s = true;
        ready = true;
        main.post(() -> listener.b(y.l));
    }

    @Override
    public g a(a params, n listener) {
        if (!ready) {
            return y.m;
        }
        synchronized (PRODUCTS) {
            for (List<j> list : PURCHASES.values()) {
                for (j p : list) {
                    if (p.a().equals(params.a)) {
                        try {
                            p.c.put("acknowledged", true);
                        } catch (JSONException ex) {
                            throw new IllegalStateException(ex);
                        }
                        return y.l;
                    }
                }
            }
        }
        return y.of(8, "Item not owned.");
    }

    // Hands a result to the purchases listener; its type declares no callback, so it is kept here.
    public void f(g result) {
        lastResult = result;
    }

    // Runs task in the background; after timeoutMs an unfinished task is cancelled and onTimeout
    // posted to the main looper. Null when the client is not connected or the task is refused.
    public <T> Future<T> g(Callable<T> task, long timeoutMs, final Runnable onTimeout) {
        if (!ready) {
            return null;
        }
        final Future<T> future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException ex) {
            return null;
        }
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
        synchronized (PRODUCTS) {
            for (String[] p : PRODUCTS) {
                known |= p[0].equals(product.a()) && p[1].equals(type);
            }
        }
        if (!known) {
            bundle.putInt("RESPONSE_CODE", 4);
            bundle.putString("DEBUG_MESSAGE", "Item unavailable.");
            return bundle;
        }
        Intent intent = new Intent(e, ProxyBillingActivity.class);
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(e, 0, intent, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }
}
