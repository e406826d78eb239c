// Stand-in for Play Games: one achievement as a player stands with it.
package com.google.android.gms.games.achievement;

import android.net.Uri;

import com.google.android.gms.games.Player;

public final class Achievement {
    public static final int STATE_UNLOCKED = 0;
    public static final int STATE_REVEALED = 1;
    public static final int STATE_HIDDEN = 2;
    public static final int TYPE_INCREMENTAL = 1;

    private final String achievementId;
    private final String name;
    private final String description;
    private final int type;
    private final int state;
    private final int currentSteps;
    private final int totalSteps;
    private final long xpValue;
    private final long lastUpdatedTimestamp;
    private final Player player;

    public Achievement(String achievementId, String name, String description, int type, int state, int currentSteps,
                       int totalSteps, long xpValue, long lastUpdatedTimestamp, Player player) {
        this.achievementId = achievementId;
        this.name = name;
        this.description = description;
        this.type = type;
        this.state = state;
        this.currentSteps = currentSteps;
        this.totalSteps = totalSteps;
        this.xpValue = xpValue;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.player = player;
    }

    public String getAchievementId() {
        return achievementId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getCurrentSteps() {
        return currentSteps;
    }

    public int getTotalSteps() {
        return totalSteps;
    }

    /**
     * Gives the plain number, for example 3 steps as "3", where Play Games formats the count for
     * the device locale; the total below is handled the same way.
     */
    public String getFormattedCurrentSteps() {
        return String.valueOf(currentSteps);
    }

    public String getFormattedTotalSteps() {
        return String.valueOf(totalSteps);
    }

    public long getXpValue() {
        return xpValue;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public Player getPlayer() {
        return player;
    }

    /**
     * Both image getters always give null in this stub, whereas Play Games gives a URI from which
     * the achievement's image can be loaded.
     */
    public Uri getRevealedImageUri() {
        return null;
    }

    public Uri getUnlockedImageUri() {
        return null;
    }
}
