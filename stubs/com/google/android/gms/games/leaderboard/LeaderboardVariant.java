// Stand-in for Play Games: a leaderboard over one time span and collection, with the player's place.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {
    public static final int TIME_SPAN_DAILY = 0;
    public static final int TIME_SPAN_WEEKLY = 1;
    public static final int TIME_SPAN_ALL_TIME = 2;
    public static final int COLLECTION_PUBLIC = 0;
    public static final long NO_PLAYER_SCORE = -1;

    private final int timeSpan;
    private final int collection;
    private final long numScores;
    private final LeaderboardScore playerScore;

    public LeaderboardVariant(int timeSpan, int collection, long numScores, LeaderboardScore playerScore) {
        this.timeSpan = timeSpan;
        this.collection = collection;
        this.numScores = numScores;
        this.playerScore = playerScore;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public int getCollection() {
        return collection;
    }

    public long getNumScores() {
        return numScores;
    }

    public boolean hasPlayerInfo() {
        return playerScore != null;
    }

    public long getPlayerRank() {
        return playerScore == null ? NO_PLAYER_SCORE : playerScore.getRank();
    }

    public String getDisplayPlayerRank() {
        return playerScore == null ? null : playerScore.getDisplayRank();
    }

    public long getRawPlayerScore() {
        return playerScore == null ? NO_PLAYER_SCORE : playerScore.getRawScore();
    }

    public String getDisplayPlayerScore() {
        return playerScore == null ? null : playerScore.getDisplayScore();
    }

    /**
     * Always null here, because this stub's LeaderboardScore never keeps a score tag.
     */
    public String getPlayerScoreTag() {
        return playerScore == null ? null : playerScore.getScoreTag();
    }
}
