// Stand-in for Play Games: what is known of a saved game, as it was when it was read.
package com.google.android.gms.games.snapshot;

import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Game;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.PlayGamesServer;

public final class SnapshotMetadata implements Parcelable {
    private final String snapshotId;
    private final String uniqueName;
    private final String description;
    private final float coverImageAspectRatio;
    private final long lastModifiedTimestamp;
    private final Player owner;
    private final Game game;

    public SnapshotMetadata(String snapshotId, String uniqueName, String description, float coverImageAspectRatio,
                            long lastModifiedTimestamp, Player owner, Game game) {
        this.snapshotId = snapshotId;
        this.uniqueName = uniqueName;
        this.description = description;
        this.coverImageAspectRatio = coverImageAspectRatio;
        this.lastModifiedTimestamp = lastModifiedTimestamp;
        this.owner = owner;
        this.game = game;
    }

    public String getSnapshotId() {
        return snapshotId;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getTitle() {
        return uniqueName;
    }

    public String getDescription() {
        return description;
    }

    public float getCoverImageAspectRatio() {
        return coverImageAspectRatio;
    }

    public Uri getCoverImageUri() {
        // Always null in this stub, even after a commit sets a cover image, whereas Play Games
        // gives the URI of the stored cover.
        return null;
    }

    public long getLastModifiedTimestamp() {
        return lastModifiedTimestamp;
    }

    public Player getOwner() {
        return owner;
    }

    public Game getGame() {
        return game;
    }

    public String getDeviceName() {
        // Gives the model of the current device, not the device that last wrote the snapshot as
        // Play Games does.
        return Build.MODEL;
    }

    public long getPlayedTime() {
        // Always -1, the value Play Games uses for unknown.
        return -1;
    }

    public long getProgressValue() {
        return -1;
    }

    public boolean hasChangePending() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(snapshotId);
        out.writeString(uniqueName);
        out.writeString(description);
        out.writeFloat(coverImageAspectRatio);
        out.writeLong(lastModifiedTimestamp);
        out.writeString(owner.getPlayerId());
    }

    public static final Creator<SnapshotMetadata> CREATOR = new Creator<SnapshotMetadata>() {
        @Override
        public SnapshotMetadata createFromParcel(Parcel in) {
            return new SnapshotMetadata(in.readString(), in.readString(), in.readString(), in.readFloat(), in.readLong(),
                    PlayGamesServer.get().player(in.readString()), PlayGamesServer.get().game());
        }

        @Override
        public SnapshotMetadata[] newArray(int size) {
            return new SnapshotMetadata[size];
        }
    };
}
