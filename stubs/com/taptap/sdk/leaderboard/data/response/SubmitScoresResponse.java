// Stand-in for the TapTap SDK (not served by any registry here).
package com.taptap.sdk.leaderboard.data.response;

import com.taptap.sdk.leaderboard.data.request.SubmitScoresRequest;

import java.util.List;

public class SubmitScoresResponse {
    public final List<SubmitScoresRequest.ScoreItem> scores;

    public SubmitScoresResponse(List<SubmitScoresRequest.ScoreItem> scores) {
        this.scores = scores;
    }
}
