// Stand-in for Play Games: the game, which is the running app and its Play Console setup.
package com.google.android.gms.games;

import android.net.Uri;

public final class Game {
    private final String applicationId;
    private final String displayName;
    private final int achievementTotalCount;
    private final int leaderboardCount;

    public Game(String applicationId, String displayName, int achievementTotalCount, int leaderboardCount) {
        this.applicationId = applicationId;
        this.displayName = displayName;
        this.achievementTotalCount = achievementTotalCount;
        this.leaderboardCount = leaderboardCount;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getAchievementTotalCount() {
        return achievementTotalCount;
    }

    public int getLeaderboardCount() {
        return leaderboardCount;
    }

    /**
     * Fixed at true here, unlike Play Games, which reports the game's configured features; the
     * getters below likewise give a fixed null or false instead of console values.
     */
    public boolean areSnapshotsEnabled() {
        return true;
    }

    public boolean isRealTimeMultiplayerEnabled() {
        return true;
    }

    public boolean isTurnBasedMultiplayerEnabled() {
        return true;
    }

    public String getDescription() {
        return null;
    }

    public String getDeveloperName() {
        return null;
    }

    public String getPrimaryCategory() {
        return null;
    }

    public String getSecondaryCategory() {
        return null;
    }

    public String getThemeColor() {
        return null;
    }

    public Uri getFeaturedImageUri() {
        return null;
    }

    public Uri getHiResImageUri() {
        return null;
    }

    public Uri getIconImageUri() {
        return null;
    }

    public boolean hasGamepadSupport() {
        return false;
    }

    public boolean isMuted() {
        return false;
    }
}
