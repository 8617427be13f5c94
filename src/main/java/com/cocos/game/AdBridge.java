/*
 * Connects the game's script side to the Tosin ad SDK. Script calls initSdk once with text
 * arguments, then calls showRewardedAd for each ad request. Each result goes back as a JavaScript
 * string that is evaluated on the game thread. SDK work is posted to the UI thread of
 * currentActivity, so that field must be set before either call, and two flags block repeated or
 * early calls. Every reward-ad event carries the caller's requestId, so script can match each
 * event to its request.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.tosin.sdk.initsdk.init.CustomController;
import com.tosin.sdk.initsdk.init.InitListener;
import com.tosin.sdk.initsdk.init.TosinInitConfig;
import com.tosin.sdk.initsdk.init.TosinSDK;
import com.tosin.sdk.loadAd.model.AdError;
import com.tosin.sdk.loadAd.rewardvideo.RewardVideoAd;
import com.tosin.sdk.loadAd.rewardvideo.RewardVideoListener;
import com.tosin.sdk.loadAd.rewardvideo.config.RewardVideoConfig;

public final class AdBridge {
    private static final String TAG = "AdBridge";

    /**
     * The hosting activity must assign this before initSdk or showRewardedAd. Both methods read it
     * on each call and again inside the work they post to the UI thread.
     */
    public static Activity currentActivity;

    /**
     * Turns true only in the SDK success callback. initializing is set before the UI work is
     * posted and is cleared on every failure and success path, so a failed init can be retried.
     */
    private static boolean initialized;
    private static boolean initializing;

    private AdBridge() {
    }

    /**
     * Arguments arrive as text from script. The debug and personal-ad flags are true only for the
     * exact string "true", so "TRUE" or "1" give false. A call made while an init is in flight
     * returns with no callback, and script gets the outcome from the first call's result.
     */
    public static void initSdk(final String appIdText, final String debugText, final String personalAdText) {
        if (initialized) {
            sendInitResult(true, null);
            return;
        }
        if (initializing) {
            return;
        }
        if (currentActivity == null) {
            sendInitResult(false, "当前 Activity 尚未准备好");
            return;
        }
        // Set before posting, so a second call that arrives before the UI thread runs this lambda
        // is dropped instead of starting a second init.
        initializing = true;
        currentActivity.runOnUiThread(() -> {
            final boolean debug = "true".equals(debugText);
            final boolean personalAd = "true".equals(personalAdText);
            final long appId;
            try {
                // Parsed inside the UI task, so a bad id such as "abc" is reported through the
                // init result instead of being thrown to the caller. Both flags are reset so a
                // later call can try again.
                appId = Long.parseLong(appIdText);
            } catch (NumberFormatException exception) {
                initializing = false;
                initialized = false;
                sendInitResult(false, "广告 AppID 格式不正确");
                return;
            }

            // The controller answers the SDK's permission questions with fixed values: location,
            // Android ID, OAID, phone state and Wi-Fi state are allowed, and external write is
            // denied.
            TosinInitConfig initConfig = new TosinInitConfig.Builder()
                    .appId(appId)
                    .isDebug(debug)
                    .customController(new CustomController() {
                        @Override
                        public boolean canReadLocation() {
                            return true;
                        }

                        @Override
                        public boolean canUseAndroidId() {
                            return true;
                        }

                        @Override
                        public boolean canUseOaid() {
                            return true;
                        }

                        @Override
                        public boolean canUsePhoneState() {
                            return true;
                        }

                        @Override
                        public boolean canUseWriteExternal() {
                            return false;
                        }

                        @Override
                        public boolean canUseWifiState() {
                            return true;
                        }
                    })
                    .build();
            initConfig.setPersonalAd(personalAd);

            // The Application is passed rather than the activity. Each listener sets the flags
            // before it reports to script.
            TosinSDK.getInstance().init(currentActivity.getApplication(), initConfig, new InitListener() {
                @Override
                public void onInitFail(String message) {
                    initializing = false;
                    initialized = false;
                    Log.e(TAG, "Tosin SDK 初始化失败: " + message);
                    sendInitResult(false, message);
                }

                @Override
                public void onInitSuccess() {
                    initializing = false;
                    initialized = true;
                    Log.d(TAG, "Tosin SDK 初始化成功");
                    sendInitResult(true, null);
                }
            });
        });
    }

    /**
     * Loads one reward video and shows it as soon as loading succeeds, building a new
     * RewardVideoAd for each call. If there is no activity or the SDK is not initialized, it sends
     * an onLoadFail event at once.
     */
    public static void showRewardedAd(final String requestId,
                                      final String codeId,
                                      final String userId,
                                      final String extraData) {
        if (!ensureReady(requestId)) {
            return;
        }
        currentActivity.runOnUiThread(() -> {
            RewardVideoConfig config = new RewardVideoConfig.Builder()
                    .codeId(codeId)
                    .setUserId(userId)
                    .setExtraData(extraData)
                    .build();
            // The ad object is destroyed on load failure, show error and close. Clicks and
            // exposure are not forwarded to script.
            RewardVideoAd rewardVideoAd = new RewardVideoAd(currentActivity, config);
            rewardVideoAd.loadRewardVideo(new RewardVideoListener() {
                @Override
                public void onLoadSuccess() {
                    sendAdEvent(requestId, "onLoadSuccess", null);
                    // Showing is chained to load success, so script receives onLoadSuccess and
                    // then onADShow without issuing a separate show call.
                    rewardVideoAd.showAd();
                }

                @Override
                public void onLoadFail(AdError adError) {
                    sendAdEvent(requestId, "onLoadFail", formatAdError(adError));
                    rewardVideoAd.destory();
                }

                @Override
                public void onADShow() {
                    sendAdEvent(requestId, "onADShow", null);
                }

                @Override
                public void onADClick() {
                }

                @Override
                public void onADShowError(String errorMessage) {
                    sendAdEvent(requestId, "onADShowError", errorMessage);
                    rewardVideoAd.destory();
                }

                @Override
                public void onRewardVerify() {
                    sendAdEvent(requestId, "onRewardVerify", null);
                }

                @Override
                public void onVideoComplete() {
                    sendAdEvent(requestId, "onVideoComplete", null);
                }

                @Override
                public void onAdClose() {
                    sendAdEvent(requestId, "onAdClose", null);
                    rewardVideoAd.destory();
                }

                @Override
                public void onExposure() {
                }
            });
        });
    }

    /**
     * Uses the onLoadFail event name for precondition failures, so script handles them on the same
     * path as a real load failure.
     */
    private static boolean ensureReady(String requestId) {
        if (currentActivity == null) {
            sendAdEvent(requestId, "onLoadFail", "当前 Activity 尚未准备好");
            return false;
        }
        if (!initialized) {
            sendAdEvent(requestId, "onLoadFail", "广告 SDK 尚未初始化");
            return false;
        }
        return true;
    }

    /**
     * Produces "code:message". For example, code 5 with a null message gives "5:".
     */
    private static String formatAdError(AdError adError) {
        if (adError == null) {
            return "未知广告错误";
        }
        return adError.getErrorCode() + ":" + safe(adError.getErrorMsg());
    }

    /**
     * The message is always placed in single quotes, so a null error reaches script as an empty
     * string. The guard skips the call when no handler is defined on globalThis.
     */
    private static void sendInitResult(boolean success, String errorMessage) {
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(
                "if(globalThis.onTosinSdkInitResult){globalThis.onTosinSdkInitResult("
                        + success
                        + ", '"
                        + safe(errorMessage)
                        + "');}"
        ));
    }

    /**
     * All three arguments are sent as quoted strings, so a null payload arrives as an empty
     * string.
     */
    private static void sendAdEvent(String requestId, String eventName, String payload) {
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(
                "if(globalThis.onTosinAdNativeEvent){globalThis.onTosinAdNativeEvent('"
                        + safe(requestId)
                        + "','"
                        + safe(eventName)
                        + "','"
                        + safe(payload)
                        + "');}"
        ));
    }

    /**
     * Escapes backslashes before single quotes, so a'b becomes a\'b and the added backslash is not
     * doubled again. Newlines become spaces because a raw line break would end the quoted script
     * literal.
     */
    private static String safe(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", " ")
                .replace("\r", " ");
    }
}
