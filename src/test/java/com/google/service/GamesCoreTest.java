/*
 * Drives the achievement, leaderboard, event, stats, player and activation-hint calls of
 * GoogleGameAPI against PlayGamesServer, and checks the JSON that each answer carries to Unity.
 * Each test signs in through the base class, calls the API, then reads the newest recorded event
 * of the expected name. Answers carry a status and data. Here status -1, the value of
 * Activity.RESULT_OK, goes with successful pages, and 0 goes with failures.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class GamesCoreTest extends PluginTestBase {
    private static final String HALL = "leaderboard_helix_dunk__hall_of_fame";
    private static final String FASTEST = "leaderboard_fastest_tower";

    /**
     * Reloads the whole achievement list and picks one entry by id, so every call sees the state
     * left by the calls before it. An id missing from the list fails the test.
     */
    private JSONObject achievement(String id) throws Exception {
        game().loadAchievements(true);
        JSONArray all = lastJson("onLoadAchievementResult").getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("achievementID").equals(id)) {
                return all.getJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    /**
     * Joins the holder names of the last score page, in page order, after checking that the page
     * succeeded. For example, a page with Bob then Ann gives "Bob Ann".
     */
    private String holders(String event) throws Exception {
        JSONObject page = lastJson(event);
        assertEquals(-1, page.getInt("status"));
        JSONArray scores = page.getJSONObject("data").getJSONArray("scores");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < scores.length(); i++) {
            names.append(scores.getJSONObject(i).getString("scoreHolderDisplayName")).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void loadPlayerInfoWithLevelFromUnlockedXp() throws Exception {
        signIn("p1", "Ann");
        game().unlockAchievement("achievement_first_dunk");
        game().loadPlayerInfo();
        JSONObject player = lastJson("onLoadPlayerInfoResult").getJSONObject("data");
        assertEquals("p1", player.getString("playerID"));
        assertEquals("Ann", player.getString("displayName"));
        // Unlocking achievement_first_dunk alone is expected to give 1000 XP and level 2.
        assertEquals(1000, player.getJSONObject("levelInfo").getLong("currentXpTotal"));
        assertEquals(2, player.getJSONObject("levelInfo").getJSONObject("currentLevel").getInt("levelNumber"));
    }

    @Test
    public void activationHintReadsTheStartingIntent() throws Exception {
        signIn("p1", "Ann");
        // A plain start, not from a notification, has no hint at all.
        game().getActivationHint();
        JSONObject hint = lastJson("onGetActivationHintResult").getJSONObject("data");
        // A missing hint still comes back as empty objects rather than missing keys.
        assertEquals(0, hint.getJSONObject("snapshotMetadata").length());
        assertEquals(0, hint.getJSONObject("invitation").length());
        activity.setIntent(new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, new SnapshotMetadata("s1", "slot1", "d", 1f, 5L,
                PlayGamesServer.get().player("p1"), PlayGamesServer.get().game())));
        game().getActivationHint();
        hint = lastJson("onGetActivationHintResult").getJSONObject("data");
        assertEquals("slot1", hint.getJSONObject("snapshotMetadata").getString("uniqueName"));
        // The intent carries only snapshot metadata, so the match part stays empty.
        assertEquals(0, hint.getJSONObject("turnBasedMatch").length());
    }

    @Test
    public void achievementsChangeAndLoad() throws Exception {
        signIn("p1", "Ann");
        // State values follow the Games API constants: 2 hidden, 1 revealed, 0 unlocked.
        assertEquals(2, achievement("achievement_secret_tower").getInt("state"));
        game().revealAchievement("achievement_secret_tower");
        game().unlockAchievement("achievement_first_dunk");
        game().incrementAchievement("achievement_hundred_rings", 30);
        // Setting the steps below the current count changes nothing: the steps stay at 30, as
        // asserted below.
        game().setAchievementStep("achievement_hundred_rings", 20);
        assertEquals(1, achievement("achievement_secret_tower").getInt("state"));
        assertEquals(0, achievement("achievement_first_dunk").getInt("state"));
        JSONObject rings = achievement("achievement_hundred_rings");
        assertEquals(30, rings.getInt("currentSteps"));
        assertEquals(1, rings.getInt("state"));
        game().setAchievementStep("achievement_hundred_rings", 90);
        // 90 plus 25 would be 115, but the expected count is capped at the 100 steps the
        // achievement needs, and reaching it unlocks the achievement.
        game().incrementAchievement("achievement_hundred_rings", 25);
        rings = achievement("achievement_hundred_rings");
        assertEquals(100, rings.getInt("currentSteps"));
        assertEquals(0, rings.getInt("state"));
        // An unknown id must not spoil the next load. The 2500 XP expected there comes from this
        // test's unlocks.
        game().unlockAchievement("achievement_unknown");
        game().loadPlayerInfo();
        assertEquals(2500, lastJson("onLoadPlayerInfoResult").getJSONObject("data").getJSONObject("levelInfo").getLong("currentXpTotal"));
    }

    @Test
    public void boardScreensStartOnTheActivityOrFail() throws Exception {
        game().showAchievements();
        game().showLeaderboards();
        // Before sign-in both screens fail: status 0 for achievements, and a not-signed-in message
        // for leaderboards.
        assertEquals(0, lastJson("onDisplayAchievementFail").getInt("status"));
        assertTrue(lastJson("onDisplayLeaderboardFail").getString("data").contains("not signed in"));
        signIn("p1", "Ann");
        game().showAchievements();
        // Board screens start straight on Unity's activity, not through the proxy, with the
        // request codes asserted here.
        assertEquals(5005, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        game().showLeaderboard(HALL);
        ShadowActivity.IntentForResult board = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(5006, board.requestCode);
        assertEquals(HALL, board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        game().showLeaderboards();
        assertEquals(5006, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        // Cleared so that the next lookup can only find the failure for the unknown id, not an
        // earlier one.
        events.clear();
        game().showLeaderboard("nope");
        assertTrue(last("onDisplayLeaderboardFail").contains("unknown leaderboard id nope"));
    }

    @Test
    public void leaderboardMetadataKeepsEachPlayersBestByOrder() throws Exception {
        signIn("p1", "Ann");
        game().submitLeaderboardScore(FASTEST, 900);
        game().submitLeaderboardScore(FASTEST, 700);
        game().submitLeaderboardScore(FASTEST, 800);
        game().loadLeaderboardMetadata(FASTEST, true);
        JSONObject board = lastJson("onLoadLeaderboardMetadataResult").getJSONObject("data");
        // Score order 0 is the smaller-is-better order in the Games API, so of 900, 700 and 800
        // the best kept is 700, ranked first.
        assertEquals(0, board.getInt("scoreOrder"));
        JSONArray variants = board.getJSONArray("variants");
        assertEquals(3, variants.length());
        assertEquals(700, variants.getJSONObject(2).getLong("rawPlayerScore"));
        assertEquals(1, variants.getJSONObject(2).getLong("playerRank"));
        game().loadLeaderboardMetadata("nope", true);
        // An unknown board id answers with failure status 0.
        assertEquals(0, lastJson("onLoadLeaderboardMetadataResult").getInt("status"));
        game().loadLeaderboardMetadatas(false);
        // The game served here has two leaderboards.
        assertEquals(2, lastJson("onLoadLeaderboardMetadatasResult").getJSONArray("data").length());
    }

    @Test
    public void scorePagesOfSeveralPlayers() throws Exception {
        // Paging before any first load fails with a hint to load first.
        game().loadMoreTopScores(2, 0);
        assertTrue(last("onLoadTopScoresResult").contains("you need call loadTopScores"));
        game().loadMorePlayerCenteredScores(2, 0);
        assertTrue(last("onLoadPlayerCenteredScoresResult").contains("you need call loadPlayerCenteredScores"));
        signIn("p2", "Bob");
        game().submitLeaderboardScore(HALL, 80);
        game().submitLeaderboardScore(HALL, 70);
        signIn("p3", "Cy");
        game().submitLeaderboardScore(HALL, 30);
        signIn("p1", "Ann");
        // The pages below expect the higher score first: Bob, then Ann with 50, then Cy with 30.
        game().submitLeaderboardScore(HALL, 50);

        game().loadTopScores(HALL, 2, 0, 2, true);
        assertEquals("Bob Ann", holders("onLoadTopScoresResult"));
        JSONObject leaderboard = lastJson("onLoadTopScoresResult").getJSONObject("data").getJSONObject("leaderboard");
        assertEquals(HALL, leaderboard.getString("leaderboardID"));
        // The last argument picks the direction: 0 moves to the next page (Cy alone), and 1 moves
        // back to the previous one (Bob Ann).
        game().loadMoreTopScores(2, 0);
        assertEquals("Cy", holders("onLoadTopScoresResult"));
        game().loadMoreTopScores(2, 1);
        assertEquals("Bob Ann", holders("onLoadTopScoresResult"));

        game().loadPlayerCenteredScores(HALL, 2, 0, 1, true);
        // A page of one centered on Ann holds just Ann. Next gives Cy below her, and previous
        // gives Ann again.
        assertEquals("Ann", holders("onLoadPlayerCenteredScoresResult"));
        game().loadMorePlayerCenteredScores(1, 0);
        assertEquals("Cy", holders("onLoadPlayerCenteredScoresResult"));
        game().loadMorePlayerCenteredScores(1, 1);
        assertEquals("Ann", holders("onLoadPlayerCenteredScoresResult"));

        game().loadCurrentPlayerLeaderboardScore(HALL, 0, 0);
        JSONObject mine = lastJson("onLoadCurrentPlayerScoresResult").getJSONObject("data");
        // Ann is second behind Bob, with her raw score of 50.
        assertEquals(2, mine.getLong("rank"));
        assertEquals(50, mine.getLong("rawScore"));
    }

    @Test
    public void eventsCount() throws Exception {
        signIn("p1", "Ann");
        game().incrementEvent("event_ball_dunked", 3);
        game().incrementEvent("event_ball_dunked", 4);
        game().loadEvent(true);
        JSONArray all = lastJson("onLoadEventResult").getJSONArray("data");
        assertEquals(2, all.length());
        // 3 + 4 = 7, on the first of the two events in the game.
        assertEquals(7, all.getJSONObject(0).getLong("value"));
        game().loadEventByIds(true, new String[]{"event_game_over"});
        all = lastJson("onLoadEventResult").getJSONArray("data");
        assertEquals(1, all.length());
        // An event that was never incremented loads with value 0, while an unknown id fails with
        // status 0.
        assertEquals(0, all.getJSONObject(0).getLong("value"));
        game().loadEventByIds(true, new String[]{"nope"});
        assertEquals(0, lastJson("onLoadEventResult").getInt("status"));
    }

    @Test
    public void statsFromSignIns() throws Exception {
        signIn("p2", "Bob");
        signIn("p1", "Ann");
        signIn("p1", "Ann");
        game().loadGameStates(true);
        JSONObject stats = lastJson("onLoadStatsResult").getJSONObject("data");
        // Each signIn counts a session for that player, so Ann has two and Bob's session is not
        // counted for her.
        assertEquals(2, stats.getInt("numberOfSessions"));
        assertEquals(0, stats.getInt("daysSinceLastPlayed"));
        assertEquals(1.0, stats.getDouble("sessionPercentile"), 0.001);
        assertEquals(-1.0, stats.getDouble("spendPercentile"), 0.001);
    }

    @Test
    public void loadsReportFailureWhenNotSignedIn() throws Exception {
        game().loadPlayerInfo();
        game().loadAchievements(false);
        game().loadEvent(false);
        game().loadGameStates(false);
        game().getActivationHint();
        // Each of these loads must answer with failure status 0 and a non-empty message when no
        // one is signed in.
        for (String event : new String[]{"onLoadPlayerInfoResult", "onLoadAchievementResult", "onLoadEventResult",
                "onLoadStatsResult", "onGetActivationHintResult"}) {
            assertEquals(0, lastJson(event).getInt("status"));
            assertFalse(lastJson(event).getString("data").isEmpty());
        }
    }
}
