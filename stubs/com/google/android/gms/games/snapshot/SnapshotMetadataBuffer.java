// Stand-in for Play Games: loaded snapshot metadata.
package com.google.android.gms.games.snapshot;

import com.google.android.gms.common.data.DataBuffer;

import java.util.List;

public final class SnapshotMetadataBuffer extends DataBuffer<SnapshotMetadata> {
    public SnapshotMetadataBuffer(List<SnapshotMetadata> snapshots) {
        super(snapshots);
    }
}
