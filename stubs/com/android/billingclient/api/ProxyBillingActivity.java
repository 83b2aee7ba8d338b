// Stand-in for the in-app billing library: the activity the app starts with a BUY_INTENT.
// Nothing is sold here, so it finishes at once with nothing bought.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Bundle;

public class ProxyBillingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
