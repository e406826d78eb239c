// Stand-in for Play Games: leaderboards of the game's console setup, each keeping every player's
// best score by the board's order for each time span.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeaderboardsClient extends StandInClient {
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
    public static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final int PAGE_DIRECTION_PREV = 1;
    private static final long DAY = 24L * 60 * 60 * 1000;

    LeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public static class LeaderboardScores {
        private final Leaderboard leaderboard;
        private final LeaderboardScoreBuffer scores;

        public LeaderboardScores(Leaderboard leaderboard, LeaderboardScoreBuffer scores) {
            this.leaderboard = leaderboard;
            this.scores = scores;
        }

        public Leaderboard getLeaderboard() {
            return leaderboard;
        }

        public LeaderboardScoreBuffer getScores() {
            return scores;
        }

        public void release() {
            scores.release();
        }
    }

    public void submitScore(String leaderboardId, long score) {
        send(() -> {
            server.consoleEntry("leaderboards", leaderboardId);
            List<PlayGamesServer.ScoreRecord> list = server.scores.get(leaderboardId);
            if (list == null) {
                list = new ArrayList<>();
                server.scores.put(leaderboardId, list);
            }
            list.add(new PlayGamesServer.ScoreRecord(account.getId(), score, System.currentTimeMillis()));
        });
    }

    /** Each player's best score within the time span, best first, ties to the earlier score. */
    private List<LeaderboardScore> ranking(String leaderboardId, int timeSpan) {
        boolean larger = server.consoleEntry("leaderboards", leaderboardId).optInt("scoreOrder") == Leaderboard.SCORE_ORDER_LARGER_IS_BETTER;
        // Daily and weekly spans are rolling windows of the last 24 hours and 7 days here, whereas
        // Play Games resets them at fixed times in Pacific time.
        long since = timeSpan == LeaderboardVariant.TIME_SPAN_DAILY ? System.currentTimeMillis() - DAY
                : timeSpan == LeaderboardVariant.TIME_SPAN_WEEKLY ? System.currentTimeMillis() - 7 * DAY : Long.MIN_VALUE;
        Map<String, PlayGamesServer.ScoreRecord> best = new LinkedHashMap<>();
        List<PlayGamesServer.ScoreRecord> submitted = server.scores.get(leaderboardId);
        for (PlayGamesServer.ScoreRecord score : submitted == null ? new ArrayList<PlayGamesServer.ScoreRecord>() : submitted) {
            PlayGamesServer.ScoreRecord kept = best.get(score.playerId);
            if (score.time >= since && (kept == null || (larger ? score.score > kept.score : score.score < kept.score))) {
                best.put(score.playerId, score);
            }
        }
        List<PlayGamesServer.ScoreRecord> order = new ArrayList<>(best.values());
        order.sort((a, b) -> a.score != b.score ? (larger ? Long.compare(b.score, a.score) : Long.compare(a.score, b.score)) : Long.compare(a.time, b.time));
        List<LeaderboardScore> ranking = new ArrayList<>();
        for (PlayGamesServer.ScoreRecord score : order) {
            ranking.add(new LeaderboardScore(ranking.size() + 1, score.score, score.time, server.player(score.playerId)));
        }
        return ranking;
    }

    private LeaderboardScore mine(List<LeaderboardScore> ranking) {
        for (LeaderboardScore score : ranking) {
            if (score.getScoreHolder().getPlayerId().equals(account.getId())) {
                return score;
            }
        }
        return null;
    }

    private Leaderboard leaderboard(String leaderboardId) {
        JSONObject entry = server.consoleEntry("leaderboards", leaderboardId);
        ArrayList<LeaderboardVariant> variants = new ArrayList<>();
        for (int span = LeaderboardVariant.TIME_SPAN_DAILY; span <= LeaderboardVariant.TIME_SPAN_ALL_TIME; span++) {
            List<LeaderboardScore> ranking = ranking(leaderboardId, span);
            variants.add(new LeaderboardVariant(span, LeaderboardVariant.COLLECTION_PUBLIC, ranking.size(), mine(ranking)));
        }
        return new Leaderboard(leaderboardId, entry.optString("name"), entry.optInt("scoreOrder"), server.game(), variants);
    }

    private AnnotatedData<LeaderboardScores> page(String leaderboardId, int timeSpan, int collection, int start, int maxResults) {
        // The collection argument only rides along in the buffer; the ranking always holds every
        // player who submitted, while Play Games limits a friends collection to the signed-in
        // player's friends.
        List<LeaderboardScore> ranking = ranking(leaderboardId, timeSpan);
        start = Math.max(0, Math.min(start, ranking.size()));
        List<LeaderboardScore> page = ranking.subList(start, Math.min(ranking.size(), start + Math.max(0, maxResults)));
        return new AnnotatedData<>(new LeaderboardScores(leaderboard(leaderboardId),
                new LeaderboardScoreBuffer(page, leaderboardId, timeSpan, collection, start)));
    }

    /**
     * forceReload is ignored by every load here, since results are built fresh from the in-memory
     * server on each call; Play Games uses it to bypass its cache.
     */
    public Task<AnnotatedData<Leaderboard>> loadLeaderboardMetadata(String leaderboardId, boolean forceReload) {
        return call(() -> new AnnotatedData<>(leaderboard(leaderboardId)));
    }

    public Task<AnnotatedData<LeaderboardBuffer>> loadLeaderboardMetadata(boolean forceReload) {
        return call(() -> {
            List<Leaderboard> list = new ArrayList<>();
            JSONArray entries = server.consoleList("leaderboards");
            for (int i = 0; i < entries.length(); i++) {
                list.add(leaderboard(entries.getJSONObject(i).getString("id")));
            }
            return new AnnotatedData<>(new LeaderboardBuffer(list));
        });
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        return call(() -> page(leaderboardId, timeSpan, collection, 0, maxResults));
    }

    public Task<AnnotatedData<LeaderboardScores>> loadPlayerCenteredScores(String leaderboardId, int timeSpan, int collection, int maxResults, boolean forceReload) {
        return call(() -> {
            LeaderboardScore mine = mine(ranking(leaderboardId, timeSpan));
            int start = mine == null ? 0 : (int) mine.getRank() - 1 - maxResults / 2;
            return page(leaderboardId, timeSpan, collection, start, maxResults);
        });
    }

    public Task<AnnotatedData<LeaderboardScores>> loadMoreScores(LeaderboardScoreBuffer buffer, int maxResults, int pageDirection) {
        return call(() -> {
            int start = pageDirection == PAGE_DIRECTION_PREV ? buffer.start - maxResults : buffer.start + buffer.size;
            return page(buffer.leaderboardId, buffer.timeSpan, buffer.collection, start, maxResults);
        });
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId, int timeSpan, int collection) {
        return call(() -> new AnnotatedData<>(mine(ranking(leaderboardId, timeSpan))));
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        return screen(ACTION_SHOW_LEADERBOARD, () -> {
            server.consoleEntry("leaderboards", leaderboardId);
            return new Intent().putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        });
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        return screen(ACTION_SHOW_ALL_LEADERBOARDS, null);
    }
}
