// Stand-in for Play Games: an invitation to a room or a match, as it was when it was read.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.PlayGamesServer;

import java.util.ArrayList;

public final class Invitation implements Parcelable {
    public static final int INVITATION_TYPE_REAL_TIME = 0;
    public static final int INVITATION_TYPE_TURN_BASED = 1;

    private final String invitationId;
    private final int invitationType;
    private final Participant inviter;
    private final ArrayList<Participant> participants;
    private final int variant;
    private final int availableAutoMatchSlots;
    private final long creationTimestamp;
    private final Game game;

    public Invitation(String invitationId, int invitationType, Participant inviter, ArrayList<Participant> participants,
                      int variant, int availableAutoMatchSlots, long creationTimestamp, Game game) {
        this.invitationId = invitationId;
        this.invitationType = invitationType;
        this.inviter = inviter;
        this.participants = participants;
        this.variant = variant;
        this.availableAutoMatchSlots = availableAutoMatchSlots;
        this.creationTimestamp = creationTimestamp;
        this.game = game;
    }

    public String getInvitationId() {
        return invitationId;
    }

    public int getInvitationType() {
        return invitationType;
    }

    public Participant getInviter() {
        return inviter;
    }

    public ArrayList<Participant> getParticipants() {
        return participants;
    }

    public int getVariant() {
        return variant;
    }

    public int getAvailableAutoMatchSlots() {
        return availableAutoMatchSlots;
    }

    public long getCreationTimestamp() {
        return creationTimestamp;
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
        out.writeString(invitationId);
        out.writeInt(invitationType);
        out.writeParcelable(inviter, flags);
        out.writeTypedList(participants);
        out.writeInt(variant);
        out.writeInt(availableAutoMatchSlots);
        out.writeLong(creationTimestamp);
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            return new Invitation(in.readString(), in.readInt(), in.readParcelable(Participant.class.getClassLoader(), Participant.class),
                    in.createTypedArrayList(Participant.CREATOR), in.readInt(), in.readInt(), in.readLong(), PlayGamesServer.get().game());
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
