// Stand-in for the in-app billing library: run when consuming a purchase timed out.
package d.b.a.a;

import com.google.android.gms.internal.play_billing.zza;

public class g0 implements Runnable {
    private final h params;

    public g0(i listener, h params) {
        this.params = params;
    }

    @Override
    public void run() {
        // Unlike the billing library, this never passes the consume listener a timeout result.
        zza.zzb("BillingClient", "Time out while consuming purchase token " + params.a);
    }
}
