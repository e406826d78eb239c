// Stand-in for Play Games: turn-based matches. Each change reaches the other participants'
// TurnBasedMatchUpdateCallback; invitees get invitations and auto-match slots stay open.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchUpdateCallback;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class TurnBasedMultiplayerClient extends MultiplayerClient {
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS_TURN_BASED";
    public static final String ACTION_SHOW_INBOX = "com.google.android.gms.games.SHOW_MULTIPLAYER_INBOX";
    public static final int SORT_ORDER_MOST_RECENT_FIRST = 0;

    TurnBasedMultiplayerClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    /**
     * Callbacks registered here are called synchronously inside the other players' calls in this
     * stub, while Play Games delivers match updates later.
     */
    public void registerTurnBasedMatchUpdateCallback(TurnBasedMatchUpdateCallback callback) {
        send(() -> me().matchCallbacks.add(callback));
    }

    /** The match as the given player sees it. */
    private TurnBasedMatch view(PlayGamesServer.MultiplayerRecord record, String playerId) {
        PlayGamesServer.ParticipantRecord viewer = record.byPlayer(playerId);
        int turnStatus = viewer.status == Participant.STATUS_INVITED ? TurnBasedMatch.MATCH_TURN_STATUS_INVITED
                : record.status == TurnBasedMatch.MATCH_STATUS_COMPLETE || record.status == TurnBasedMatch.MATCH_STATUS_CANCELED
                ? TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE
                : viewer.participantId.equals(record.pendingParticipantId) ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN
                : TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
        PlayGamesServer.ParticipantRecord opponent = null;
        for (PlayGamesServer.ParticipantRecord participant : record.participants) {
            if (opponent == null && participant != viewer) {
                opponent = participant;
            }
        }
        return new TurnBasedMatch(record.id, record.byPlayer(record.creatorPlayerId).participantId, participants(record),
                record.status, turnStatus, record.variant, record.version, record.matchNumber, record.data, record.previousData,
                record.pendingParticipantId, record.lastUpdaterId, record.rematchId, record.autoMatchSlots,
                record.autoMatchCriteria, record.created, record.updated, participant(opponent), server.game());
    }

    private PlayGamesServer.MultiplayerRecord match(String matchId) {
        PlayGamesServer.MultiplayerRecord record = server.matches.get(matchId);
        if (record == null || record.byPlayer(account.getId()) == null) {
            throw new IllegalArgumentException("match not found: " + matchId);
        }
        return record;
    }

    /** The signed-in player's place in a match that is still being played. */
    private PlayGamesServer.ParticipantRecord playing(PlayGamesServer.MultiplayerRecord record) {
        PlayGamesServer.ParticipantRecord me = record.byPlayer(account.getId());
        if (me.status != Participant.STATUS_JOINED) {
            throw new IllegalStateException("not playing in match " + record.id);
        }
        if (record.status != TurnBasedMatch.MATCH_STATUS_ACTIVE && record.status != TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING) {
            throw new IllegalStateException("match " + record.id + " is over");
        }
        return me;
    }

    private void myTurn(PlayGamesServer.MultiplayerRecord record, PlayGamesServer.ParticipantRecord me, boolean mine) {
        if (me.participantId.equals(record.pendingParticipantId) != mine) {
            throw new IllegalStateException(mine ? "it is not your turn in match " + record.id : "it is your turn in match " + record.id + ": leave during your turn");
        }
    }

    /** The next player: a joined or invited participant other than me, or null for an open auto-match slot. */
    private String next(PlayGamesServer.MultiplayerRecord record, String participantId) {
        PlayGamesServer.ParticipantRecord next = participantId == null ? null : record.byParticipant(participantId);
        boolean slot = participantId == null && record.autoMatchSlots > 0;
        if (!slot && (next == null || next.playerId.equals(account.getId())
                || (next.status != Participant.STATUS_JOINED && next.status != Participant.STATUS_INVITED))) {
            throw new IllegalArgumentException("participant " + participantId + " cannot take the next turn");
        }
        return participantId;
    }

    /** Records a change by the signed-in player and tells the other joined participants. */
    private TurnBasedMatch changed(PlayGamesServer.MultiplayerRecord record) {
        record.version++;
        record.updated = System.currentTimeMillis();
        record.lastUpdaterId = record.byPlayer(account.getId()).participantId;
        for (PlayGamesServer.ParticipantRecord participant : record.participants) {
            if (!participant.playerId.equals(account.getId()) && (participant.status == Participant.STATUS_JOINED || participant.status == Participant.STATUS_FINISHED)) {
                for (TurnBasedMatchUpdateCallback callback : new ArrayList<>(server.record(participant.playerId).matchCallbacks)) {
                    callback.onTurnBasedMatchReceived(view(record, participant.playerId));
                }
            }
        }
        return view(record, account.getId());
    }

    private PlayGamesServer.MultiplayerRecord create(List<String> invitees, Bundle criteria, int variant) {
        for (String playerId : invitees) {
            server.record(playerId);
        }
        // Only the minimum auto-match count sets the slots here; the maximum in the criteria is
        // ignored, while Play Games may fill the match up to it.
        int slots = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS);
        PlayGamesServer.MultiplayerRecord record = new PlayGamesServer.MultiplayerRecord(server.newId("match"), account.getId(), variant, criteria, slots);
        record.status = slots > 0 ? TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING : TurnBasedMatch.MATCH_STATUS_ACTIVE;
        record.pendingParticipantId = record.add(account.getId(), Participant.STATUS_JOINED).participantId;
        server.matches.put(record.id, record);
        for (String playerId : invitees) {
            invite(record, Invitation.INVITATION_TYPE_TURN_BASED, playerId);
        }
        return record;
    }

    public Task<TurnBasedMatch> createMatch(TurnBasedMatchConfig config) {
        // The config's variant is ignored in this stub and each new match gets -1, while Play
        // Games keeps the variant set on the config.
        return call(() -> view(create(config.getInvitedPlayerIds(), config.getAutoMatchCriteria(), -1), account.getId()));
    }

    public Task<TurnBasedMatch> takeTurn(String matchId, byte[] matchData, String pendingParticipantId) {
        return call(() -> {
            PlayGamesServer.MultiplayerRecord record = match(matchId);
            myTurn(record, playing(record), true);
            record.pendingParticipantId = next(record, pendingParticipantId);
            record.previousData = record.data;
            record.data = matchData;
            return changed(record);
        });
    }

    public Task<TurnBasedMatch> finishMatch(String matchId) {
        return finishMatch(matchId, null);
    }

    public Task<TurnBasedMatch> finishMatch(String matchId, byte[] matchData) {
        return call(() -> {
            PlayGamesServer.MultiplayerRecord record = match(matchId);
            PlayGamesServer.ParticipantRecord me = record.byPlayer(account.getId());
            if (record.status == TurnBasedMatch.MATCH_STATUS_COMPLETE && me.status == Participant.STATUS_JOINED) {
                me.status = Participant.STATUS_FINISHED;
                return changed(record);
            }
            myTurn(record, playing(record), true);
            if (matchData != null) {
                record.previousData = record.data;
                record.data = matchData;
            }
            record.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
            record.pendingParticipantId = null;
            me.status = Participant.STATUS_FINISHED;
            withdrawInvitations(matchId);
            return changed(record);
        });
    }

    public Task<Void> leaveMatch(String matchId) {
        return call(() -> {
            PlayGamesServer.MultiplayerRecord record = match(matchId);
            PlayGamesServer.ParticipantRecord me = playing(record);
            myTurn(record, me, false);
            me.status = Participant.STATUS_LEFT;
            changed(record);
            return null;
        });
    }

    public Task<Void> leaveMatchDuringTurn(String matchId, String pendingParticipantId) {
        return call(() -> {
            PlayGamesServer.MultiplayerRecord record = match(matchId);
            PlayGamesServer.ParticipantRecord me = playing(record);
            myTurn(record, me, true);
            record.pendingParticipantId = next(record, pendingParticipantId);
            me.status = Participant.STATUS_LEFT;
            changed(record);
            return null;
        });
    }

    public Task<String> cancelMatch(String matchId) {
        return call(() -> {
            PlayGamesServer.MultiplayerRecord record = match(matchId);
            playing(record);
            record.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
            record.pendingParticipantId = null;
            withdrawInvitations(matchId);
            for (PlayGamesServer.ParticipantRecord participant : record.participants) {
                if (!participant.playerId.equals(account.getId()) && participant.status == Participant.STATUS_JOINED) {
                    for (TurnBasedMatchUpdateCallback callback : new ArrayList<>(server.record(participant.playerId).matchCallbacks)) {
                        callback.onTurnBasedMatchRemoved(matchId);
                    }
                }
            }
            return matchId;
        });
    }

    public Task<Void> dismissMatch(String matchId) {
        return call(() -> {
            match(matchId).byPlayer(account.getId()).dismissed = true;
            return null;
        });
    }

    public Task<TurnBasedMatch> rematch(String matchId) {
        return call(() -> {
            PlayGamesServer.MultiplayerRecord old = match(matchId);
            if (old.status != TurnBasedMatch.MATCH_STATUS_COMPLETE || old.rematchId != null) {
                throw new IllegalStateException("match " + matchId + " cannot be rematched");
            }
            List<String> others = new ArrayList<>();
            for (PlayGamesServer.ParticipantRecord participant : old.participants) {
                if (participant.status == Participant.STATUS_FINISHED || participant.status == Participant.STATUS_JOINED) {
                    others.add(participant.playerId);
                }
            }
            others.remove(account.getId());
            PlayGamesServer.MultiplayerRecord record = create(others, old.autoMatchCriteria, old.variant);
            record.matchNumber = old.matchNumber + 1;
            old.rematchId = record.id;
            return view(record, account.getId());
        });
    }

    public Task<AnnotatedData<TurnBasedMatch>> loadMatch(String matchId) {
        return call(() -> new AnnotatedData<>(view(match(matchId), account.getId())));
    }

    public Task<AnnotatedData<LoadMatchesResponse>> loadMatchesByStatus(int invitationSortOrder, int[] matchTurnStatuses) {
        return call(() -> {
            List<Integer> wanted = new ArrayList<>();
            for (int status : matchTurnStatuses) {
                wanted.add(status);
            }
            List<Invitation> invitations = wanted.contains(TurnBasedMatch.MATCH_TURN_STATUS_INVITED)
                    ? myInvitations(Invitation.INVITATION_TYPE_TURN_BASED) : new ArrayList<Invitation>();
            invitations.sort((a, b) -> invitationSortOrder == SORT_ORDER_MOST_RECENT_FIRST
                    ? Long.compare(b.getCreationTimestamp(), a.getCreationTimestamp())
                    : a.getInviter().getDisplayName().compareTo(b.getInviter().getDisplayName()));
            List<List<TurnBasedMatch>> byTurn = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                byTurn.add(new ArrayList<TurnBasedMatch>());
            }
            for (PlayGamesServer.MultiplayerRecord record : server.matches.values()) {
                PlayGamesServer.ParticipantRecord me = record.byPlayer(account.getId());
                if (me != null && !me.dismissed && (me.status == Participant.STATUS_JOINED || me.status == Participant.STATUS_FINISHED)) {
                    TurnBasedMatch match = view(record, account.getId());
                    if (wanted.contains(match.getTurnStatus())) {
                        byTurn.get(match.getTurnStatus()).add(0, match);
                    }
                }
            }
            return new AnnotatedData<>(new LoadMatchesResponse(new InvitationBuffer(invitations),
                    new TurnBasedMatchBuffer(byTurn.get(TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN)),
                    new TurnBasedMatchBuffer(byTurn.get(TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN)),
                    new TurnBasedMatchBuffer(byTurn.get(TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE))));
        });
    }

    public Task<TurnBasedMatch> acceptInvitation(String invitationId) {
        return call(() -> {
            PlayGamesServer.InvitationRecord invitation = answer(invitationId, Invitation.INVITATION_TYPE_TURN_BASED, Participant.STATUS_JOINED);
            return changed(server.matches.get(invitation.targetId));
        });
    }

    public Task<Void> declineInvitation(String invitationId) {
        return call(() -> {
            PlayGamesServer.InvitationRecord invitation = answer(invitationId, Invitation.INVITATION_TYPE_TURN_BASED, Participant.STATUS_DECLINED);
            changed(server.matches.get(invitation.targetId));
            return null;
        });
    }

    public Task<Void> dismissInvitation(String invitationId) {
        return call(() -> {
            dismiss(invitationId, Invitation.INVITATION_TYPE_TURN_BASED);
            return null;
        });
    }

    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return screen(ACTION_SELECT_OPPONENTS, () -> new Intent()
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers)
                .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers)
                .putExtra("allowAutomatch", allowAutomatch));
    }

    public Task<Intent> getInboxIntent() {
        return screen(ACTION_SHOW_INBOX, null);
    }
}
