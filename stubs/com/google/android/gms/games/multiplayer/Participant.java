// Stand-in for Play Games: a player's place in a room or a match.
package com.google.android.gms.games.multiplayer;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayGamesServer;

public final class Participant implements Parcelable {
    public static final int STATUS_INVITED = 1;
    public static final int STATUS_JOINED = 2;
    public static final int STATUS_DECLINED = 3;
    public static final int STATUS_LEFT = 4;
    public static final int STATUS_FINISHED = 5;

    private final String participantId;
    private final Player player;
    private final int status;
    private final boolean connectedToRoom;

    public Participant(String participantId, Player player, int status, boolean connectedToRoom) {
        this.participantId = participantId;
        this.player = player;
        this.status = status;
        this.connectedToRoom = connectedToRoom;
    }

    public String getParticipantId() {
        return participantId;
    }

    public Player getPlayer() {
        return player;
    }

    public String getDisplayName() {
        return player.getDisplayName();
    }

    public int getStatus() {
        return status;
    }

    public boolean isConnectedToRoom() {
        return connectedToRoom;
    }

    /**
     * Always null in this stub, whereas Play Games gives the participant's result once the match
     * records one.
     */
    public ParticipantResult getResult() {
        return null;
    }

    public Uri getIconImageUri() {
        return null;
    }

    public Uri getHiResImageUri() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the player id is written. createFromParcel looks the Player up again with
     * PlayGamesServer.get().player(id), whereas Play Games parcels the player data itself.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(participantId);
        out.writeString(player.getPlayerId());
        out.writeInt(status);
        out.writeInt(connectedToRoom ? 1 : 0);
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in.readString(), PlayGamesServer.get().player(in.readString()), in.readInt(), in.readInt() == 1);
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
