// Stand-in for the Tosin reward-video ad SDK (not served by any registry here).
package com.tosin.sdk.initsdk.init;

public interface CustomController {
    boolean canReadLocation();

    boolean canUseAndroidId();

    boolean canUseOaid();

    boolean canUsePhoneState();

    boolean canUseWriteExternal();

    boolean canUseWifiState();
}
