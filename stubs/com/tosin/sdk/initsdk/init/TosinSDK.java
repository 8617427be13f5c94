// Stand-in for the Tosin reward-video ad SDK (not served by any registry here).
// init accepts a positive app id and refuses any other.
package com.tosin.sdk.initsdk.init;

import android.app.Application;
import android.util.Log;

public final class TosinSDK {
    private static final TosinSDK INSTANCE = new TosinSDK();

    private TosinSDK() {
    }

    public static TosinSDK getInstance() {
        return INSTANCE;
    }

    public void init(Application application, TosinInitConfig config, InitListener listener) {
        if (application == null || config.appId <= 0) {
            listener.onInitFail("invalid app id " + config.appId);
            return;
        }
        Log.d("TosinSDK", "init appId=" + config.appId + " debug=" + config.debug + " personalAd=" + config.personalAd);
        listener.onInitSuccess();
    }
}
