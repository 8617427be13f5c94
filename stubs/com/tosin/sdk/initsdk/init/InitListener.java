// Stand-in for the Tosin reward-video ad SDK (not served by any registry here).
package com.tosin.sdk.initsdk.init;

public interface InitListener {
    void onInitFail(String message);

    void onInitSuccess();
}
