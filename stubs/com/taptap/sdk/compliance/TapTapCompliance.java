// Stand-in for the TapTap SDK (not served by any registry here).
// startup admits a player with a union id (code 500) and reports any other as an error (code -1).
package com.taptap.sdk.compliance;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collections;

public final class TapTapCompliance {
    private static TapTapComplianceCallback callback;

    private TapTapCompliance() {
    }

    public static void registerComplianceCallback(TapTapComplianceCallback callback) {
        TapTapCompliance.callback = callback;
    }

    public static void startup(Activity activity, String unionId) {
        if (callback != null) {
            callback.onComplianceResult(TextUtils.isEmpty(unionId) ? -1 : 500, Collections.emptyMap());
        }
    }
}
