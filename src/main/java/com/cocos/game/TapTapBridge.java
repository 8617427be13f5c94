/*
 * Connects game script to the TapTap SDK for init, login with a compliance check, leaderboards,
 * cloud saves and analytics events. Script calls the static methods, and several of them post
 * their work to the UI thread of currentActivity. Results go back by evaluating JavaScript on the
 * game thread, calling handlers on globalThis or window. Interactive login and auto-login both
 * finish by registering the compliance callback and starting a check, so the final login string
 * comes from the compliance code. Cloud upload and download each start by listing archives and act
 * only on the first entry.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.taptap.sdk.cloudsave.ArchiveData;
import com.taptap.sdk.cloudsave.ArchiveMetadata;
import com.taptap.sdk.cloudsave.TapTapCloudSave;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveCallback;
import com.taptap.sdk.cloudsave.internal.TapCloudSaveRequestCallback;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.compliance.TapTapComplianceCallback;
import com.taptap.sdk.core.TapTapEvent;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.leaderboard.androidx.TapTapLeaderboard;
import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback;
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest;
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class TapTapBridge {
    private static final String TAG = "TapTapBridge";

    /**
     * Set by the hosting activity. Init, login, auto-login, the leaderboard UI and upload either
     * return early or report failure when it is null.
     */
    public static Activity currentActivity;

    /**
     * Set only after SDK init and cloud-save listener registration both finish without an
     * exception.
     */
    private static boolean sdkInitialized;

    private TapTapBridge() {
    }

    /**
     * Reports through onTapTapSdkReady. A repeat call after success replies true at once and does
     * not touch the SDK again.
     */
    public static void initTapTapFromTS() {
        if (sdkInitialized) {
            sendSdkReady(true, null);
            return;
        }
        if (currentActivity == null) {
            sendSdkReady(false, "当前 Activity 为空");
            return;
        }

        currentActivity.runOnUiThread(() -> {
            try {
                TapTapSdkOptions tapTapSdkOptions = new TapTapSdkOptions(
                        "YOUR_TAPTAP_CLIENT_ID",
                        "YOUR_TAPTAP_CLIENT_TOKEN",
                        0
                );
                // The listener is registered after init and before the flag is set. If either step
                // throws, sdkInitialized stays false and the exception message is sent to script.
                TapTapSdk.init(currentActivity, tapTapSdkOptions);
                initCloudSaveListener();
                sdkInitialized = true;
                sendSdkReady(true, null);
            } catch (Exception exception) {
                Log.e(TAG, "TapTap SDK 初始化失败", exception);
                sendSdkReady(false, exception.getMessage());
            }
        });
    }

    /**
     * Sends "need_login" without opening any UI when the SDK is not ready, so script treats this
     * like a logged-out state. A successful login sends nothing here; the later compliance code
     * becomes the result string.
     */
    public static void startTapTapLogin() {
        if (currentActivity == null || !sdkInitialized) {
            sendLoginResult("need_login");
            return;
        }
        currentActivity.runOnUiThread(() -> {
            String[] scopes = {"public_profile"};
            TapTapLogin.loginWithScopes(currentActivity, scopes, new TapTapCallback<TapTapAccount>() {
                @Override
                public void onSuccess(TapTapAccount result) {
                    String unionId = result.getUnionId();
                    // Registered before startup so that a handler is in place when the compliance
                    // check reports.
                    registerComplianceCallback();
                    startComplianceCheck(unionId);
                }

                @Override
                public void onFail(TapTapException exception) {
                    Log.e(TAG, "TapTap 登录失败: " + exception.getMessage());
                    sendLoginResult("error");
                }

                @Override
                public void onCancel() {
                    sendLoginResult("cancel");
                }
            });
        });
    }

    /**
     * Looks for an account kept from an earlier login. If there is none, or any exception occurs,
     * script gets "need_login". If there is one, it takes the same compliance path as an
     * interactive login.
     */
    public static void checkAutoLogin() {
        if (currentActivity == null || !sdkInitialized) {
            sendLoginResult("need_login");
            return;
        }
        currentActivity.runOnUiThread(() -> {
            try {
                TapTapAccount account = TapTapLogin.getCurrentTapAccount();
                if (account == null) {
                    sendLoginResult("need_login");
                    return;
                }
                registerComplianceCallback();
                startComplianceCheck(account.getUnionId());
            } catch (Exception exception) {
                Log.e(TAG, "TapTap 自动登录检查异常: " + exception.getMessage());
                sendLoginResult("need_login");
            }
        });
    }

    /**
     * Runs on the calling thread and sends no result to script.
     */
    public static void logoutTapTap() {
        TapTapLogin.logout();
    }

    /**
     * Submits one score item under the given leaderboard name. It calls
     * window.onTapTapSubmitResult with "success", or with "error_" plus the code (for example
     * "error_403"), followed by the name. It runs on the calling thread and does not check
     * sdkInitialized.
     */
    public static void submitPlayTime(final String leaderboardName, final int scoreValue) {
        TapTapLeaderboard.submitScores(
                Arrays.asList(new SubmitScoresRequest.ScoreItem(leaderboardName, scoreValue)),
                new TapTapLeaderboardResponseCallback<SubmitScoresResponse>() {
                    @Override
                    public void onSuccess(SubmitScoresResponse response) {
                        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(
                                "window.onTapTapSubmitResult('success', '" + safe(leaderboardName) + "')"
                        ));
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(
                                "window.onTapTapSubmitResult('error_" + code + "', '" + safe(leaderboardName) + "')"
                        ));
                    }
                }
        );
    }

    /**
     * Opens the named leaderboard with the fixed "public" argument. Does nothing when no activity
     * is set.
     */
    public static void openLeaderboardUI(final String leaderboardName) {
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(() -> TapTapLeaderboard.openLeaderboard(
                currentActivity,
                leaderboardName,
                "public"
        ));
    }

    /**
     * Writes the JSON to a fixed file in the app cache directory, then lists archives. If any
     * exist, the first one is overwritten with the file; otherwise a new archive is created. Each
     * outcome is sent to script as a cloud_save_success or cloud_save_error message.
     */
    public static void uploadCloudSave(final String jsonData) {
        if (currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(() -> {
            try {
                // The same file name is used on every call, so the previous local copy is
                // replaced. The file is fully written before the archive request that later reads
                // its path is started.
                File saveFile = new File(currentActivity.getCacheDir(), "nightwatch_taptap_save.json");
                try (FileOutputStream outputStream = new FileOutputStream(saveFile)) {
                    outputStream.write(jsonData.getBytes("UTF-8"));
                }

                // Used only for getArchiveList, so only the list result and the request error do
                // anything. The other methods are empty.
                TapCloudSaveRequestCallback requestCallback = new TapCloudSaveRequestCallback() {
                    @Override
                    public void onArchiveCoverResult(byte[] coverImage) {
                    }

                    @Override
                    public void onArchiveCreated(ArchiveData archiveData) {
                    }

                    @Override
                    public void onArchiveDataResult(byte[] archiveData) {
                    }

                    @Override
                    public void onArchiveDeleted(ArchiveData archiveData) {
                    }

                    @Override
                    public void onArchiveListResult(List<ArchiveData> archiveList) {
                        // Metadata is rebuilt on each upload with a fixed name, a fixed summary
                        // and a play time of 0. The same metadata is used for both update and
                        // create.
                        ArchiveMetadata metadata = new ArchiveMetadata.Builder()
                                .setName("security_guard_story_save")
                                .setSummary("我在规则怪谈世界当保安")
                                .setPlaytime(0)
                                .build();

                        if (archiveList != null && !archiveList.isEmpty()) {
                            // Only the first listed archive is overwritten; any others are left
                            // unchanged.
                            String archiveId = archiveList.get(0).getUuid();
                            TapTapCloudSave.updateArchive(archiveId, metadata, saveFile.getAbsolutePath(), null, new EmptyCloudRequestCallback() {
                                @Override
                                public void onArchiveUpdated(ArchiveData archiveData) {
                                    sendTapTapMessage("cloud_save_success", "云端存档覆盖更新成功");
                                }

                                @Override
                                public void onRequestError(int errorCode, String errorMessage) {
                                    sendTapTapMessage("cloud_save_error", errorMessage);
                                }
                            });
                        } else {
                            TapTapCloudSave.createArchive(metadata, saveFile.getAbsolutePath(), null, new EmptyCloudRequestCallback() {
                                @Override
                                public void onArchiveCreated(ArchiveData archiveData) {
                                    sendTapTapMessage("cloud_save_success", "首次云存档创建成功");
                                }

                                @Override
                                public void onRequestError(int errorCode, String errorMessage) {
                                    sendTapTapMessage("cloud_save_error", errorMessage);
                                }
                            });
                        }
                    }

                    @Override
                    public void onArchiveUpdated(ArchiveData archiveData) {
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMessage) {
                        sendTapTapMessage("cloud_save_error", errorMessage);
                    }
                };

                TapTapCloudSave.getArchiveList(requestCallback);
            } catch (Exception exception) {
                // Catches failures from writing the cache file or starting the request. A null
                // exception message is replaced with fixed text.
                sendTapTapMessage("cloud_save_error", exception.getMessage() == null ? "本地缓存写入失败" : exception.getMessage());
            }
        });
    }

    /**
     * Runs on the calling thread. It lists archives, fetches the data of the first one and passes
     * it to window.onCloudSaveDownloaded as Base64. An empty or null list is reported as
     * cloud_load_error.
     */
    public static void downloadCloudSave() {
        TapCloudSaveRequestCallback requestCallback = new TapCloudSaveRequestCallback() {
            @Override
            public void onArchiveCoverResult(byte[] coverImage) {
            }

            @Override
            public void onArchiveCreated(ArchiveData archiveData) {
            }

            @Override
            public void onArchiveDataResult(byte[] archiveData) {
            }

            @Override
            public void onArchiveDeleted(ArchiveData archiveData) {
            }

            @Override
            public void onArchiveListResult(List<ArchiveData> archiveList) {
                if (archiveList != null && !archiveList.isEmpty()) {
                    ArchiveData archive = archiveList.get(0);
                    TapCloudSaveRequestCallback dataCallback = new EmptyCloudRequestCallback() {
                        @Override
                        public void onArchiveDataResult(byte[] archiveData) {
                            try {
                                // The bytes are decoded as UTF-8, encoded again, then
                                // Base64-encoded with NO_WRAP. The script argument therefore has
                                // no line breaks and no quotes to escape.
                                String content = new String(archiveData, "UTF-8");
                                String base64 = Base64.encodeToString(content.getBytes("UTF-8"), Base64.NO_WRAP);
                                CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(
                                        "window.onCloudSaveDownloaded('" + safe(base64) + "')"
                                ));
                            } catch (Exception exception) {
                                sendTapTapMessage("cloud_load_error", "云存档解析失败");
                            }
                        }

                        @Override
                        public void onRequestError(int errorCode, String errorMessage) {
                            sendTapTapMessage("cloud_load_error", errorMessage);
                        }
                    };
                    // Both the archive uuid and its file id are needed to fetch the data.
                    TapTapCloudSave.getArchiveData(archive.getUuid(), archive.getFileId(), dataCallback);
                } else {
                    sendTapTapMessage("cloud_load_error", "云端没有可恢复的存档");
                }
            }

            @Override
            public void onArchiveUpdated(ArchiveData archiveData) {
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage) {
                sendTapTapMessage("cloud_load_error", errorMessage);
            }
        };

        TapTapCloudSave.getArchiveList(requestCallback);
    }

    /**
     * paramsJson must be the text of a JSON object. If parsing fails, the error is logged, the
     * event is dropped and nothing reaches script.
     */
    public static void trackEvent(String eventName, String paramsJson) {
        try {
            TapTapEvent.logEvent(eventName, new JSONObject(paramsJson));
        } catch (Exception exception) {
            Log.e(TAG, "TapTap 埋点参数解析失败", exception);
        }
    }

    /**
     * The registered listener only logs the result code.
     */
    private static void initCloudSaveListener() {
        TapTapCloudSave.registerCloudSaveCallback(new TapCloudSaveCallback() {
            @Override
            public void onResult(int code) {
                Log.d(TAG, "Cloud save callback code=" + code);
            }
        });
    }

    /**
     * Maps the compliance code to a login string. 500 becomes compliance_success and 1001 becomes
     * compliance_switch. 1000, 1030, 1050, 1100 and 9002 become compliance_exit. Any other code,
     * such as 1200, becomes compliance_error. The extra map is not read.
     */
    private static void registerComplianceCallback() {
        TapTapCompliance.registerComplianceCallback(new TapTapComplianceCallback() {
            @Override
            public void onComplianceResult(int code, Map<String, ?> extra) {
                if (code == 500) {
                    sendLoginResult("compliance_success");
                } else if (code == 1001) {
                    sendLoginResult("compliance_switch");
                } else if (code == 1000 || code == 1030 || code == 1050 || code == 1100 || code == 9002) {
                    sendLoginResult("compliance_exit");
                } else {
                    sendLoginResult("compliance_error");
                }
            }
        });
    }

    /**
     * Both callers reach this only inside work posted to currentActivity after checking that it is
     * non-null.
     */
    private static void startComplianceCheck(String unionId) {
        TapTapCompliance.startup(currentActivity, unionId);
    }

    /**
     * A null error message reaches script as an empty string. The guard skips the call when
     * onTapTapSdkReady is not defined.
     */
    private static void sendSdkReady(boolean success, String errorMessage) {
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(
                "if(globalThis.onTapTapSdkReady){globalThis.onTapTapSdkReady("
                        + success
                        + ", '"
                        + safe(errorMessage)
                        + "');}"
        ));
    }

    /**
     * Result strings include need_login, cancel, error and the four compliance_ values.
     */
    private static void sendLoginResult(String result) {
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(
                "if(globalThis.onTapTapLoginResult){globalThis.onTapTapLoginResult('"
                        + safe(result)
                        + "');}"
        ));
    }

    /**
     * The type is a short tag such as cloud_save_error or cloud_load_error that tells script which
     * operation the message belongs to.
     */
    private static void sendTapTapMessage(String type, String message) {
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(
                "if(globalThis.onTapTapMessage){globalThis.onTapTapMessage('"
                        + safe(type)
                        + "', '"
                        + safe(message)
                        + "');}"
        ));
    }

    /**
     * Turns null into an empty argument and doubles backslashes before escaping single quotes.
     * Newlines become spaces so the quoted literal stays on one line.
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

    /**
     * Gives anonymous callbacks empty bodies for the six listed methods, so each one overrides
     * only the events it needs. onRequestError is not implemented here, so every subclass must
     * supply it.
     */
    private abstract static class EmptyCloudRequestCallback implements TapCloudSaveRequestCallback {
        @Override
        public void onArchiveCoverResult(byte[] coverImage) {
        }

        @Override
        public void onArchiveCreated(ArchiveData archiveData) {
        }

        @Override
        public void onArchiveDataResult(byte[] archiveData) {
        }

        @Override
        public void onArchiveDeleted(ArchiveData archiveData) {
        }

        @Override
        public void onArchiveListResult(List<ArchiveData> archiveList) {
        }

        @Override
        public void onArchiveUpdated(ArchiveData archiveData) {
        }
    }
}
