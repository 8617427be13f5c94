// Stand-in for the TapTap SDK (not served by any registry here).
// Scores are kept per leaderboard in memory; openLeaderboard logs what a board would show.
package com.taptap.sdk.leaderboard.androidx;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.taptap.sdk.leaderboard.callback.TapTapLeaderboardResponseCallback;
import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest;
import com.taptap.sdk.leaderboard.data.response.SubmitScoresResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TapTapLeaderboard {
    private static final Map<String, List<Long>> SCORES = new HashMap<>();

    private TapTapLeaderboard() {
    }

    public static void submitScores(List<SubmitScoresRequest.ScoreItem> scores, TapTapLeaderboardResponseCallback<SubmitScoresResponse> callback) {
        for (SubmitScoresRequest.ScoreItem item : scores) {
            if (TextUtils.isEmpty(item.leaderboardId)) {
                callback.onFailure(400, "empty leaderboard id");
                return;
            }
        }
        for (SubmitScoresRequest.ScoreItem item : scores) {
            SCORES.computeIfAbsent(item.leaderboardId, key -> new ArrayList<>()).add(item.score);
        }
        callback.onSuccess(new SubmitScoresResponse(scores));
    }

    /**
     * Only logs the scores submitted to SCORES in this process, where TapTap's SDK shows a
     * leaderboard screen.
     */
    public static void openLeaderboard(Activity activity, String leaderboardId, String collection) {
        Log.i("TapTapLeaderboard", "open " + leaderboardId + " collection=" + collection + " scores=" + SCORES.get(leaderboardId));
    }
}
