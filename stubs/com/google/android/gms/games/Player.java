// Stand-in for Play Games: a player, who is a signed-in account.
package com.google.android.gms.games;

import android.net.Uri;

public final class Player {
    private final String playerId;
    private final String displayName;
    private final PlayerLevelInfo levelInfo;
    private final long retrievedTimestamp;
    private final long lastPlayedWithTimestamp;

    public Player(String playerId, String displayName, PlayerLevelInfo levelInfo, long retrievedTimestamp, long lastPlayedWithTimestamp) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.levelInfo = levelInfo;
        this.retrievedTimestamp = retrievedTimestamp;
        this.lastPlayedWithTimestamp = lastPlayedWithTimestamp;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return displayName;
    }

    public String getTitle() {
        return levelInfo == null ? null : "Level " + levelInfo.getCurrentLevel().getLevelNumber();
    }

    public PlayerLevelInfo getLevelInfo() {
        return levelInfo;
    }

    public long getRetrievedTimestamp() {
        return retrievedTimestamp;
    }

    public long getLastPlayedWithTimestamp() {
        return lastPlayedWithTimestamp;
    }

    /**
     * Image URIs are null and hasIconImage and hasHiResImage give false in this stub, unlike Play
     * Games, which gives the player's own images when they have them.
     */
    public Uri getIconImageUri() {
        return null;
    }

    public Uri getHiResImageUri() {
        return null;
    }

    public Uri getBannerImageLandscapeUri() {
        return null;
    }

    public Uri getBannerImagePortraitUri() {
        return null;
    }

    public boolean hasIconImage() {
        return false;
    }

    public boolean hasHiResImage() {
        return false;
    }

    public boolean isMuted() {
        return false;
    }
}
