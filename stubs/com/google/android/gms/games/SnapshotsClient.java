// Stand-in for Play Games: saved games of the signed-in player, kept by unique name. With one
// device there is never a conflict.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotContents;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.SnapshotMetadataBuffer;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class SnapshotsClient extends StandInClient {
    public static final int RESOLUTION_POLICY_MANUAL = -1;
    public static final String ACTION_SELECT_SNAPSHOT = "com.google.android.gms.games.SHOW_SELECT_SNAPSHOT";

    SnapshotsClient(Activity activity, GoogleSignInAccount account) {
        super(activity, account);
    }

    public static class DataOrConflict<T> {
        private final T data;
        private final SnapshotConflict conflict;

        DataOrConflict(T data, SnapshotConflict conflict) {
            this.data = data;
            this.conflict = conflict;
        }

        public boolean isConflict() {
            return conflict != null;
        }

        public T getData() {
            return data;
        }

        public SnapshotConflict getConflict() {
            return conflict;
        }
    }

    public static class SnapshotConflict {
        private final Snapshot snapshot;

        SnapshotConflict(Snapshot snapshot) {
            this.snapshot = snapshot;
        }

        public Snapshot getSnapshot() {
            return snapshot;
        }
    }

    private SnapshotMetadata metadata(PlayGamesServer.SnapshotRecord record) {
        return new SnapshotMetadata(record.snapshotId, record.uniqueName, record.description,
                record.coverImageAspectRatio, record.lastModified, mePlayer(), server.game());
    }

    /**
     * conflictPolicy is ignored in this stub; Play Games uses it to settle conflicting saves of
     * the same name.
     */
    public Task<DataOrConflict<Snapshot>> open(String fileName, boolean createIfNotFound, int conflictPolicy) {
        return call(() -> {
            PlayGamesServer.SnapshotRecord record = me().snapshots.get(fileName);
            if (record == null) {
                if (!createIfNotFound) {
                    throw new IllegalArgumentException("snapshot not found: " + fileName);
                }
                record = new PlayGamesServer.SnapshotRecord(server.newId("snapshot"), fileName);
                record.lastModified = System.currentTimeMillis();
                me().snapshots.put(fileName, record);
            }
            return new DataOrConflict<>(new Snapshot(metadata(record), new SnapshotContents(record.data)), null);
        });
    }

    /**
     * Only the description and the cover image's aspect ratio are kept from the change in this
     * stub; Play Games also stores the cover image itself, the played time and the progress value.
     */
    public Task<SnapshotMetadata> commitAndClose(Snapshot snapshot, SnapshotMetadataChange change) {
        return call(() -> {
            PlayGamesServer.SnapshotRecord record = me().snapshots.get(snapshot.getMetadata().getUniqueName());
            if (record == null || !record.snapshotId.equals(snapshot.getMetadata().getSnapshotId())) {
                throw new IllegalStateException("snapshot was deleted: " + snapshot.getMetadata().getUniqueName());
            }
            if (snapshot.getSnapshotContents().isClosed()) {
                throw new IllegalStateException("snapshot contents are already closed");
            }
            record.data = snapshot.getSnapshotContents().readFully();
            if (change.getDescription() != null) {
                record.description = change.getDescription();
            }
            Bitmap cover = change.getCoverImage();
            if (cover != null) {
                record.coverImageAspectRatio = (float) cover.getWidth() / cover.getHeight();
            }
            record.lastModified = System.currentTimeMillis();
            snapshot.getSnapshotContents().close();
            return metadata(record);
        });
    }

    /**
     * forceReload is ignored here, unlike Play Games, where it bypasses the local cache.
     */
    public Task<AnnotatedData<SnapshotMetadataBuffer>> load(boolean forceReload) {
        return call(() -> {
            List<SnapshotMetadata> list = new ArrayList<>();
            for (PlayGamesServer.SnapshotRecord record : me().snapshots.values()) {
                list.add(metadata(record));
            }
            return new AnnotatedData<>(new SnapshotMetadataBuffer(list));
        });
    }

    public Task<String> delete(SnapshotMetadata metadata) {
        return call(() -> {
            PlayGamesServer.SnapshotRecord record = me().snapshots.get(metadata.getUniqueName());
            if (record == null || !record.snapshotId.equals(metadata.getSnapshotId())) {
                throw new IllegalArgumentException("snapshot not found: " + metadata.getUniqueName());
            }
            me().snapshots.remove(metadata.getUniqueName());
            return record.snapshotId;
        });
    }

    public Task<Intent> getSelectSnapshotIntent(String title, boolean allowAddButton, boolean allowDelete, int maxSnapshots) {
        return screen(ACTION_SELECT_SNAPSHOT, () -> new Intent()
                .putExtra("title", title)
                .putExtra("allowAddButton", allowAddButton)
                .putExtra("allowDelete", allowDelete)
                .putExtra("maxSnapshots", maxSnapshots));
    }
}
