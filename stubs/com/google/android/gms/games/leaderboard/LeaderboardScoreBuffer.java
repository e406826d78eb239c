// Stand-in for Play Games: one page of a leaderboard's scores. The page (board, span, collection,
// first rank and size) stays after release(), for loading the next or the previous page.
package com.google.android.gms.games.leaderboard;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class LeaderboardScoreBuffer extends DataBuffer<LeaderboardScore> {
    public final String leaderboardId;
    public final int timeSpan;
    public final int collection;
    public final int start;
    public final int size;

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores, String leaderboardId, int timeSpan, int collection, int start) {
        super(scores);
        this.leaderboardId = leaderboardId;
        this.timeSpan = timeSpan;
        this.collection = collection;
        this.start = start;
        this.size = scores.size();
    }
}
