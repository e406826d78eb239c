// Stand-in for Play Games: one player's place on a leaderboard.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Player;

public final class LeaderboardScore {
    private final long rank;
    private final long rawScore;
    private final long timestampMillis;
    private final Player scoreHolder;

    public LeaderboardScore(long rank, long rawScore, long timestampMillis, Player scoreHolder) {
        this.rank = rank;
        this.rawScore = rawScore;
        this.timestampMillis = timestampMillis;
        this.scoreHolder = scoreHolder;
    }

    public long getRank() {
        return rank;
    }

    /**
     * The rank and score strings are plain numbers in this stub, for example rank 12 as "12",
     * where Play Games formats them for display.
     */
    public String getDisplayRank() {
        return String.valueOf(rank);
    }

    public long getRawScore() {
        return rawScore;
    }

    public String getDisplayScore() {
        return String.valueOf(rawScore);
    }

    public long getTimestampMillis() {
        return timestampMillis;
    }

    public Player getScoreHolder() {
        return scoreHolder;
    }

    public String getScoreHolderDisplayName() {
        return scoreHolder.getDisplayName();
    }

    public Uri getScoreHolderIconImageUri() {
        return null;
    }

    public Uri getScoreHolderHiResImageUri() {
        return null;
    }

    public String getScoreTag() {
        return null;
    }
}
