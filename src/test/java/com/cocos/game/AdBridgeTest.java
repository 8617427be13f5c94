/*
 * Tests the ad bridge's replies to script. Each bridge call ends in JavaScript lines that call a
 * global handler only when it exists, and TestSupport.scriptLines returns those lines in order.
 * The tests check init with a malformed and a valid app id, and the events a rewarded ad sends
 * before and after init.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static support.TestSupport.scriptLines;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AdBridgeTest {
    @Before
    public void startGame() throws Exception {
        // The bridge's init flags are static and outlive each activity, so reflection resets them
        // before every test.
        TestSupport.setStatic(AdBridge.class, "initialized", false);
        TestSupport.setStatic(AdBridge.class, "initializing", false);
        // Creating the activity sets AdBridge.currentActivity, through which the bridge reaches
        // the SDK.
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static String event(String event, String payload) {
        return "if(globalThis.onTosinAdNativeEvent){globalThis.onTosinAdNativeEvent('r1','" + event + "','" + payload + "');}";
    }

    @Test
    public void initSdkRejectsMalformedAppIdThenInitializes() {
        // 12a is rejected as a malformed app id, and the second call initializes. A repeated init
        // still reports success with an empty message.
        AdBridge.initSdk("12a", "true", "false");
        AdBridge.initSdk("1001", "true", "false");
        AdBridge.initSdk("1001", "true", "false");

        assertEquals(Arrays.asList(
                "if(globalThis.onTosinSdkInitResult){globalThis.onTosinSdkInitResult(false, '广告 AppID 格式不正确');}",
                "if(globalThis.onTosinSdkInitResult){globalThis.onTosinSdkInitResult(true, '');}",
                "if(globalThis.onTosinSdkInitResult){globalThis.onTosinSdkInitResult(true, '');}"), scriptLines());
    }

    @Test
    public void showRewardedAdForwardsEventsOnlyAfterInit() {
        // Before init, a show fails at once with the not-initialized message. After init, the full
        // rewarded sequence reaches the script in order, while an empty code id fails as 4001.
        AdBridge.showRewardedAd("r1", "code-1", "user-1", "extra");
        AdBridge.initSdk("1001", "true", "false");
        AdBridge.showRewardedAd("r1", "code-1", "user-1", "extra");
        AdBridge.showRewardedAd("r1", "", "user-1", "extra");

        assertEquals(Arrays.asList(
                event("onLoadFail", "广告 SDK 尚未初始化"),
                "if(globalThis.onTosinSdkInitResult){globalThis.onTosinSdkInitResult(true, '');}",
                event("onLoadSuccess", ""),
                event("onADShow", ""),
                event("onVideoComplete", ""),
                event("onRewardVerify", ""),
                event("onAdClose", ""),
                event("onLoadFail", "4001:empty code id")), scriptLines());
    }
}
