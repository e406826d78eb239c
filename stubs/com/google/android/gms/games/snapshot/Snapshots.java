// Stand-in for Play Games: the extra of the snapshot picker's answer and of a notification.
package com.google.android.gms.games.snapshot;

public final class Snapshots {
    public static final String EXTRA_SNAPSHOT_METADATA = "com.google.android.gms.games.SNAPSHOT_METADATA";

    private Snapshots() {
    }
}
