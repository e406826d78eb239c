// Stand-in for Play Games: the game, which is the running app and its Play Console setup. In a
// Parcel nothing travels: the game is read back from the stand-in server.
package com.google.android.gms.games;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public final class Game implements Parcelable {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    public static final Creator<Game> CREATOR = new Creator<Game>() {
        @Override
        public Game createFromParcel(Parcel in) {
            return PlayGamesServer.get().game();
        }

        @Override
        public Game[] newArray(int size) {
            return new Game[size];
        }
    };
}
