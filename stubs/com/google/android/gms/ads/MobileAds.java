// Stand-in for the mobile ads SDK: entry point, plus the switch tests use to make ad loads fail.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /** When true, every ad load answers with a failure (error code 3, "no fill") instead of success. */
    public static volatile boolean failLoads;

    public static void initialize(Context context) {
        // Nothing to set up: there is no ad network behind this stand-in.
    }
}
