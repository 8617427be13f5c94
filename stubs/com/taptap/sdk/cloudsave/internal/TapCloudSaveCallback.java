// Stand-in for the TapTap SDK (not served by any registry here).
package com.taptap.sdk.cloudsave.internal;

public interface TapCloudSaveCallback {
    void onResult(int code);
}
