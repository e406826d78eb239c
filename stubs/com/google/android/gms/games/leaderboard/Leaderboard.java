// Stand-in for Play Games: a leaderboard of the game's console setup.
package com.google.android.gms.games.leaderboard;

import android.net.Uri;

import com.google.android.gms.games.Game;

import java.util.ArrayList;

public final class Leaderboard {
    public static final int SCORE_ORDER_LARGER_IS_BETTER = 1;

    private final String leaderboardId;
    private final String displayName;
    private final int scoreOrder;
    private final Game game;
    private final ArrayList<LeaderboardVariant> variants;

    public Leaderboard(String leaderboardId, String displayName, int scoreOrder, Game game, ArrayList<LeaderboardVariant> variants) {
        this.leaderboardId = leaderboardId;
        this.displayName = displayName;
        this.scoreOrder = scoreOrder;
        this.game = game;
        this.variants = variants;
    }

    public String getLeaderboardId() {
        return leaderboardId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getScoreOrder() {
        return scoreOrder;
    }

    public Game getGame() {
        return game;
    }

    public ArrayList<LeaderboardVariant> getVariants() {
        return variants;
    }

    /**
     * Always null in this stub, whereas Play Games gives a URI for the leaderboard's icon.
     */
    public Uri getIconImageUri() {
        return null;
    }
}
