// Stand-in for the in-app billing library's helpers: logging, reading response bundles and
// building the buy intent's extra params.
package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import d.b.a.a.f;

public class zza {
    public static void zza(String tag, String message) {
        Log.v(tag, message);
    }

    public static void zzb(String tag, String message) {
        Log.w(tag, message);
    }

    // Response code of a service bundle: 6 (error) for no bundle, 0 (ok) when the key is absent.
    public static int zza(Bundle bundle, String tag) {
        // Nothing is logged here. A response code stored as a non-int reads as 0, whereas the
        // billing library logs it and returns 6.
        return bundle == null ? 6 : bundle.getInt("RESPONSE_CODE", 0);
    }

    public static String zzb(Bundle bundle, String tag) {
        return bundle == null ? "" : bundle.getString("DEBUG_MESSAGE", "");
    }

    public static Bundle zza(f flow, boolean vr, boolean productConfigs, String version) {
        Bundle extras = new Bundle();
        extras.putString("libraryVersion", version);
        if (flow.f != 0) {
            extras.putInt("prorationMode", flow.f);
        }
        if (flow.b != null) {
            extras.putString("accountId", flow.b);
        }
        if (flow.e != null) {
            extras.putString("obfuscatedProfileId", flow.e);
        }
        if (vr && flow.h) {
            extras.putBoolean("vr", true);
        }
        if (productConfigs && flow.d != null) {
            extras.putString("oldSkuPurchaseToken", flow.d);
        }
        return extras;
    }
}
