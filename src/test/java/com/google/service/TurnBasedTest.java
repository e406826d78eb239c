/*
 * Checks the plugin's turn-based multiplayer calls by playing several players on one device. A
 * test signs a player in with signIn, makes game() calls, then asserts on the JSON of the events
 * those calls report, so the order of signIn calls decides who acts. matchOfAnnAndBob builds the
 * shared start: a two-player match that Ann created and Bob accepted, with Ann as p_1 and Bob as
 * p_2. data unwraps a result that is expected to have status -1, while the tests expect status 0
 * where a call is refused outright.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class TurnBasedTest extends PluginTestBase {
    /**
     * Turn statuses to load: 0 to 3 are TurnBasedMatch's invited, my-turn, their-turn and complete
     * values, so ALL asks for every list, while {0} alone is used below to get invitations only.
     */
    private static final int[] ALL = {0, 1, 2, 3};

    /**
     * The whole payload is the assertion message, so a failed call shows its error text; a payload
     * without status or data makes the JSON getters throw.
     */
    private JSONObject data(String event) throws Exception {
        JSONObject result = lastJson(event);
        assertEquals(result.toString(), -1, result.getInt("status"));
        return result.getJSONObject("data");
    }

    /** Ann creates a match with Bob, who listens for invitations and match changes and accepts. Bob is signed in after. */
    private String matchOfAnnAndBob() throws Exception {
        // Bob registers his listeners before Ann creates the match. With 0 and 0 as the first two
        // arguments, the match is expected to have no automatch slots, so Bob is the only other
        // player.
        signIn("bob", "Bob");
        game().registerInvitationListener();
        game().registerTurnBasedMatchUpdateListener();
        signIn("ann", "Ann");
        game().registerTurnBasedMatchUpdateListener();
        game().createTurnbasedMatch(0, 0, new String[]{"bob"});
        signIn("bob", "Bob");
        // The invitation id comes from the latest onInvitationReceived payload, and Bob stays
        // signed in for the caller.
        game().acceptTurnBasedInvitation(lastJson("onInvitationReceived").getString("invitationID"));
        return data("onAcceptTurnBasedInvitationResult").getString("matchID");
    }

    @Test
    public void createInviteAndTakeTurns() throws Exception {
        String match = matchOfAnnAndBob();
        JSONObject created = data("onInitiateTurnbasedMatchResult");
        assertEquals(match, created.getString("matchID"));
        assertEquals(0, created.getInt("availableAutoMatchSlots"));
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, created.getInt("turnStatus"));
        // In Play Games, 1 is the turn-based invitation type and participant status 2 means
        // joined: Bob, at index 1, after accepting.
        assertEquals(1, lastJson("onInvitationReceived").getInt("invitationType"));
        assertEquals(2, lastJson("onTurnBasedMatchReceived").getJSONArray("participants").getJSONObject(1).getInt("status"));

        // It is Ann's turn, so Bob's takeTurn is expected to fail with a message.
        game().takeTurn(match, new byte[]{1}, "p_1");
        assertTrue(lastJson("onTakeTurnResult").getString("data").contains("not your turn"));
        signIn("ann", "Ann");
        // Ann passes the turn to p_2. The data comes back Base64-encoded, and decoding it gives
        // the bytes sent, printed as [1, 2].
        game().takeTurn(match, new byte[]{1, 2}, "p_2");
        JSONObject taken = data("onTakeTurnResult");
        assertEquals("[1, 2]", Arrays.toString(Base64.decode(taken.getString("data"), Base64.DEFAULT)));
        assertEquals("p_2", taken.getString("pendingParticipantID"));
        assertEquals(2, taken.getJSONArray("participantIDs").length());
        // The same move is seen from both sides: Ann's result says THEIR_TURN, while the latest
        // match update shows MY_TURN for Bob, the pending player.
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN, taken.getInt("turnStatus"));
        assertEquals(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, lastJson("onTurnBasedMatchReceived").getInt("turnStatus"));
        game().loadTurnBasedMatch(match);
        assertEquals("p_1", data("onLoadTurnBasedMatchResult").getString("lastUpdaterID"));
    }

    @Test
    public void finishThenRematch() throws Exception {
        String match = matchOfAnnAndBob();
        signIn("ann", "Ann");
        // The turn passes to p_2, making Bob the player on turn when he finishes.
        game().takeTurn(match, new byte[]{1}, "p_2");
        signIn("bob", "Bob");
        game().finishTurnbasedMatch(match, new byte[]{9});
        JSONObject finished = data("onFinishTurnbasedMatchResult");
        assertEquals(TurnBasedMatch.MATCH_STATUS_COMPLETE, finished.getInt("status"));
        // CQ== is the Base64 text of the single byte 9. trim() lets the check pass whether or not
        // the output ends in a line break, as Android's Base64.DEFAULT output does.
        assertEquals("CQ==", finished.getString("data").trim());
        signIn("ann", "Ann");
        // Ann finishes with null data, and the match is expected to keep Bob's final data.
        game().finishTurnbasedMatch(match, null);
        assertEquals("CQ==", data("onFinishTurnbasedMatchResult").getString("data").trim());
        game().rematchTurnBased(match);
        JSONObject rematch = data("onRematchTurnBasedResult");
        assertEquals(2, rematch.getInt("matchNumber"));
        // The rematch sends a second invitation, so onInvitationReceived appears twice among the
        // event names.
        assertEquals(2, names().stream().filter("onInvitationReceived"::equals).count());
        game().loadTurnBasedMatch(match);
        assertEquals(rematch.getString("matchID"), data("onLoadTurnBasedMatchResult").getString("rematchID"));
        // A second rematch of the same match is expected to be refused with status 0.
        game().rematchTurnBased(match);
        assertEquals(0, lastJson("onRematchTurnBasedResult").getInt("status"));
    }

    @Test
    public void leaveInAndOutOfTurn() throws Exception {
        signIn("cy", "Cy");
        signIn("bob", "Bob");
        signIn("ann", "Ann");
        // Ann creates the match and is p_1, so bob and cy are p_2 and p_3 in the order named,
        // which the leave checks below rely on.
        game().createTurnbasedMatch(0, 0, new String[]{"bob", "cy"});
        String match = data("onInitiateTurnbasedMatchResult").getString("matchID");
        for (String player : new String[]{"bob", "cy"}) {
            signIn(player, player);
            // Each invitee has exactly one pending invitation, read as the first entry of the
            // loaded invitations.
            game().loadTurnBasedMatches(0, ALL);
            game().acceptTurnBasedInvitation(data("onLoadTurnbasedMatchesResult").getJSONArray("invitations").getJSONObject(0).getString("invitationID"));
        }
        signIn("ann", "Ann");
        game().leaveMatchDuringTurn(match, "p_2");
        assertEquals("success", lastJson("onLeaveTurnBaseMatchResult").getString("data"));
        signIn("cy", "cy");
        // Cy is not on turn, so a plain leave is expected to succeed.
        game().leaveTurnBasedMatch(match);
        assertEquals(-1, lastJson("onLeaveTurnBaseMatchResult").getInt("status"));
        signIn("bob", "bob");
        // Ann handed the turn to Bob, so his plain leave is expected to be refused.
        game().leaveTurnBasedMatch(match);
        assertTrue(lastJson("onLeaveTurnBaseMatchResult").getString("data").contains("it is your turn"));
        game().loadTurnBasedMatch(match);
        JSONArray participants = data("onLoadTurnBasedMatchResult").getJSONArray("participants");
        // Status 4 is Play Games' left status: Ann at index 0 and Cy at index 2 have left.
        assertEquals(4, participants.getJSONObject(0).getInt("status"));
        assertEquals(4, participants.getJSONObject(2).getInt("status"));
    }

    @Test
    public void cancelAndDismiss() throws Exception {
        String match = matchOfAnnAndBob();
        signIn("ann", "Ann");
        game().cancelTurnBasedMatch(match);
        assertEquals(match, lastJson("onCancelTurnbasedMatchResult").getString("data"));
        // The removal event's payload is the bare match id, read as a plain string.
        assertEquals(match, last("onTurnBasedMatchRemoved"));
        game().dismissTurnBasedMatch(match);
        assertEquals("success", lastJson("onDismissTurnbasedMatchResult").getString("data"));
        game().loadTurnBasedMatches(0, ALL);
        // After it is dismissed, the cancelled match is not expected among the completed matches.
        assertEquals(0, data("onLoadTurnbasedMatchesResult").getJSONArray("completedMatches").length());
        game().dismissTurnBasedMatch("nope");
        assertEquals(0, lastJson("onDismissTurnbasedMatchResult").getInt("status"));
    }

    @Test
    public void invitationsAndMatchesLoadByTurnStatus() throws Exception {
        String match = matchOfAnnAndBob();
        signIn("ann", "Ann");
        game().createTurnbasedMatch(1, 2, new String[]{"bob"});
        assertEquals(1, data("onInitiateTurnbasedMatchResult").getInt("availableAutoMatchSlots"));
        game().createTurnbasedMatch(0, 0, new String[]{"bob"});
        String newest = lastJson("onInvitationReceived").getString("invitationID");
        game().createTurnbasedMatch(0, 0, new String[]{"bob"});
        String third = lastJson("onInvitationReceived").getString("invitationID");
        signIn("bob", "Bob");
        game().loadTurnBasedMatches(0, ALL);
        JSONObject all = data("onLoadTurnbasedMatchesResult");
        // Bob has one invitation per match Ann created here, and the accepted first match, on
        // Ann's turn, is among his their-turn matches.
        assertEquals(3, all.getJSONArray("invitations").length());
        assertEquals(match, all.getJSONArray("theirTurnMatches").getJSONObject(0).getString("matchID"));
        assertEquals(0, all.getJSONArray("myTurnMatches").length());
        game().declineTurnBasedInvitation(newest);
        assertEquals("success", lastJson("onDeclineTurnbasedInvitationResult").getString("data"));
        game().dismissTurnBasedInvitation(third);
        assertEquals("success", lastJson("onDismissTurnBasedInvitationResult").getString("data"));
        game().declineTurnBasedInvitation(third);
        game().loadTurnBasedMatches(0, new int[]{0});
        all = data("onLoadTurnbasedMatchesResult");
        // With only status 0 asked for, 3 invitations minus the declined and the dismissed one
        // leave 1, and the their-turn list is empty.
        assertEquals(1, all.getJSONArray("invitations").length());
        assertEquals(0, all.getJSONArray("theirTurnMatches").length());
    }

    @Test
    public void screensGoThroughTheProxy() throws Exception {
        String match = matchOfAnnAndBob();
        game().showSelectTurnbasedOpponentsBox(1, 3, true);
        answerScreen(5012, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", new ArrayList<>(Arrays.asList("ann")))
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1).putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 2));
        JSONObject picked = lastJson("onInviteTurnbasedPlayerResult");
        assertEquals("[\"ann\"]", picked.getJSONArray("data").toString());
        // maxAutoPlayers is expected to come from the screen's answer (2), not from the 3 passed
        // to the call.
        assertEquals(2, picked.getInt("maxAutoPlayers"));

        // Loads the match straight from the Play Games client, outside the plugin, to get a
        // TurnBasedMatch to return from the inbox screen.
        TurnBasedMatch chosen = Games.getTurnBasedMultiplayerClient(activity, GoogleServiceAPI.getInstance().getGoogleSignInAccount())
                .loadMatch(match).getResult().get();
        game().showTurnbasedInvitationBox();
        answerScreen(5013, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_TURN_BASED_MATCH, chosen));
        assertEquals(match, lastJson("onShowTurnbasedInvitationInboxResult").getJSONObject("match").getString("matchID"));
    }
}
