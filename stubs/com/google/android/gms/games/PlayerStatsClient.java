// Stand-in for Play Games: stats from the player's recorded sign-ins and play.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.tasks.Task;

import java.util.List;

public class PlayerStatsClient extends StandInClient {
    private static final long DAY = 24L * 60 * 60 * 1000;

    PlayerStatsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    /**
     * forceReload is ignored in this stub; in Play Games it clears locally cached data and fetches
     * the latest stats from the server.
     */
    public Task<AnnotatedData<PlayerStats>> loadPlayerStats(boolean forceReload) {
        return call(() -> {
            List<long[]> sessions = me().sessions;
            long minutes = 0;
            for (long[] session : sessions) {
                minutes += (session[1] - session[0]) / 60000;
            }
            float average = (float) minutes / sessions.size();
            int days = sessions.size() < 2 ? -1
                    : (int) ((System.currentTimeMillis() - sessions.get(sessions.size() - 2)[1]) / DAY);
            int fewer = 0;
            for (PlayGamesServer.PlayerRecord other : server.players.values()) {
                if (other.sessions.size() < sessions.size()) {
                    fewer++;
                }
            }
            float percentile = server.players.size() < 2 ? PlayerStats.UNSET_VALUE : (float) fewer / (server.players.size() - 1);
            return new AnnotatedData<>(new PlayerStats(average, days, sessions.size(), percentile));
        });
    }
}
