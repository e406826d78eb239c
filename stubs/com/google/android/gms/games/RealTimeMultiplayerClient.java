// Stand-in for Play Games: real-time rooms. Each participant's own RoomConfig hears of what
// happens in the room; a room waiting for auto-match takes the next player who asks for one.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateCallback;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

public class RealTimeMultiplayerClient extends MultiplayerClient {
    public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS_REAL_TIME";
    public static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    RealTimeMultiplayerClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    private Room room(PlayGamesServer.MultiplayerRecord record) {
        return new Room(record.id, record.byPlayer(record.creatorPlayerId).participantId, participants(record),
                record.status, record.variant, record.created);
    }

    /** Tells the status callback of each joined participant but the given one. */
    private void tellOthers(PlayGamesServer.MultiplayerRecord record, PlayGamesServer.ParticipantRecord except,
                            Consumer<RoomStatusUpdateCallback> message) {
        for (PlayGamesServer.ParticipantRecord participant : record.participants) {
            if (participant != except && participant.status == Participant.STATUS_JOINED && participant.config.getRoomStatusUpdateCallback() != null) {
                message.accept(participant.config.getRoomStatusUpdateCallback());
            }
        }
    }

    /** With no one invited or awaited and two or more in, the room connects. */
    private void connectWhenReady(PlayGamesServer.MultiplayerRecord record) {
        List<PlayGamesServer.ParticipantRecord> joined = new ArrayList<>();
        for (PlayGamesServer.ParticipantRecord participant : record.participants) {
            if (participant.status == Participant.STATUS_INVITED) {
                return;
            }
            if (participant.status == Participant.STATUS_JOINED) {
                joined.add(participant);
            }
        }
        if (record.status == Room.ROOM_STATUS_ACTIVE || record.autoMatchSlots > 0 || joined.size() < 2) {
            return;
        }
        record.status = Room.ROOM_STATUS_ACTIVE;
        for (PlayGamesServer.ParticipantRecord participant : joined) {
            participant.connected = true;
        }
        Room room = room(record);
        for (PlayGamesServer.ParticipantRecord participant : joined) {
            participant.config.getRoomUpdateCallback().onRoomConnected(GamesCallbackStatusCodes.OK, room);
            RoomStatusUpdateCallback status = participant.config.getRoomStatusUpdateCallback();
            if (status != null) {
                ArrayList<String> peers = room.getParticipantIds();
                peers.retainAll(idsOf(joined));
                peers.remove(participant.participantId);
                // No onP2PConnected call follows in this stub, unlike Play Games, which also
                // reports each peer-to-peer connection to the status callback.
                status.onConnectedToRoom(room);
                status.onPeersConnected(room, peers);
            }
        }
    }

    private static List<String> idsOf(List<PlayGamesServer.ParticipantRecord> participants) {
        List<String> ids = new ArrayList<>();
        for (PlayGamesServer.ParticipantRecord participant : participants) {
            ids.add(participant.participantId);
        }
        return ids;
    }

    private PlayGamesServer.MultiplayerRecord waitingRoom(Bundle criteria) {
        for (PlayGamesServer.MultiplayerRecord record : server.rooms.values()) {
            Bundle other = record.autoMatchCriteria;
            if (record.autoMatchSlots > 0 && record.byPlayer(account.getId()) == null
                    && (other.getLong(Multiplayer.EXTRA_EXCLUSIVE_BIT_MASK) & criteria.getLong(Multiplayer.EXTRA_EXCLUSIVE_BIT_MASK)) == 0) {
                return record;
            }
        }
        return null;
    }

    /**
     * Callbacks for the new room run synchronously inside this call in this stub, before the task
     * is returned, while Play Games reports them later, as the server answers.
     */
    public Task<Void> create(RoomConfig config) {
        Task<Void> task = call(() -> {
            Bundle criteria = config.getAutoMatchCriteria();
            // Only the minimum auto-match count in the criteria sets the open slots here; the
            // maximum is ignored, while Play Games may fill the room up to it.
            int slots = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS);
            PlayGamesServer.MultiplayerRecord waiting = slots > 0 && config.getInvitedPlayerIds().isEmpty() ? waitingRoom(criteria) : null;
            if (waiting != null) {
                PlayGamesServer.ParticipantRecord me = waiting.add(account.getId(), Participant.STATUS_JOINED);
                me.config = config;
                waiting.autoMatchSlots--;
                config.getRoomUpdateCallback().onRoomCreated(GamesCallbackStatusCodes.OK, room(waiting));
                tellOthers(waiting, me, status -> status.onPeerJoined(room(waiting), Collections.singletonList(me.participantId)));
                connectWhenReady(waiting);
                return null;
            }
            for (String playerId : config.getInvitedPlayerIds()) {
                server.record(playerId);
            }
            PlayGamesServer.MultiplayerRecord record = new PlayGamesServer.MultiplayerRecord(server.newId("room"), account.getId(), -1,
                    criteria == null ? new Bundle() : criteria, slots);
            record.add(account.getId(), Participant.STATUS_JOINED).config = config;
            record.status = !config.getInvitedPlayerIds().isEmpty() ? Room.ROOM_STATUS_INVITING
                    : slots > 0 ? Room.ROOM_STATUS_AUTO_MATCHING : Room.ROOM_STATUS_CONNECTING;
            server.rooms.put(record.id, record);
            for (String playerId : config.getInvitedPlayerIds()) {
                invite(record, Invitation.INVITATION_TYPE_REAL_TIME, playerId);
            }
            config.getRoomUpdateCallback().onRoomCreated(GamesCallbackStatusCodes.OK, room(record));
            RoomStatusUpdateCallback status = config.getRoomStatusUpdateCallback();
            if (status != null && !config.getInvitedPlayerIds().isEmpty()) {
                List<String> invited = room(record).getParticipantIds();
                invited.remove(0);
                status.onPeerInvitedToRoom(room(record), invited);
            }
            if (status != null && slots > 0) {
                status.onRoomAutoMatching(room(record));
            }
            return null;
        });
        if (!task.isSuccessful()) {
            config.getRoomUpdateCallback().onRoomCreated(GamesCallbackStatusCodes.INTERNAL_ERROR, null);
        }
        return task;
    }

    /**
     * As in create, the room callbacks here run synchronously within the call rather than later,
     * as they do in Play Games.
     */
    public Task<Void> join(RoomConfig config) {
        Task<Void> task = call(() -> {
            PlayGamesServer.InvitationRecord invitation = answer(config.getInvitationId(), Invitation.INVITATION_TYPE_REAL_TIME, Participant.STATUS_JOINED);
            PlayGamesServer.MultiplayerRecord record = server.rooms.get(invitation.targetId);
            PlayGamesServer.ParticipantRecord me = record.byPlayer(account.getId());
            me.config = config;
            config.getRoomUpdateCallback().onJoinedRoom(GamesCallbackStatusCodes.OK, room(record));
            tellOthers(record, me, status -> status.onPeerJoined(room(record), Collections.singletonList(me.participantId)));
            connectWhenReady(record);
            return null;
        });
        if (!task.isSuccessful()) {
            config.getRoomUpdateCallback().onJoinedRoom(GamesCallbackStatusCodes.INTERNAL_ERROR, null);
        }
        return task;
    }

    public Task<Void> leave(RoomConfig config, String roomId) {
        Task<Void> task = call(() -> {
            PlayGamesServer.MultiplayerRecord record = server.rooms.get(roomId);
            PlayGamesServer.ParticipantRecord me = record == null ? null : record.byPlayer(account.getId());
            if (me == null || me.status != Participant.STATUS_JOINED) {
                throw new IllegalStateException("not in room " + roomId);
            }
            RoomStatusUpdateCallback mine = me.config.getRoomStatusUpdateCallback();
            boolean wasConnected = me.connected;
            me.status = Participant.STATUS_LEFT;
            me.connected = false;
            config.getRoomUpdateCallback().onLeftRoom(GamesCallbackStatusCodes.OK, roomId);
            Room room = room(record);
            if (mine != null && wasConnected) {
                mine.onDisconnectedFromRoom(room);
            }
            List<String> left = Collections.singletonList(me.participantId);
            tellOthers(record, me, status -> status.onPeerLeft(room, left));
            if (wasConnected) {
                tellOthers(record, me, status -> status.onPeersDisconnected(room, left));
            }
            boolean anyoneIn = false;
            for (PlayGamesServer.ParticipantRecord participant : record.participants) {
                anyoneIn |= participant.status == Participant.STATUS_JOINED;
            }
            if (!anyoneIn) {
                withdrawInvitations(roomId);
                server.rooms.remove(roomId);
            }
            return null;
        });
        if (!task.isSuccessful()) {
            config.getRoomUpdateCallback().onLeftRoom(GamesCallbackStatusCodes.REAL_TIME_ROOM_NOT_JOINED, roomId);
        }
        return task;
    }

    public Task<Void> declineInvitation(String invitationId) {
        return call(() -> {
            PlayGamesServer.InvitationRecord invitation = answer(invitationId, Invitation.INVITATION_TYPE_REAL_TIME, Participant.STATUS_DECLINED);
            PlayGamesServer.MultiplayerRecord record = server.rooms.get(invitation.targetId);
            PlayGamesServer.ParticipantRecord me = record.byPlayer(account.getId());
            tellOthers(record, me, status -> status.onPeerDeclined(room(record), Collections.singletonList(me.participantId)));
            connectWhenReady(record);
            return null;
        });
    }

    public Task<Void> dismissInvitation(String invitationId) {
        return call(() -> {
            dismiss(invitationId, Invitation.INVITATION_TYPE_REAL_TIME);
            return null;
        });
    }

    /** Delivers one message and says how it went, as a status code. */
    private int deliver(byte[] data, String roomId, String recipientId, boolean reliable) {
        PlayGamesServer.MultiplayerRecord record = server.rooms.get(roomId);
        if (account == null || record == null) {
            return GamesCallbackStatusCodes.INVALID_REAL_TIME_ROOM_ID;
        }
        PlayGamesServer.ParticipantRecord me = record.byPlayer(account.getId());
        if (me == null || !me.connected) {
            return GamesCallbackStatusCodes.REAL_TIME_ROOM_NOT_JOINED;
        }
        PlayGamesServer.ParticipantRecord to = record.byParticipant(recipientId);
        if (to == null || to == me || !to.connected || to.config.getOnMessageReceivedListener() == null) {
            return GamesCallbackStatusCodes.REAL_TIME_MESSAGE_SEND_FAILED;
        }
        to.config.getOnMessageReceivedListener().onRealTimeMessageReceived(new RealTimeMessage(me.participantId, data.clone(), reliable));
        return GamesCallbackStatusCodes.OK;
    }

    /**
     * Each message is handed over at once and in order here, while Play Games gives unreliable
     * messages no promise of delivery or order.
     */
    private Task<Void> unreliable(byte[] data, String roomId, List<String> recipientIds) {
        return call(() -> {
            if (!server.rooms.containsKey(roomId)) {
                throw new IllegalArgumentException("room not found: " + roomId);
            }
            for (String recipientId : recipientIds) {
                int status = deliver(data, roomId, recipientId, false);
                if (status != GamesCallbackStatusCodes.OK) {
                    throw new IllegalStateException("message to " + recipientId + " in room " + roomId + " not sent: status " + status);
                }
            }
            return null;
        });
    }

    public Task<Integer> sendReliableMessage(byte[] data, String roomId, String recipientId, ReliableMessageSentCallback callback) {
        // Delivery and the callback both happen before the task is returned in this stub, while
        // Play Games sends in the background and calls the callback once the recipient
        // acknowledges the message or sending fails.
        int token = server.nextToken++;
        callback.onRealTimeMessageSent(deliver(data, roomId, recipientId, true), token, recipientId);
        return Tasks.forResult(token);
    }

    public Task<Void> sendUnreliableMessage(byte[] data, String roomId, String recipientId) {
        return unreliable(data, roomId, Collections.singletonList(recipientId));
    }

    public Task<Void> sendUnreliableMessage(byte[] data, String roomId, List<String> recipientIds) {
        return unreliable(data, roomId, recipientIds);
    }

    public Task<Void> sendUnreliableMessageToOthers(byte[] data, String roomId) {
        PlayGamesServer.MultiplayerRecord record = server.rooms.get(roomId);
        List<String> others = new ArrayList<>();
        for (PlayGamesServer.ParticipantRecord participant : record == null ? new ArrayList<PlayGamesServer.ParticipantRecord>() : record.participants) {
            if (participant.connected && account != null && !participant.playerId.equals(account.getId())) {
                others.add(participant.participantId);
            }
        }
        return unreliable(data, roomId, others);
    }

    public Task<Intent> getSelectOpponentsIntent(int minPlayers, int maxPlayers, boolean allowAutomatch) {
        return screen(ACTION_SELECT_OPPONENTS, () -> new Intent()
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minPlayers)
                .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxPlayers)
                .putExtra("allowAutomatch", allowAutomatch));
    }

    public Task<Intent> getWaitingRoomIntent(Room room, int minParticipantsToStart) {
        return screen(ACTION_WAITING_ROOM, () -> {
            if (!server.rooms.containsKey(room.getRoomId())) {
                throw new IllegalArgumentException("room not found: " + room.getRoomId());
            }
            return new Intent().putExtra("roomId", room.getRoomId()).putExtra("minParticipantsToStart", minParticipantsToStart);
        });
    }
}
