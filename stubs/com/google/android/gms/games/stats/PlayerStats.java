// Stand-in for Play Games: a player's stats. What the stand-in cannot know is -1.
package com.google.android.gms.games.stats;

public final class PlayerStats {
    public static final float UNSET_VALUE = -1.0f;

    private final float averageSessionLength;
    private final int daysSinceLastPlayed;
    private final int numberOfSessions;
    private final float sessionPercentile;

    public PlayerStats(float averageSessionLength, int daysSinceLastPlayed, int numberOfSessions, float sessionPercentile) {
        this.averageSessionLength = averageSessionLength;
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        this.numberOfSessions = numberOfSessions;
        this.sessionPercentile = sessionPercentile;
    }

    public float getAverageSessionLength() {
        return averageSessionLength;
    }

    public int getDaysSinceLastPlayed() {
        return daysSinceLastPlayed;
    }

    public int getNumberOfSessions() {
        return numberOfSessions;
    }

    public float getSessionPercentile() {
        return sessionPercentile;
    }

    public int getNumberOfPurchases() {
        // Always 0 in this stub, not the player's real purchase count.
        return 0;
    }

    public float getSpendPercentile() {
        // Always unset here.
        return UNSET_VALUE;
    }

    public int describeContents() {
        return 0;
    }

    public boolean isDataValid() {
        return true;
    }
}
