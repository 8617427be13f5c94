// Stand-in for the Tosin reward-video ad SDK (not served by any registry here).
// A load succeeds for a non-empty code id; showing a loaded ad plays the whole video at once.
package com.tosin.sdk.loadAd.rewardvideo;

import android.app.Activity;
import android.text.TextUtils;

import com.tosin.sdk.loadAd.model.AdError;
import com.tosin.sdk.loadAd.rewardvideo.config.RewardVideoConfig;

public class RewardVideoAd {
    private final RewardVideoConfig config;
    private RewardVideoListener listener;
    private boolean loaded;

    public RewardVideoAd(Activity activity, RewardVideoConfig config) {
        this.config = config;
    }

    public void loadRewardVideo(RewardVideoListener listener) {
        this.listener = listener;
        if (TextUtils.isEmpty(config.getCodeId())) {
            listener.onLoadFail(new AdError(4001, "empty code id"));
            return;
        }
        loaded = true;
        listener.onLoadSuccess();
    }

    public void showAd() {
        if (!loaded) {
            if (listener != null) {
                listener.onADShowError("ad not loaded");
            }
            return;
        }
        loaded = false;
        listener.onADShow();
        listener.onExposure();
        listener.onVideoComplete();
        listener.onRewardVerify();
        listener.onAdClose();
    }

    public void destory() {
        loaded = false;
    }
}
