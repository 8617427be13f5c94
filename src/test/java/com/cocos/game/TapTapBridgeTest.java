/*
 * Tests the login, leaderboard, cloud-save and event calls of TapTapBridge. Script replies are
 * read through TestSupport.scriptLines, and messages recorded under a channel name through
 * TestSupport.messages. Each test starts uninitialized with a fresh activity, which hands itself
 * to the bridge. Most callbacks check that the global handler exists before calling it; the submit
 * and download results call window functions directly.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static support.TestSupport.messages;
import static support.TestSupport.scriptLines;

import android.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class TapTapBridgeTest {
    /**
     * The line sent to script once SDK init succeeds, with an empty message.
     */
    private static final String READY = "if(globalThis.onTapTapSdkReady){globalThis.onTapTapSdkReady(true, '');}";

    @Before
    public void startGame() throws Exception {
        // The static init flag is reset, so each test starts uninitialized.
        TestSupport.setStatic(TapTapBridge.class, "sdkInitialized", false);
        Robolectric.buildActivity(AppActivity.class).setup();
    }

    private static String login(String result) {
        return "if(globalThis.onTapTapLoginResult){globalThis.onTapTapLoginResult('" + result + "');}";
    }

    private static String message(String type, String text) {
        return "if(globalThis.onTapTapMessage){globalThis.onTapTapMessage('" + type + "', '" + text + "');}";
    }

    @Test
    public void initTapTapReportsReady() {
        TapTapBridge.initTapTapFromTS();

        assertEquals(Collections.singletonList(READY), scriptLines());
    }

    @Test
    public void loginNeedsInitThenPassesCompliance() {
        // Login before init answers need_login; after init the same call passes compliance.
        TapTapBridge.startTapTapLogin();
        TapTapBridge.initTapTapFromTS();
        TapTapBridge.startTapTapLogin();

        assertEquals(Arrays.asList(login("need_login"), READY, login("compliance_success")), scriptLines());
    }

    @Test
    public void autoLoginFindsTheAccountUntilLogout() {
        TapTapBridge.initTapTapFromTS();
        // Auto-login finds no account until a login succeeds, and none again after logout.
        TapTapBridge.checkAutoLogin();
        TapTapBridge.startTapTapLogin();
        TapTapBridge.checkAutoLogin();
        TapTapBridge.logoutTapTap();
        TapTapBridge.checkAutoLogin();

        assertEquals(Arrays.asList(READY, login("need_login"), login("compliance_success"),
                login("compliance_success"), login("need_login")), scriptLines());
    }

    @Test
    public void submitPlayTimeReportsSuccessOrTheErrorCode() {
        // A named board with score 120 reports success with the name echoed back; an empty name
        // gives error_400 with an empty name.
        TapTapBridge.submitPlayTime("playtime", 120);
        TapTapBridge.submitPlayTime("", 120);

        assertEquals(Arrays.asList("window.onTapTapSubmitResult('success', 'playtime')",
                "window.onTapTapSubmitResult('error_400', '')"), scriptLines());
    }

    @Test
    public void openLeaderboardShowsThePublicBoard() {
        // Opening the board shows its public collection, with the score of 7 submitted just
        // before.
        TapTapBridge.submitPlayTime("board-a", 7);
        TapTapBridge.openLeaderboardUI("board-a");

        assertEquals(Collections.singletonList("open board-a collection=public scores=[7]"), messages("TapTapLeaderboard"));
    }

    @Test
    public void uploadCreatesThenOverwritesTheArchive() {
        TapTapBridge.initTapTapFromTS();
        // The first upload creates the archive and the second overwrites it; each is reported as
        // cloud_save_success with its own text.
        TapTapBridge.uploadCloudSave("{\"day\":1}");
        TapTapBridge.uploadCloudSave("{\"day\":2}");

        assertEquals(Arrays.asList(READY, message("cloud_save_success", "首次云存档创建成功"),
                message("cloud_save_success", "云端存档覆盖更新成功")), scriptLines());
    }

    @Test
    public void downloadSendsTheLastUploadAsBase64() {
        TapTapBridge.initTapTapFromTS();
        // A download before any upload reports cloud_load_error, which lands at index 1, right
        // after READY.
        TapTapBridge.downloadCloudSave();
        TapTapBridge.uploadCloudSave("{\"day\":1}");
        TapTapBridge.uploadCloudSave("{\"name\":\"保安\"}");
        TapTapBridge.downloadCloudSave();

        // The expected payload is the last upload, UTF-8 encoded and Base64 without wraps, so the
        // non-ASCII text passes through the script string intact.
        String base64 = Base64.encodeToString("{\"name\":\"保安\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        List<String> lines = scriptLines();
        assertEquals(message("cloud_load_error", "云端没有可恢复的存档"), lines.get(1));
        assertEquals("window.onCloudSaveDownloaded('" + base64 + "')", lines.get(lines.size() - 1));
    }

    @Test
    public void trackEventSendsWellFormedParamsOnly() {
        TapTapBridge.trackEvent("level_up", "{\"level\":2}");
        // The malformed params {level produce no event message; only the well-formed call is
        // recorded.
        TapTapBridge.trackEvent("level_up", "{level");

        assertEquals(Collections.singletonList("level_up {\"level\":2}"), messages("TapTapEvent"));
    }
}
