// Stand-in for the TapTap SDK (not served by any registry here).
package com.taptap.sdk.core;

import android.util.Log;

import org.json.JSONObject;

public final class TapTapEvent {
    private TapTapEvent() {
    }

    public static void logEvent(String name, JSONObject properties) {
        Log.i("TapTapEvent", name + " " + properties);
    }
}
