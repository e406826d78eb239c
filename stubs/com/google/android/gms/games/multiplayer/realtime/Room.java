// Stand-in for Play Games: a real-time room, as it was when it was read.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class Room {
    public static final int ROOM_STATUS_INVITING = 0;
    public static final int ROOM_STATUS_AUTO_MATCHING = 1;
    public static final int ROOM_STATUS_CONNECTING = 2;
    public static final int ROOM_STATUS_ACTIVE = 3;

    private final String roomId;
    private final String creatorId;
    private final ArrayList<Participant> participants;
    private final int status;
    private final int variant;
    private final long creationTimestamp;

    public Room(String roomId, String creatorId, ArrayList<Participant> participants, int status, int variant, long creationTimestamp) {
        this.roomId = roomId;
        this.creatorId = creatorId;
        this.participants = participants;
        this.status = status;
        this.variant = variant;
        this.creationTimestamp = creationTimestamp;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public ArrayList<String> getParticipantIds() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : participants) {
            ids.add(participant.getParticipantId());
        }
        return ids;
    }

    public int getStatus() {
        return status;
    }

    public int getVariant() {
        return variant;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    /**
     * Always -1 in this stub, whereas Play Games gives an estimate when it has one and -1 only
     * when it has none.
     */
    public int getAutoMatchWaitEstimateSeconds() {
        return -1;
    }

    /**
     * Always null in this stub, unlike Play Games, which gives a description of the room.
     */
    public String getDescription() {
        return null;
    }
}
