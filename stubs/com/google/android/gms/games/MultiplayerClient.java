// Stand-in for Play Games: what the invitation, real-time and turn-based clients share: rooms and
// matches hold participants by player, and invited players get an invitation.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationCallback;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Iterator;

abstract class MultiplayerClient extends StandInClient {
    MultiplayerClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    Participant participant(PlayGamesServer.ParticipantRecord record) {
        return record == null ? null : new Participant(record.participantId, server.player(record.playerId), record.status, record.connected);
    }

    ArrayList<Participant> participants(PlayGamesServer.MultiplayerRecord record) {
        ArrayList<Participant> list = new ArrayList<>();
        for (PlayGamesServer.ParticipantRecord participant : record.participants) {
            list.add(participant(participant));
        }
        return list;
    }

    PlayGamesServer.MultiplayerRecord target(PlayGamesServer.InvitationRecord invitation) {
        return (invitation.type == Invitation.INVITATION_TYPE_REAL_TIME ? server.rooms : server.matches).get(invitation.targetId);
    }

    Invitation invitation(PlayGamesServer.InvitationRecord record) {
        PlayGamesServer.MultiplayerRecord target = target(record);
        return new Invitation(record.id, record.type, participant(target.byPlayer(target.creatorPlayerId)), participants(target),
                target.variant, target.autoMatchSlots, record.created, server.game());
    }

    /** Adds the player to the room or match as invited, and tells the player's invitation callbacks. */
    void invite(PlayGamesServer.MultiplayerRecord target, int type, String playerId) {
        PlayGamesServer.PlayerRecord invitee = server.record(playerId);
        target.add(playerId, Participant.STATUS_INVITED);
        PlayGamesServer.InvitationRecord record = new PlayGamesServer.InvitationRecord(server.newId("invitation"), type, target.id, playerId);
        server.invitations.put(record.id, record);
        for (InvitationCallback callback : new ArrayList<>(invitee.invitationCallbacks)) {
            callback.onInvitationReceived(invitation(record));
        }
    }

    /** Withdraws every invitation to the room or match, and tells each invitee. */
    void withdrawInvitations(String targetId) {
        Iterator<PlayGamesServer.InvitationRecord> all = server.invitations.values().iterator();
        while (all.hasNext()) {
            PlayGamesServer.InvitationRecord record = all.next();
            if (record.targetId.equals(targetId)) {
                all.remove();
                for (InvitationCallback callback : new ArrayList<>(server.record(record.inviteePlayerId).invitationCallbacks)) {
                    callback.onInvitationRemoved(record.id);
                }
            }
        }
    }

    /** The signed-in player's open invitation of that type, which the answer to it removes. */
    PlayGamesServer.InvitationRecord answer(String invitationId, int type, int participantStatus) {
        PlayGamesServer.InvitationRecord record = server.invitations.get(invitationId);
        if (record == null || record.type != type || !record.inviteePlayerId.equals(account.getId())) {
            throw new IllegalArgumentException("unknown invitation id " + invitationId);
        }
        server.invitations.remove(invitationId);
        target(record).byPlayer(account.getId()).status = participantStatus;
        return record;
    }

    void dismiss(String invitationId, int type) {
        PlayGamesServer.InvitationRecord record = server.invitations.get(invitationId);
        if (record == null || record.type != type || !record.inviteePlayerId.equals(account.getId())) {
            throw new IllegalArgumentException("unknown invitation id " + invitationId);
        }
        record.dismissed = true;
    }

    ArrayList<Invitation> myInvitations(int type) {
        ArrayList<Invitation> list = new ArrayList<>();
        for (PlayGamesServer.InvitationRecord record : server.invitations.values()) {
            if (record.inviteePlayerId.equals(account.getId()) && !record.dismissed && (type < 0 || record.type == type)) {
                list.add(invitation(record));
            }
        }
        return list;
    }
}
