// Stand-in for Play Games: a turn-based match as one participant saw it when it was read.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.PlayGamesServer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class TurnBasedMatch implements Parcelable {
    public static final int MATCH_STATUS_AUTO_MATCHING = 0;
    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_STATUS_CANCELED = 4;
    public static final int MATCH_TURN_STATUS_INVITED = 0;
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String matchId;
    private final String creatorId;
    private final ArrayList<Participant> participants;
    private final int status;
    private final int turnStatus;
    private final int variant;
    private final int version;
    private final int matchNumber;
    private final byte[] data;
    private final byte[] previousMatchData;
    private final String pendingParticipantId;
    private final String lastUpdaterId;
    private final String rematchId;
    private final int availableAutoMatchSlots;
    private final Bundle autoMatchCriteria;
    private final long creationTimestamp;
    private final long lastUpdatedTimestamp;
    private final Participant descriptionParticipant;
    private final Game game;

    public TurnBasedMatch(String matchId, String creatorId, ArrayList<Participant> participants, int status, int turnStatus,
                          int variant, int version, int matchNumber, byte[] data, byte[] previousMatchData,
                          String pendingParticipantId, String lastUpdaterId, String rematchId, int availableAutoMatchSlots,
                          Bundle autoMatchCriteria, long creationTimestamp, long lastUpdatedTimestamp,
                          Participant descriptionParticipant, Game game) {
        this.matchId = matchId;
        this.creatorId = creatorId;
        this.participants = participants;
        this.status = status;
        this.turnStatus = turnStatus;
        this.variant = variant;
        this.version = version;
        this.matchNumber = matchNumber;
        this.data = data;
        this.previousMatchData = previousMatchData;
        this.pendingParticipantId = pendingParticipantId;
        this.lastUpdaterId = lastUpdaterId;
        this.rematchId = rematchId;
        this.availableAutoMatchSlots = availableAutoMatchSlots;
        this.autoMatchCriteria = autoMatchCriteria;
        this.creationTimestamp = creationTimestamp;
        this.lastUpdatedTimestamp = lastUpdatedTimestamp;
        this.descriptionParticipant = descriptionParticipant;
        this.game = game;
    }

    public String getMatchId() {
        return matchId;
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

    public int getTurnStatus() {
        return turnStatus;
    }

    public int getVariant() {
        return variant;
    }

    public int getVersion() {
        return version;
    }

    public int getMatchNumber() {
        return matchNumber;
    }

    public byte[] getData() {
        return data;
    }

    public byte[] getPreviousMatchData() {
        return previousMatchData;
    }

    public String getPendingParticipantId() {
        return pendingParticipantId;
    }

    public String getLastUpdaterId() {
        return lastUpdaterId;
    }

    public String getRematchId() {
        return rematchId;
    }

    public boolean canRematch() {
        return status == MATCH_STATUS_COMPLETE && rematchId == null;
    }

    public int getAvailableAutoMatchSlots() {
        return availableAutoMatchSlots;
    }

    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
    }

    public long getLastUpdatedTimestamp() {
        return lastUpdatedTimestamp;
    }

    public Participant getDescriptionParticipant() {
        return descriptionParticipant;
    }

    public String getDescription() {
        // Always null in this stub, whereas Play Games returns a text that describes the state of
        // the match.
        return null;
    }

    public boolean isLocallyModified() {
        // Always false here, whereas Play Games reports true when the match has local changes not
        // yet sent to the server.
        return false;
    }

    public Game getGame() {
        return game;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(matchId);
        out.writeString(creatorId);
        out.writeTypedList(participants);
        out.writeInt(status);
        out.writeInt(turnStatus);
        out.writeInt(variant);
        out.writeInt(version);
        out.writeInt(matchNumber);
        out.writeByteArray(data);
        out.writeByteArray(previousMatchData);
        out.writeString(pendingParticipantId);
        out.writeString(lastUpdaterId);
        out.writeString(rematchId);
        out.writeInt(availableAutoMatchSlots);
        out.writeBundle(autoMatchCriteria);
        out.writeLong(creationTimestamp);
        out.writeLong(lastUpdatedTimestamp);
        out.writeParcelable(descriptionParticipant, flags);
    }

    public static final Creator<TurnBasedMatch> CREATOR = new Creator<TurnBasedMatch>() {
        @Override
        public TurnBasedMatch createFromParcel(Parcel in) {
            // The game is not read from the parcel, since writeToParcel never writes it, so the
            // rebuilt match gets whatever PlayGamesServer.get().game() returns at read time; the
            // reads must keep the order of the writes above.
            return new TurnBasedMatch(in.readString(), in.readString(), in.createTypedArrayList(Participant.CREATOR),
                    in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.createByteArray(),
                    in.createByteArray(), in.readString(), in.readString(), in.readString(), in.readInt(),
                    in.readBundle(TurnBasedMatch.class.getClassLoader()), in.readLong(), in.readLong(),
                    in.readParcelable(Participant.class.getClassLoader(), Participant.class), PlayGamesServer.get().game());
        }

        @Override
        public TurnBasedMatch[] newArray(int size) {
            return new TurnBasedMatch[size];
        }
    };
}
