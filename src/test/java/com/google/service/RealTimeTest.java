/*
 * Checks the real-time room calls of GoogleGameAPI with several players taking turns on one
 * device: signIn switches who is playing, while PlayGamesServer keeps rooms and invitations
 * between them. Room and message events reach the recorded list with the "rt:" prefix, and
 * invitation events arrive without it. In the rooms built here, Ann is participant p_1 and Bob is
 * p_2, as the assertions expect.
 */
package com.google.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;

public class RealTimeTest extends PluginTestBase {
    private static final byte[] HELLO = {7, 8, 9};

    private String roomId(String event) throws Exception {
        return lastJson(event).getString("roomID");
    }

    /**
     * Counts the invitations waiting for whoever is signed in.
     */
    private int invitationCount() throws Exception {
        game().loadRTInvitations();
        return lastJson("onLoadRTInvitationsResult").getJSONArray("data").length();
    }

    /** Bob listens for invitations; Ann creates a room inviting him; Bob accepts. Bob is signed in after. */
    private String roomOfAnnAndBob() throws Exception {
        signIn("bob", "Bob");
        game().registerInvitationListener();
        signIn("ann", "Ann");
        game().createRTGameRoom(0, 0, 0, new String[]{"bob"});
        // Only Bob registered for invitations, so this event is his.
        String invitation = lastJson("onInvitationReceived").getString("invitationID");
        signIn("bob", "Bob");
        game().acceptRTInvite(invitation);
        // The room Bob joined is the one Ann created, which the tests check against the other room
        // events.
        return roomId("rt:onJoinedRoomSuccess");
    }

    @Test
    public void invitedPlayerJoinsAndTheRoomConnects() throws Exception {
        String room = roomOfAnnAndBob();
        assertEquals(room, roomId("rt:onRoomCreatedSuccess"));
        assertEquals("Ann", lastJson("onInvitationReceived").getJSONObject("inviter").getString("displayName"));
        assertTrue(names().contains("rt:onPeerInvitedToRoom"));
        assertEquals("[\"p_2\"]", lastJson("rt:onPeerJoined").getJSONArray("participantIDs").toString());
        assertEquals(room, roomId("rt:onRoomConnectedSuccess"));
        // Two onConnectedToRoom events are expected in the list for this two-player room.
        assertEquals(2, names().stream().filter("rt:onConnectedToRoom"::equals).count());
        assertEquals(3, lastJson("rt:onRoomConnectedSuccess").getInt("status"));
        assertEquals(2, lastJson("rt:onRoomConnectedSuccess").getJSONArray("participantIDs").length());
        // Accepting uses up the invitation, so Bob has none left.
        assertEquals(0, invitationCount());
    }

    @Test
    public void autoMatchPutsTheNextPlayerInTheWaitingRoom() throws Exception {
        signIn("ann", "Ann");
        // With no invitees the room waits for an auto-matched player. The next player's identical
        // request lands in the same room and connects it.
        game().createRTGameRoom(1, 1, 0);
        String room = roomId("rt:onRoomCreatedSuccess");
        assertTrue(names().contains("rt:onRoomAutoMatching"));
        signIn("bob", "Bob");
        game().createRTGameRoom(1, 1, 0);
        assertEquals(room, roomId("rt:onRoomCreatedSuccess"));
        assertEquals(room, roomId("rt:onRoomConnectedSuccess"));
    }

    @Test
    public void messagesReachTheirRecipients() throws Exception {
        String room = roomOfAnnAndBob();
        // Bob, signed in last, sends to Ann's p_1. The receipt names him as p_2 and carries the
        // bytes Base64-encoded.
        game().sendReliableMessage(HELLO, room, "p_1");
        JSONObject sent = lastJson("onReliableMessageSentResult").getJSONObject("data");
        assertEquals(0, sent.getInt("statusCode"));
        JSONObject received = lastJson("rt:onRealTimeMessageReceived");
        assertEquals("p_2", received.getString("senderParticipantID"));
        assertTrue(received.getBoolean("isReliable"));
        assertEquals(0, received.getInt("describeContents"));
        assertEquals(Arrays.toString(HELLO), Arrays.toString(Base64.decode(received.getString("messageData"), Base64.DEFAULT)));
        game().sendReliableMessage(HELLO, room, "p_9");
        // A participant who is not in the room gets statusCode 7001 rather than a failure event.
        assertEquals(7001, lastJson("onReliableMessageSentResult").getJSONObject("data").getInt("statusCode"));

        events.clear();
        game().sendUnreliableMessage(HELLO, room, "p_1");
        game().sendUnreliableMessages(HELLO, room, new String[]{"p_1"});
        game().sendUnreliableMessageToOthers(HELLO, room);
        // Each of the three sends reaches Ann's single participant once, which gives three
        // receipts.
        assertEquals(3, names().stream().filter("rt:onRealTimeMessageReceived"::equals).count());
        assertFalse(lastJson("rt:onRealTimeMessageReceived").getBoolean("isReliable"));
        assertEquals("success", lastJson("onUnreliableMessageSentResult").getString("data"));
        // An unknown participant fails with status 0, and an unknown room fails with a
        // room-not-found message.
        game().sendUnreliableMessage(HELLO, room, "p_9");
        assertEquals(0, lastJson("onUnreliableMessageSentResult").getInt("status"));
        game().sendUnreliableMessageToOthers(HELLO, "nope");
        assertTrue(lastJson("onUnreliableMessageSentResult").getString("data").contains("room not found"));
    }

    @Test
    public void leavingTellsTheOthersAndForgetsTheRoom() throws Exception {
        String room = roomOfAnnAndBob();
        game().leaveRTRoom(room);
        // The left-room event carries the bare room id, not JSON, and the room is dropped from
        // game().rooms.
        assertEquals(room, last("rt:onLeftRoomSuccess"));
        assertFalse(game().rooms.containsKey(room));
        assertEquals("[\"p_2\"]", lastJson("rt:onPeerLeft").getJSONArray("participantIDs").toString());
        assertTrue(names().contains("rt:onPeersDisconnected"));
        game().leaveRTRoom(room);
        // Leaving a room that was already left fails with status 7003.
        assertEquals(7003, lastJson("rt:onLeftRoomFail").getInt("status"));
    }

    @Test
    public void declineDismissAndWithdrawRemoveInvitations() throws Exception {
        signIn("bob", "Bob");
        game().registerInvitationListener();
        signIn("cy", "Cy");
        signIn("ann", "Ann");
        // Bob and Cy each get an invitation, and each then removes theirs in a different way.
        game().createRTGameRoom(0, 0, 0, new String[]{"bob", "cy"});
        String bobs = lastJson("onInvitationReceived").getString("invitationID");
        signIn("bob", "Bob");
        assertEquals(1, invitationCount());
        game().declineRTInvitation(bobs);
        assertEquals(0, invitationCount());
        // Declining is reported to the room, with Bob as p_2.
        assertEquals("[\"p_2\"]", lastJson("rt:onPeerDeclined").getJSONArray("participantIDs").toString());
        signIn("cy", "Cy");
        game().loadRTInvitations();
        // Cy dismisses the first invitation she loads, which leaves her with none.
        game().dismissRTInvitation(lastJson("onLoadRTInvitationsResult").getJSONArray("data").getJSONObject(0).getString("invitationID"));
        assertEquals(0, invitationCount());

        signIn("ann", "Ann");
        game().createRTGameRoom(0, 0, 0, new String[]{"bob"});
        String withdrawn = lastJson("onInvitationReceived").getString("invitationID");
        // Ann leaving the room she created withdraws the pending invitation, and the removal event
        // carries its id.
        game().leaveRTRoom(roomId("rt:onRoomCreatedSuccess"));
        assertEquals(withdrawn, last("onInvitationRemoved"));
    }

    @Test
    public void screensGoThroughTheProxy() throws Exception {
        signIn("bob", "Bob");
        signIn("ann", "Ann");
        game().showSelectRTOpponentsBox(1, 3, 0, true);
        // The opponents screen answers with a players list, which is passed on as the data array.
        answerScreen(5009, Activity.RESULT_OK, new Intent().putStringArrayListExtra("players", new ArrayList<>(Arrays.asList("bob"))));
        assertEquals("[\"bob\"]", lastJson("onSelectRTOpponentsBoxResult").getJSONArray("data").toString());

        game().createRTGameRoom(0, 0, 0, new String[]{"bob"});
        String room = roomId("rt:onRoomCreatedSuccess");
        game().showRTWaitingRoom(room, 2);
        answerScreen(5011, Activity.RESULT_OK, null);
        // The waiting room's result code itself is the data.
        assertEquals(Activity.RESULT_OK, lastJson("onRTRoomWaitingResult").getInt("data"));
        game().showRTWaitingRoom("nope", 2);
        assertTrue(lastJson("onRTRoomWaitingResult").getString("data").contains("room not found for id nope"));

        signIn("bob", "Bob");
        // The invitation is loaded straight from the Games client so that the inbox can answer
        // with the same object.
        Invitation invitation = Games.getInvitationsClient(activity, GoogleServiceAPI.getInstance().getGoogleSignInAccount())
                .loadInvitations().getResult().get().iterator().next();
        game().showInvitationInbox();
        answerScreen(5010, Activity.RESULT_OK, new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        assertEquals(invitation.getInvitationId(), lastJson("onShowInvitationBoxResult").getJSONObject("data").getString("invitationID"));
    }
}
