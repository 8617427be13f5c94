// Stand-in for the TapTap SDK (not served by any registry here).
// init keeps the application context, which the other stand-ins store their data under.
package com.taptap.sdk.core;

import android.content.Context;
import android.util.Log;

public final class TapTapSdk {
    private static Context context;

    private TapTapSdk() {
    }

    public static void init(Context context, TapTapSdkOptions options) {
        TapTapSdk.context = context.getApplicationContext();
        Log.d("TapTapSdk", "init clientId=" + options.clientId + " region=" + options.region);
    }

    public static Context getContext() {
        return context;
    }
}
