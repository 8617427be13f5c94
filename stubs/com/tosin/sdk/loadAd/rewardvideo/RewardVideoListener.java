// Stand-in for the Tosin reward-video ad SDK (not served by any registry here).
package com.tosin.sdk.loadAd.rewardvideo;

import com.tosin.sdk.loadAd.model.AdError;

public interface RewardVideoListener {
    void onLoadSuccess();

    void onLoadFail(AdError adError);

    void onADShow();

    void onADClick();

    void onADShowError(String errorMessage);

    void onRewardVerify();

    void onVideoComplete();

    void onAdClose();

    void onExposure();
}
